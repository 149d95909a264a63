/*
 * What the checkout calls on Stripe. The GBStripePaymentIntent that
 * generatePaymentIntentClientSecret delivers to its listener is the type executePayment takes, so
 * the secret is fetched before paying.
 */
package com.obvizo.v2.commerce.module.payment.stripe.interfaces

import android.app.Activity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutPaymentMethod
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.core.data.commerce.models.GBStripePaymentIntent
import com.stripe.android.PaymentIntentResult

/** The Stripe payment module, as the checkout calls it. */
interface IPaymentStripeModuleInterface {
    fun generatePaymentIntentClientSecret(
        sectionId: String,
        orderId: String,
        paymentMethod: CommerceCheckoutPaymentMethod,
        oneClick: Boolean?,
        listener: CommerceAPIManagerListener<GBStripePaymentIntent>
    )

    /**
     * Returns nothing and takes no listener, unlike generatePaymentIntentClientSecret.
     */
    fun getPaymentStatus(
        currentActivity: Activity,
        viewModel: CommerceCheckoutViewModel,
        sectionId: String,
        orderId: String,
        oneClick: Boolean,
        paymentResponse: Boolean
    )

    fun executePayment(paymentIntent: GBStripePaymentIntent, paymentMethod: CommerceCheckoutPaymentMethod)

    /**
     * Gives a nullable message for a PaymentIntentResult, so callers need their own text for null.
     */
    fun getPaymentPaymentIntentResultFailureMessage(paymentIntentResult: PaymentIntentResult): String?
}
