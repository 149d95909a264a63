/*
 * Holds the order in mOrderLive, the chosen payment method and the payment outcome.
 * checkReadyToPay moves the ready state through CHECKING to READY or NOT_READY, and only on READY
 * calls payOrder, which chooses a payment module by paymentLabel. Replies come through listeners
 * made by onMain, which post them to the main looper. There onPaymentResponse or onPaymentError
 * sets the LiveData and shows a banner under the checkout's banner id.
 */
package com.obvizo.v2.commerce.core.checkout.data

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.commerce.models.GBStripePaymentIntent
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.payment.mercadopago.module.GBPaymentMercadoPagoModuleBridge
import com.obvizo.v2.payment.offlinepayment.module.GBOfflinePaymentModuleBridge
import com.obvizo.v2.payment.paypal.core.data.PaypalPaymentAPIManager
import com.obvizo.v2.payment.sandbox.core.data.SandboxPaymentAPIManager
import com.obvizo.v2.payment.stripe.module.GBPaymentStripeModuleBridge

/** The checkout's state: the order, the payment method, the ready-to-pay check, the payment's outcome. */
open class CommerceCheckoutViewModel : ViewModel() {

    companion object {
        /** CHECKING: each cell checks its input, hands it on to the order or calls setNotReady. */
        enum class ReadyToPayState { IDLE, CHECKING, READY, NOT_READY }
    }

    var sectionId: String? = null
    val mOrderLive = MutableLiveData<GBOrder>()
    var paymentMethod: CommerceCheckoutPaymentMethod? = null

    val mReadyToPayStateLive: LiveData<ReadyToPayState> = MutableLiveData(ReadyToPayState.IDLE)
    val mPaymentErrorResponseLiveData = MutableLiveData<CommerceAPIResponse<*>>()
    val mPaymentResultLiveData = MutableLiveData<GBPaymentResponse>()

    private val notReadyReasons = mutableListOf<String>()

    open fun start(order: GBOrder, sectionId: String?) {
        // sectionId is set before the order because setting mOrderLive notifies active observers
        // at once, and they may read the section.
        this.sectionId = sectionId
        mOrderLive.value = order
    }

    fun refreshOrder() {
        // Setting the same order again notifies observers, so they redraw after the order was
        // changed in place.
        mOrderLive.value = mOrderLive.value
    }

    fun setNotReady(reason: String) {
        // Reasons are collected during CHECKING; checkReadyToPay shows only the first.
        notReadyReasons.add(reason)
    }

    /** The payment starts only when every cell is ready. */
    fun checkReadyToPay() {
        // Exposed as LiveData, so it is cast to be written here.
        val state = mReadyToPayStateLive as MutableLiveData
        notReadyReasons.clear()
        // Setting CHECKING notifies active observers synchronously, so cells can call setNotReady
        // before the check below; if two cells report a and b, the state becomes NOT_READY and the
        // banner shows a.
        state.value = ReadyToPayState.CHECKING
        if (notReadyReasons.isEmpty()) {
            state.value = ReadyToPayState.READY
            payOrder()
        } else {
            state.value = ReadyToPayState.NOT_READY
            showError(notReadyReasons.first())
        }
    }

    /** Pays the order through the chosen method's module. */
    open fun payOrder() {
        // With no method chosen nothing is paid, although the state is already READY.
        val method = paymentMethod ?: return
        val orderId = mOrderLive.value?.id
        // The label must match exactly; an unknown label does nothing.
        when (method.paymentLabel) {
            "OFFLINE" -> GBOfflinePaymentModuleBridge().executePayment(orderId, paymentListener)
            "SANDBOX" -> SandboxPaymentAPIManager.payOrderSandbox(orderId, paymentListener)
            "PAYPAL" -> PaypalPaymentAPIManager.payOrderPaypal(orderId, sectionId, onMain<GBPaymentResponse> { response ->
                // The payer approves the payment outside the app; PayPal's return reopens the checkout.
                response.dataResponse?.finalRedirectUrl?.let { url ->
                    GBApplication.getAppContext().startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
                // The reply is still shown, paid or pending, after the browser is opened.
                onPaymentResponse(response)
            })
            "CB" -> stripeBridge.generatePaymentIntentClientSecret(sectionId!!, orderId!!, method, false, onMain<GBStripePaymentIntent> { response ->
                // The confirmation's result comes back to the checkout fragment.
                if (response.isSuccess) stripeBridge.executePayment(response.dataResponse, method) else onPaymentError(response)
            })
            "MERCADOPAGO" -> {
                // A new module bridge for each payment attempt.
                val bridge = GBPaymentMercadoPagoModuleBridge()
                bridge.executePayment(GBApplication.getAppContext(), orderId, sectionId, paymentListener)
                // A pending reply goes to external authorization instead of the listener.
                bridge.getGetLiveMercadoPagoResponse().observeForever { live ->
                    val response = live.paymentResponse
                    // Only a pending reply with a redirect URL is passed on from this live data.
                    if (response?.dataResponse?.finalRedirectUrl != null && response.dataResponse.status == GBPaymentResponse.PaymentStatus.PENDING) {
                        onPaymentResponse(response)
                    }
                }
            }
        }
    }

    /** The Stripe module of this checkout, made on the main thread (its retries run there). */
    val stripeBridge by lazy { GBPaymentStripeModuleBridge() }

    /** Takes a payment reply on any thread and shows it on the main thread. */
    val paymentListener = onMain(::onPaymentResponse)

    /**
     * Each reply is posted to the main looper, because LiveData.value must be set on the main
     * thread.
     */
    private fun <T> onMain(handle: (CommerceAPIResponse<T>) -> Unit) = object : CommerceAPIManagerListener<T> {
        override fun onRequestResponse(response: CommerceAPIResponse<T>) {
            Handler(Looper.getMainLooper()).post { handle(response) }
        }
    }

    private fun onPaymentResponse(response: CommerceAPIResponse<GBPaymentResponse>) {
        // A failed reply goes to onPaymentError, which sets the error LiveData and shows its
        // message.
        if (!response.isSuccess) return onPaymentError(response)
        mPaymentResultLiveData.value = response.dataResponse
        // PAID shows the paid message, and any other status shows the pending one.
        val paid = response.dataResponse.status == GBPaymentResponse.PaymentStatus.PAID
        BannerMessageManager.getInstance().displayMessage(
            CommerceCheckoutActivity.checkoutBannerId,
            BannerMessageManager.BannerMessageData(
                GBApplication.getAppContext().getString(if (paid) R.string.payment_order_paid else R.string.payment_order_pending),
                BannerMessageManager.InfoBannerType.INFO
            )
        )
    }

    private fun onPaymentError(response: CommerceAPIResponse<*>) {
        mPaymentErrorResponseLiveData.value = response
        // Falls back to the general payment failure text when the reply has no message.
        showError(response.errorMessage ?: Languages.getShopErrorPaymentFailed())
    }

    /**
     * Shows an ERROR banner on the checkout, also when the message is null.
     */
    fun showError(message: String?) {
        BannerMessageManager.getInstance().displayMessage(
            CommerceCheckoutActivity.checkoutBannerId,
            BannerMessageManager.BannerMessageData(message, BannerMessageManager.InfoBannerType.ERROR)
        )
    }
}
