/*
 * Shows one order line in the checkout. It inflates the item layout, styles the title with the
 * section's checkout order font, and writes the price, with a struck-through former price when
 * that is higher.
 */
package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.graphics.Paint
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.data.DesignSettings

class CommerceCheckoutOrderItemView(context: Context?) : LinearLayout(context) {

    /**
     * generateParameters sets the section id and a fixed "thumbnail" format, then returns the same
     * object for chaining.
     */
    class UIParameters {
        var mSectionId: String? = null
        var mThumbFormat: String? = null

        fun generateParameters(sectionId: String?): UIParameters {
            mSectionId = sectionId
            mThumbFormat = "thumbnail"
            return this
        }
    }

    private val mPrice: GBTextView
    private val mStrikePrice: GBTextView

    init {
        inflate(context, R.layout.view_checkout_order_item, this)
        mPrice = requireViewById(R.id.view_order_details_item_price)
        mStrikePrice = requireViewById(R.id.view_order_details_item_strike_price)
        // ORs in the strike-through flag so the view's other paint flags are kept.
        mStrikePrice.paintFlags = mStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun initUI(parameters: UIParameters) = requireViewById<GBTextView>(R.id.view_order_details_item_title)
        .setGBFont(DesignSettings.getGbsettingsSectionsDesignCheckoutOrderTextfont(parameters.mSectionId, DesignSettings.DesignType.COMMERCE_BAG))

    /** The price in the store's currency, and the strike price when it is above it. */
    fun setPrice(total: Double?, strike: Double?, infos: GBCommerceBaseInfos?) {
        // Without store infos, a default instance formats the prices.
        val format = infos ?: GBCommerceBaseInfos()
        mPrice.text = format.formatPrice(total)
        // A null total counts as 0, so a null total with strike 5.0 shows the strike. Strike 10.0
        // over total 8.0 shows it, while a strike of 8.0 or less clears the text.
        mStrikePrice.text = if (strike != null && strike > (total ?: 0.0)) format.formatPrice(strike) else null
    }
}
