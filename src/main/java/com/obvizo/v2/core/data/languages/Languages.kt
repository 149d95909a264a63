/*
 * Each getter resolves one string resource through the application context at call time, so the
 * text follows the app's current configuration, such as its locale.
 */
package com.obvizo.v2.core.data.languages

import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.R

/**
 * The app's texts, read from its string resources.
 */
object Languages {

    /**
     * Nothing is cached: every getter call reads the resource again.
     */
    private fun text(id: Int): String = GBApplication.getAppContext().getString(id)

    /**
     * Each getter maps to the string resource of the matching name; for example, this one reads
     * commerce_checkout_informations.
     */
    fun getCommerceCheckoutInformations() = text(R.string.commerce_checkout_informations)
    fun getCommerceCheckoutOrderDetail() = text(R.string.commerce_checkout_order_detail)
    fun getCommerceCheckoutOrder() = text(R.string.commerce_checkout_order)
    fun getCommerceCheckoutDetails() = text(R.string.commerce_checkout_details)
    fun getCommerceCheckoutCustomerNoteTitle() = text(R.string.commerce_checkout_customer_note_title)
    fun getCommerceCheckoutCustomerNotePlaceholder() = text(R.string.commerce_checkout_customer_note_placeholder)
    fun getCommerceBagOutOfStock() = text(R.string.commerce_bag_out_of_stock)
    fun getShopErrorPaymentFailed() = text(R.string.shop_error_payment_failed)
    fun getShopErrorPaymentAuthRequired() = text(R.string.shop_error_payment_auth_required)
    fun getShopErrorPaymentCardDeclined() = text(R.string.shop_error_payment_card_declined)
    fun getShopErrorPaymentAuthFailed() = text(R.string.shop_error_payment_auth_failed)

    /** A SimpleDateFormat pattern for an hour of the day. */
    fun getGB_DATEHOUR() = text(R.string.gb_datehour)
}
