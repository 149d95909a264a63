/*
 * Holds a Stripe payment intent's client secret, null until set.
 */
package com.obvizo.v2.core.data.commerce.models

class GBStripePaymentIntent {
    var clientSecret: String? = null
}
