package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.data.DesignSettings

/** The order's totals, the order-terms check box and the pay button. */
class CommerceCheckoutOrderItemsTotalView(context: Context?) : LinearLayout(context) {

    open class UIParams {
        var sectionId: String? = null
        var subtitleFont: DesignSettings.GBFont? = null
        var textFont: DesignSettings.GBFont? = null
        var checkoutButtonSettings: DesignSettings.GBButtonSettings? = null
        var separatorColor: Int = 0
    }

    val mViewModel: CommerceCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel
    private val mTerms: CommerceCheckoutCheckboxView
    private val mPayButton: Button

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_checkout_order_items_total, this)
        mTerms = requireViewById(R.id.view_accept_order_terms)
        mPayButton = requireViewById(R.id.view_btn_checkout_pay)
        mPayButton.setOnClickListener {
            if (!mTerms.isChecked) mViewModel?.showError(context!!.getString(R.string.commerce_checkout_terms_required))
            else mViewModel?.checkReadyToPay()
        }
    }

    fun iniUI(params: UIParams) {
        listOf(R.id.view_total_items_label, R.id.view_total_shipping_label, R.id.view_total_label)
            .forEach { requireViewById<GBTextView>(it).setGBFont(params.subtitleFont) }
        listOf(R.id.view_total_items, R.id.view_total_shipping, R.id.view_total)
            .forEach { requireViewById<GBTextView>(it).setGBFont(params.textFont) }
        requireViewById<android.view.View>(R.id.view_total_separator).setBackgroundColor(params.separatorColor)
        params.checkoutButtonSettings?.let {
            mPayButton.setBackgroundColor(it.backgroundColor)
            mPayButton.setTextColor(it.font.color)
            mPayButton.textSize = it.font.size
            mPayButton.typeface = android.graphics.Typeface.create(it.font.family, android.graphics.Typeface.NORMAL)
        }
    }

    fun updateContent(order: GBOrder, sectionId: String) {
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        requireViewById<GBTextView>(R.id.view_total_items).text = infos.formatPrice(order.getItemsTotalPrice())
        requireViewById<GBTextView>(R.id.view_total_shipping).text = infos.formatPrice(order.getShippingPrice())
        requireViewById<GBTextView>(R.id.view_total).text = infos.formatPrice(order.getTotalPrice())
    }
}
