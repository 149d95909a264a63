package com.obvizo.v2.core.data.stats

import com.obvizo.v2.core.common.utils.GBLog

/**
 * The app's usage statistics: each event is logged and kept in order.
 */
object StatsManager {

    enum class PaymentMethod { OFFLINE, SANDBOX, PAYPAL, STRIPE, MERCADOPAGO }

    enum class CheckoutPath { REGULAR }

    private val events = mutableListOf<String>()

    @JvmStatic
    fun logEvent(event: String) {
        GBLog.i("StatsManager", event)
        synchronized(events) { events.add(event) }
    }

    @JvmStatic
    fun getEvents(): List<String> = synchronized(events) { events.toList() }
}
