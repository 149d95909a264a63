/* Stand-in for the Stripe Android SDK's Card model (see ../Stripe.kt). */
package com.stripe.android.model

class Card(val number: String?, val expMonth: Int?, val expYear: Int?, val cvc: String?) {
    fun toPaymentMethodParamsCard() = PaymentMethodCreateParams.Card(number, expMonth, expYear, cvc)
}
