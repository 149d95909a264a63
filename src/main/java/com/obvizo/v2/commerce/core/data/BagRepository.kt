package com.obvizo.v2.commerce.core.data

import com.obvizo.v2.core.data.stats.StatsManager

/**
 * The user's bag: records the start of each payment flow in the stats.
 */
class BagRepository {
    fun registStartPaymentFlow(paymentMethod: StatsManager.PaymentMethod, checkoutPath: StatsManager.CheckoutPath) {
        StatsManager.logEvent("start_payment_flow:${paymentMethod.name}:${checkoutPath.name}")
    }
}
