/*
 * The checkout's totals cell: three text views for the items total, shipping and grand total, a
 * terms checkbox and a pay button. initUI styles them from the section's parameters, and
 * updateContent fills the amounts from an order, formatted in the store's currency. Pressing pay
 * starts the view model's ready-to-pay check only when the terms are accepted; otherwise it shows
 * an error through the view model.
 */
package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.data.DesignSettings

class CommerceCheckoutOrderItemsTotalView(context: Context?) : LinearLayout(context) {

    open class UIParams {
        var sectionId: String? = null
        var subtitleFont: DesignSettings.GBFont? = null
        var textFont: DesignSettings.GBFont? = null
        var checkoutButtonSettings: DesignSettings.GBButtonSettings? = null
        var separatorColor = 0
    }

    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel
    /**
     * Order matters: index 2 is the grand total, which initUI styles with the subtitle font and
     * updateContent pairs with the third label and price.
     */
    private val mTotals = listOf(R.id.view_total_items, R.id.view_total_shipping, R.id.view_total)
    private val mPay: Button

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_checkout_order_items_total, this)
        val terms = requireViewById<CommerceCheckoutCheckboxView>(R.id.view_accept_order_terms)
        mPay = requireViewById(R.id.view_btn_checkout_pay)
        mPay.setOnClickListener {
            // With no view model, because the context is not a CommerceCheckoutActivity, the click
            // does nothing.
            if (terms.isChecked) mViewModel?.checkReadyToPay() else mViewModel?.showError(getContext().getString(R.string.checkout_terms_required))
        }
    }

    fun initUI(params: UIParams) {
        mTotals.forEachIndexed { i, id -> requireViewById<GBTextView>(id).setGBFont(if (i == 2) params.subtitleFont else params.textFont) }
        requireViewById<View>(R.id.view_total_separator).setBackgroundColor(params.separatorColor)
        // Without button settings, the pay button keeps its layout styling.
        params.checkoutButtonSettings?.let {
            mPay.setBackgroundColor(it.backgroundColor)
            mPay.setTextColor(it.font.color)
            mPay.textSize = it.font.size
            mPay.typeface = Typeface.create(it.font.family, Typeface.NORMAL)
        }
    }

    fun updateContent(order: GBOrder, sectionId: String) {
        // Falls back to default infos when the store settings are not loaded.
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        // Same order as mTotals and the labels below; each label is a format string that takes the
        // formatted price.
        val prices = listOf(order.getItemsTotalPrice(), order.getShippingPrice(), order.getTotalPrice())
        val labels = listOf(R.string.checkout_items_total, R.string.checkout_shipping, R.string.checkout_total)
        mTotals.forEachIndexed { i, id -> requireViewById<GBTextView>(id).text = context.getString(labels[i], infos.formatPrice(prices[i])) }
    }
}
