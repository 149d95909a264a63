package com.obvizo.v2.core.data.commerce.models

/** One line of an order: a product variant, its quantity and prices. */
class GBVariantOrder {
    var product: GBProductOrder = GBProductOrder()
    var quantity: Int = 0
    var totalPrice: Double? = null
    /** The price before a discount, when there is one. */
    var totalStrikePrice: Double? = null
    var nameToValueOptionMap: LinkedHashMap<String, String>? = null
    var media: GBMediaOrder? = null
}
