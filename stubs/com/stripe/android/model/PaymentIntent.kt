/* Stand-in for the Stripe Android SDK's PaymentIntent model (see ../Stripe.kt). */
package com.stripe.android.model

class PaymentIntent(val clientSecret: String?, val lastPaymentError: Error?) {
    class Error(val code: String?)
}
