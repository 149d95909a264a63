package com.obvizo.v2.core.data.languages

import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.R

/**
 * The app's texts, read from its string resources.
 */
object Languages {

    private fun text(id: Int): String = GBApplication.getAppContext().getString(id)

    @JvmStatic fun getCommerceCheckoutInformations() = text(R.string.commerce_checkout_informations)
    @JvmStatic fun getCommerceCheckoutOrderDetail() = text(R.string.commerce_checkout_order_detail)
    @JvmStatic fun getCommerceCheckoutOrder() = text(R.string.commerce_checkout_order)
    @JvmStatic fun getCommerceCheckoutDetails() = text(R.string.commerce_checkout_details)
    @JvmStatic fun getCommerceCheckoutCustomerNoteTitle() = text(R.string.commerce_checkout_customer_note_title)
    @JvmStatic fun getCommerceCheckoutCustomerNotePlaceholder() = text(R.string.commerce_checkout_customer_note_placeholder)
    @JvmStatic fun getCommerceBagOutOfStock() = text(R.string.commerce_bag_out_of_stock)
    @JvmStatic fun getShopErrorPaymentFailed() = text(R.string.shop_error_payment_failed)
    @JvmStatic fun getShopErrorPaymentAuthRequired() = text(R.string.shop_error_payment_auth_required)
    @JvmStatic fun getShopErrorPaymentCardDeclined() = text(R.string.shop_error_payment_card_declined)
    @JvmStatic fun getShopErrorPaymentAuthFailed() = text(R.string.shop_error_payment_auth_failed)

    /** A SimpleDateFormat pattern for an hour of the day. */
    @JvmStatic fun getGB_DATEHOUR() = text(R.string.gb_datehour)
}
