package com.obvizo.v2.commerce.core.checkout.fastcheckout

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod
import com.obvizo.v2.core.users.data.GBAppUser

/** The fast checkout's state: also the chosen shipping type and the order fields to fill. */
class FastCheckoutViewModel : CommerceCheckoutViewModel() {

    class OrderFieldsState(private val phoneNumberRequired: Boolean, private val userPhoneNumber: String?) {
        /** The phone field shows when the store needs a phone number and the user has none. */
        fun isPhoneNumberVisible(): Boolean = phoneNumberRequired && !Utils.isStringValid(userPhoneNumber)
    }

    val mShippingTypeSelected = MutableLiveData<GBShippingMethod.ShippingType>()
    val mOrderFieldsState = MutableLiveData<OrderFieldsState>()

    /** The order information kept when switching to pickup. */
    private var mSavedShippingMethodId: String? = null
    private var mSavedAddress: String? = null

    override fun start(order: GBOrder, sectionId: String?) {
        mOrderFieldsState.value = OrderFieldsState(
            CommerceRepository.getInstance().commerceInfos.value?.phone_number_required == true,
            GBAppUser.instance().phone
        )
        super.start(order, sectionId)
    }

    fun changeShippingMethodSelection(id: String) {
        mOrderLive.value?.shippingMethodId = id
        refreshOrder()
    }

    fun saveCurrentOrderInformation() {
        mSavedShippingMethodId = mOrderLive.value?.shippingMethodId
        mSavedAddress = mOrderLive.value?.address
    }

    /** Gives back the order information saved before pickup, or clears the shipping method. */
    fun resetShippingMethodSelection() {
        mOrderLive.value?.let {
            it.shippingMethodId = mSavedShippingMethodId ?: ""
            if (mSavedAddress != null) it.address = mSavedAddress
        }
        mSavedShippingMethodId = null
        mSavedAddress = null
        refreshOrder()
    }
}
