package com.obvizo.v2.commerce.core.data.requests

import com.obvizo.v2.data.Settings

object CommerceAPIUtils {
    /**
     * Where the payment services send the user back to the app once a payment was approved
     * outside it ("commerce_payment_base_url" in the settings); the checkout opens on it.
     */
    @JvmStatic
    fun getCommercePaymentBaseUrl(): String = Settings.getString("commerce_payment_base_url")!!
}
