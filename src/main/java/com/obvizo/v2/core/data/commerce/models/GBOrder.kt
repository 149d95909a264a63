package com.obvizo.v2.core.data.commerce.models

/**
 * An order of the store: its items, the shipping methods offered for it and what the checkout
 * chose.
 */
class GBOrder {
    var id: String? = null
    var reference: String? = null
    var items: List<GBVariantOrder> = emptyList()
    var shippingMethods: List<GBShippingMethod> = emptyList()
    /** The chosen shipping method; "" or null when none is. */
    var shippingMethodId: String? = null
    var address: String? = null
    var customerNote: String? = null
    var deliverySlot: String? = null

    fun getShippingMethodsWithShippingType(type: GBShippingMethod.ShippingType): List<GBShippingMethod> =
        shippingMethods.filter { it.type == type }

    fun getSelectedShippingMethod(): GBShippingMethod? = shippingMethods.firstOrNull { it.id == shippingMethodId }

    fun getItemsTotalPrice(): Double = items.sumOf { it.totalPrice ?: 0.0 }

    fun getShippingPrice(): Double = getSelectedShippingMethod()?.price ?: 0.0

    fun getTotalPrice(): Double = getItemsTotalPrice() + getShippingPrice()
}
