/*
 * Holds the store's commerce flags and currency, and formats prices with that currency.
 */
package com.obvizo.v2.core.data.commerce.models

import java.util.Locale

/**
 * The store's commerce settings.
 */
class GBCommerceBaseInfos {
    enum class FieldVisibility { HIDDEN, OPTIONAL, MANDATORY }

    var guest_order_enabled = false
    var delivery_slots_enabled = false
    var discountsCodeAvailable = false
    var customer_note_visibility: FieldVisibility? = null
    var phone_number_required = false
    var currency: String = ""
    var delivery_slots: List<String> = emptyList()

    /**
     * Null counts as 0, and Locale.US forces a dot. For example, 12.5 with "EUR" gives "12.50
     * EUR"; with no currency it gives "12.50".
     */
    fun formatPrice(price: Double?): String = String.format(Locale.US, "%.2f %s", price ?: 0.0, currency).trim()
}
