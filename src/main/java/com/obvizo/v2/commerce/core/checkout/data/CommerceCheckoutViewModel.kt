package com.obvizo.v2.commerce.core.checkout.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse

/**
 * State of the checkout screen: the order, the chosen payment method, the ready-to-pay check the
 * pay button starts, and the payment's outcome.
 */
open class CommerceCheckoutViewModel : ViewModel() {

    companion object {
        /**
         * CHECKING asks every cell to check its input and hand it on to the order; a cell that is
         * not ready says so with setNotReady. Then READY (and the payment starts) or NOT_READY.
         */
        enum class ReadyToPayState { IDLE, CHECKING, READY, NOT_READY }
    }

    var sectionId: String? = null
    val mOrderLive = MutableLiveData<GBOrder>()
    var paymentMethod: CommerceCheckoutPaymentMethod? = null

    val mReadyToPayStateLive: LiveData<ReadyToPayState> = MutableLiveData(ReadyToPayState.IDLE)
    /** The last failed payment reply. */
    val mPaymentErrorResponseLiveData = MutableLiveData<CommerceAPIResponse<*>>()
    /** The last successful payment reply. */
    val mPaymentResultLiveData = MutableLiveData<GBPaymentResponse>()

    private val notReadyReasons = mutableListOf<String>()

    open fun start(order: GBOrder, sectionId: String?) {
        this.sectionId = sectionId
        mOrderLive.value = order
    }

    /** Shows the order's changes. */
    fun refreshOrder() {
        mOrderLive.value = mOrderLive.value
    }

    /** Called by a cell during CHECKING when its input is missing or wrong. */
    fun setNotReady(reason: String) {
        notReadyReasons.add(reason)
    }

    /** Runs the ready-to-pay check (main thread); the payment starts only when every cell is ready. */
    fun checkReadyToPay() {
        val state = mReadyToPayStateLive as MutableLiveData
        notReadyReasons.clear()
        state.value = ReadyToPayState.CHECKING
        if (notReadyReasons.isEmpty()) {
            state.value = ReadyToPayState.READY
            payOrder()
        } else {
            state.value = ReadyToPayState.NOT_READY
            showError(notReadyReasons.first())
        }
    }

    /** Pays the order with the chosen payment method. */
    open fun payOrder() {
    }

    fun showError(message: String?) {
        BannerMessageManager.getInstance().displayMessage(
            CommerceCheckoutActivity.checkoutBannerId,
            BannerMessageManager.BannerMessageData(message, BannerMessageManager.InfoBannerType.ERROR)
        )
    }
}
