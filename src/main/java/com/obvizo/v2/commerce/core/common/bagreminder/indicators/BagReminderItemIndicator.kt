/*
 * Binds one bag variant to a BagReminderItemView row in a recycler list. The list framework gets a
 * fresh cell from getViewCell, sets it up with initCell using parameters from getUIParameters, and
 * then fills it in refreshCell. refreshCell shows the variant's image, options text, product
 * title, quantity, total and strike price, and stock state, and sets the row's opacity.
 * isViewAllowedReuse reports false for this indicator.
 */
package com.obvizo.v2.commerce.core.common.bagreminder.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.common.bagreminder.views.BagReminderItemView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBBagVariant
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.google.android.flexbox.FlexboxLayout

class BagReminderItemIndicator(dataObject: GBBagVariant) : GBRecyclerViewIndicator<BagReminderItemView, GBBagVariant, BagReminderItemView.BagReminderItemUIParams>(dataObject) {

    /**
     * Builds a new view from the context alone; the parent group is not used.
     */
    override fun getViewCell(context: Context?, group: ViewGroup?): BagReminderItemView {
        return BagReminderItemView(context)
    }

    /**
     * Applies the section's UI parameters to the cell before refreshCell fills it with data.
     */
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<BagReminderItemView>, uiParameters: BagReminderItemView.BagReminderItemUIParams) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    /**
     * Every visibility and alpha is set in both branches of each check, so the result depends only
     * on the current objectData.
     */
    override fun refreshCell(gbRecyclerViewHolder: GBRecyclerViewHolder<BagReminderItemView>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: BagReminderItemView.BagReminderItemUIParams, position: Int, section: Int) {
        // Fill Image
        if (objectData.variant.media != null) {
            gbRecyclerViewHolder.view.findViewById<FrameLayout>(R.id.view_image_container).setVisibility(View.VISIBLE)
            val strImageUrl = objectData.variant.media.getMediaUrl(uiParameters.thumbFormat, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)

            // The image loads asynchronously. Out-of-stock dimming has to wait for the success
            // callback, because the ImageView's drawable is only in place after loading. The
            // failure callback does nothing.
            DataManager.instance().loadItemFocalImage(strImageUrl, gbRecyclerViewHolder.view.findViewById(R.id.view_iv_image), uiParameters.mDefaultBitmap, true, true, false, object :DataManager.OnLoadItemImageListener {
                override fun onImageLoadedSuccess() {
                    if (!objectData.variant.hasStock()) {
                        // Drawable alpha runs from 0 to 255, so 127 is about half opacity. The
                        // whole row's view alpha is set separately below.
                        gbRecyclerViewHolder.view.findViewById<ImageView>(R.id.view_iv_image).drawable.alpha = 127
                    }
                }

                override fun onImageLoadedFailed() {
                }
            })
        } else {
            gbRecyclerViewHolder.view.findViewById<FrameLayout>(R.id.view_image_container).setVisibility(View.GONE)
        }

        // Fill Title
        if (Utils.isStringValid(objectData.variant.optionsText)) {
            // With options text, the subtitle is shown under the title. In both branches the title
            // is limited to two lines.
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_subtitle).setVisibility(View.VISIBLE)
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_subtitle).text = objectData.variant.optionsText
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_title).maxLines = 2
        } else {
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_subtitle).setVisibility(View.GONE)
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_title).maxLines = 2
        }
        gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_title).text = objectData.variant.product.title

        // Fill quantity
        gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_quantity).text = "x${objectData.quantity}"

        // Fill Opacity
        if (objectData.isOffline) {
            // Offline rows are dimmed to 0.6. The stock check below sets alpha again, so the final
            // value is decided there.
            gbRecyclerViewHolder.view.alpha = 0.6f
        } else {
            gbRecyclerViewHolder.view.alpha = 1f
        }
        gbRecyclerViewHolder.view.invalidate()

        // Fill total price
        gbRecyclerViewHolder.view.setPrice(objectData.totalPrice, objectData.getTotalStrikePrice())

        // out of stock
        if (!objectData.variant.hasStock()) {
            // For an out-of-stock item, the quantity and price containers are hidden and alpha is
            // forced to 0.6 even when the item is online. For an in-stock item, alpha is worked
            // out from isOffline again. For example, in stock and offline gives 0.6, in stock and
            // online gives 1, and out of stock gives 0.6.
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_out_of_stock).setVisibility(View.VISIBLE)
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_out_of_stock).text = Languages.getCommerceBagOutOfStock()
            gbRecyclerViewHolder.view.findViewById<LinearLayout>(R.id.view_container_quantity).setVisibility(View.GONE)
            gbRecyclerViewHolder.view.findViewById<FlexboxLayout>(R.id.view_price_container).setVisibility(View.GONE)
            gbRecyclerViewHolder.view.alpha = 0.6f
        } else {
            gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_tv_out_of_stock).setVisibility(View.GONE)
            gbRecyclerViewHolder.view.findViewById<LinearLayout>(R.id.view_container_quantity).setVisibility(View.VISIBLE)
            gbRecyclerViewHolder.view.findViewById<FlexboxLayout>(R.id.view_price_container).setVisibility(View.VISIBLE)
            gbRecyclerViewHolder.view.alpha = if (objectData.isOffline) 0.6f else 1f
        }

        // Hides the bottom separator only on the last row, such as position 4 when the adapter has
        // 5 items. Nothing here sets it back to visible.
        if (position == adapter.getItemCount() - 1) {
            gbRecyclerViewHolder.view.findViewById<View>(R.id.view_separator_bottom).setVisibility(View.GONE)
        }
    }

    /**
     * Parameters are built fresh from the section id on each call.
     */
    override fun getUIParameters(sectionId: String): BagReminderItemView.BagReminderItemUIParams {
        return BagReminderItemView.BagReminderItemUIParams().generateParameters(sectionId)
    }

    /**
     * Returning false tells the recycler framework not to reuse views for this indicator.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
