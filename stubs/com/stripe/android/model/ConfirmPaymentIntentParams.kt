/* Stand-in for the Stripe Android SDK's ConfirmPaymentIntentParams (see ../Stripe.kt). */
package com.stripe.android.model

/**
 * Holds a client secret plus either a payment method id or new payment method parameters,
 * depending on which factory built it.
 */
class ConfirmPaymentIntentParams private constructor(
    val clientSecret: String,
    val paymentMethodId: String?,
    val paymentMethodCreateParams: PaymentMethodCreateParams?
) {
    enum class SetupFutureUsage { OnSession }

    var setupFutureUsage: SetupFutureUsage? = null

    companion object {
        @JvmStatic
        fun createWithPaymentMethodId(paymentMethodId: String, clientSecret: String) =
            ConfirmPaymentIntentParams(clientSecret, paymentMethodId, null)

        @JvmStatic
        fun createWithPaymentMethodCreateParams(params: PaymentMethodCreateParams, clientSecret: String) =
            ConfirmPaymentIntentParams(clientSecret, null, params)
    }
}
