/*
 * Holds an ordered product's id and title, both null until set.
 */
package com.obvizo.v2.core.data.commerce.models

class GBProductOrder {
    var id: String? = null
    var title: String? = null
}
