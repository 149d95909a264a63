package com.obvizo.v2.core.data.commerce.models

/** The commerce API's reply to a payment. */
class GBPaymentResponse {
    enum class PaymentStatus { PENDING, PAID, FAILED }

    var id: String? = null
    var status: PaymentStatus? = null
    /** Where the payment continues outside the app (PayPal approval, MercadoPago authorization). */
    var finalRedirectUrl: String? = null
}
