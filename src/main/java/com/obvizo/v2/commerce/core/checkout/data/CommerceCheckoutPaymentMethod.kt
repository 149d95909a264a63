package com.obvizo.v2.commerce.core.checkout.data

import com.stripe.android.model.Card

/**
 * The payment method chosen in the checkout: its label (one of the store's payment methods) and,
 * for a card, the card entered or the stored source to pay with.
 */
class CommerceCheckoutPaymentMethod(var paymentLabel: String?) {
    var saveCreditCard = false
    var customerSource: String? = null
    var sourceId: String? = null
    var card: Card? = null
}
