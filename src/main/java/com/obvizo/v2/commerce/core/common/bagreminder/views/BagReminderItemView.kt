/*
 * A vertical bag-reminder row inflated from its layout. initUI applies the section's checkout
 * order font to the title, subtitle, quantity and price and colours the bottom separator. setPrice
 * writes the price and decides whether the struck-through former price is shown. The params class
 * supplies the section id and a placeholder bitmap decoded from the app's resources.
 */
package com.obvizo.v2.commerce.core.common.bagreminder.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.DesignSettings.DesignType

/** One bag variant: image, title, options, quantity, price and stock state. */
class BagReminderItemView(context: Context?) : LinearLayout(context) {

    class BagReminderItemUIParams : CommonListCellBaseUIParameters() {
        var thumbFormat: String? = null
        var mDefaultBitmap: Bitmap? = null

        /**
         * Calls the base first so mSectionId is set. The placeholder is decoded again on every
         * call, through the application context, so no view is needed.
         */
        override fun generateParameters(sectionId: String?): BagReminderItemUIParams {
            super.generateParameters(sectionId)
            thumbFormat = "thumbnail"
            mDefaultBitmap = BitmapFactory.decodeResource(GBApplication.getAppContext().resources, R.drawable.bag_item_placeholder)
            return this
        }
    }

    private val mPrice: GBTextView
    private val mStrikePrice: GBTextView

    init {
        inflate(context, R.layout.view_bag_reminder_item, this)
        orientation = VERTICAL
        mPrice = findViewById(R.id.view_tv_price)
        mStrikePrice = findViewById(R.id.view_tv_strike_price)
        // ORs in the strike-through flag so other paint flags are kept.
        mStrikePrice.paintFlags = mStrikePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun initUI(params: BagReminderItemUIParams) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderTextfont(params.mSectionId, DesignType.COMMERCE_BAG)
        // All four texts share the same font.
        listOf(R.id.view_tv_title, R.id.view_tv_subtitle, R.id.view_tv_quantity, R.id.view_tv_price).forEach { findViewById<GBTextView>(it).setGBFont(font) }
        findViewById<View>(R.id.view_separator_bottom).setBackgroundColor(
            DesignSettings.getGbsettingsSectionsDesignCheckoutOrderSeparatorcolor(params.mSectionId, DesignType.COMMERCE_BAG))
    }

    /** The total in the store's currency; the strike price only when it is above it. */
    fun setPrice(total: Double?, strike: Double?) {
        // When the store infos are not loaded, the price shows no text, and neither does a visible
        // strike price.
        val infos = CommerceRepository.getInstance().commerceInfos.value
        mPrice.text = infos?.formatPrice(total)
        // A null total counts as 0. Total 12.0 with strike 15.0 shows the strike line; a strike of
        // 12.0 or null hides it and empties its text.
        val striked = strike != null && strike > (total ?: 0.0)
        mStrikePrice.visibility = if (striked) View.VISIBLE else View.GONE
        mStrikePrice.text = if (striked) infos?.formatPrice(strike) else ""
    }
}
