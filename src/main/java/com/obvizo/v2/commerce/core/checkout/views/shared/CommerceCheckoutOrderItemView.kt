package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.DesignSettings.DesignType

/** One order line: image, title, quantity, options and price. */
class CommerceCheckoutOrderItemView(context: Context?) : LinearLayout(context) {

    class UIParameters {
        var mSectionId: String? = null
        /** The image format asked of the media server for the thumbnail. */
        var mThumbFormat: String? = null

        fun generateParameters_2(sectionId: String?): UIParameters {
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
        mStrikePrice.paintFlags = mStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun initUI(parameters: UIParameters) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderTextfont(parameters.mSectionId, DesignType.COMMERCE_BAG)
        listOf(R.id.view_order_details_item_title, R.id.view_order_details_item_quantity,
            R.id.view_order_details_item_infos, R.id.view_order_details_item_price)
            .forEach { requireViewById<GBTextView>(it).setGBFont(font) }
    }

    /** The price in the store's currency; the strike price only when it is above it. */
    fun setPrice(total: Double?, strike: Double?, infos: GBCommerceBaseInfos?) {
        val format = infos ?: GBCommerceBaseInfos()
        mPrice.text = format.formatPrice(total)
        val striked = strike != null && strike > (total ?: 0.0)
        mStrikePrice.visibility = if (striked) View.VISIBLE else View.GONE
        mStrikePrice.text = if (striked) format.formatPrice(strike) else ""
    }
}
