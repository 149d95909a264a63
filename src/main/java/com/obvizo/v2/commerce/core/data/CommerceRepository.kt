/*
 * A process-wide singleton holding the store's commerce infos and payment services as LiveData.
 * loadStoreSettings fills both from the app settings, and the checkout and bag views read the
 * current values, which are null until that first call.
 */
package com.obvizo.v2.commerce.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBPaymentServices
import com.obvizo.v2.data.Settings

/**
 * The store's commerce data: its settings and payment services, loaded from the app's settings.
 */
class CommerceRepository private constructor() {

    /**
     * Mutable only inside; callers get the read-only LiveData views below.
     */
    private val mCommerceInfos = MutableLiveData<GBCommerceBaseInfos>()
    private val mPaymentServices = MutableLiveData<GBPaymentServices>()

    val commerceInfos: LiveData<GBCommerceBaseInfos> get() = mCommerceInfos
    val paymentServices: LiveData<GBPaymentServices> get() = mPaymentServices
    val bagRepository = BagRepository()

    /** Reads the store settings again (on the main thread). */
    fun loadStoreSettings() {
        // Setting value must happen on the main thread. Each call publishes a new object rather
        // than changing the old one.
        mCommerceInfos.value = GBCommerceBaseInfos().apply {
            guest_order_enabled = Settings.getBoolean("guest_order_enabled")
            delivery_slots_enabled = Settings.getBoolean("delivery_slots_enabled")
            discountsCodeAvailable = Settings.getBoolean("discounts_code_available")
            // Maps the setting to the enum constant with the same name; an unknown or missing
            // value gives null.
            customer_note_visibility = Settings.getString("customer_note_visibility")
                ?.let { value -> GBCommerceBaseInfos.FieldVisibility.values().firstOrNull { it.name == value } }
            phone_number_required = Settings.getBoolean("phone_number_required")
            currency = Settings.getString("currency") ?: ""
            delivery_slots = Settings.getStringList("delivery_slots")
        }
        mPaymentServices.value = GBPaymentServices().apply {
            paymentMethods = Settings.getStringList("payment_methods")
            stripePublicKey = Settings.getString("stripe_public_key")
        }
    }

    companion object {
        /**
         * Created lazily on the first getInstance call, synchronized under Kotlin's default lazy
         * mode.
         */
        private val INSTANCE by lazy { CommerceRepository() }

        @JvmStatic
        fun getInstance(): CommerceRepository = INSTANCE
    }
}
