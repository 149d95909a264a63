/* Stand-in for the Stripe Android SDK's PaymentIntentResult (see Stripe.kt). */
package com.stripe.android

import com.stripe.android.model.PaymentIntent

class PaymentIntentResult(val intent: PaymentIntent, val outcome: Int)

object StripeIntentResult {
    object Outcome {
        const val SUCCEEDED = 1
        const val FAILED = 2
    }
}
