/*
 * Logs each event name at info level under the StatsManager tag; the enums only name payment
 * methods and checkout paths.
 */
package com.obvizo.v2.core.data.stats

import com.obvizo.v2.core.common.utils.GBLog

/** The app's usage statistics, logged. */
object StatsManager {

    enum class PaymentMethod { OFFLINE, SANDBOX, PAYPAL, STRIPE, MERCADOPAGO }

    enum class CheckoutPath { REGULAR }

    @JvmStatic
    fun logEvent(event: String) {
        GBLog.i("StatsManager", event)
    }
}
