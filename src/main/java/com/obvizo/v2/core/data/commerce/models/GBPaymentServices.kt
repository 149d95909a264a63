package com.obvizo.v2.core.data.commerce.models

/** The payment methods the store enables, by label, and their keys. */
class GBPaymentServices {
    var paymentMethods: List<String> = emptyList()
    var stripePublicKey: String? = null
}
