/*
 * A shipping option: its id, name, delivery or pickup type, and price.
 */
package com.obvizo.v2.core.data.commerce.models

class GBShippingMethod {
    enum class ShippingType { DELIVERY, PICKUP }

    var id: String = ""
    var name: String? = null
    var type: ShippingType? = null
    var price: Double = 0.0
}
