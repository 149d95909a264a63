/*
 * Renders one ordered product variant as a checkout line: title, total and strike price in the
 * store currency, quantity, a joined list of chosen options and a thumbnail. initCell applies the
 * view's UI parameters, then a background colour made from the section's list colour and opacity.
 * refreshCell fills the content on every bind from the GBVariantOrder held as objectData. The
 * section id passed to the constructor drives the background lookups, while the thumbnail format
 * comes from the UI parameters.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutOrderItemView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.PercentageImageView
import com.obvizo.v2.core.data.commerce.models.GBMediaOrder
import com.obvizo.v2.core.data.commerce.models.GBVariantOrder
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.DesignSettings

class CommerceCheckoutOrderItemIndicator(item: GBVariantOrder, private val mSectionId: String) : GBRecyclerViewIndicator<CommerceCheckoutOrderItemView, GBVariantOrder, CommerceCheckoutOrderItemView.UIParameters>(item) {

    override fun getViewCell(context: Context, parent: ViewGroup): CommerceCheckoutOrderItemView {
        // Builds the view from the parent's context, not from the context argument.
        return CommerceCheckoutOrderItemView(parent.context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutOrderItemView>, parameters: CommerceCheckoutOrderItemView.UIParameters) {
        // The background colour is set after initUI, so it replaces any background initUI applied.
        gbRecyclerViewHolder.view.initUI(parameters)

        // Customization
        gbRecyclerViewHolder.view.setBackgroundColor(UiUtils.addOpacity(DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundcolor(mSectionId, DesignSettings.DesignType.COMMERCE_BAG),
                DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundopacity(mSectionId, DesignSettings.DesignType.COMMERCE_BAG)))
    }

    override fun refreshCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutOrderItemView>, gbBaseRecyclerAdapter: GBBaseRecyclerAdapter<*>, parameters: CommerceCheckoutOrderItemView.UIParameters, position: Int, section: Int) {
        val commerceRepository = CommerceRepository.getInstance()
        // Read once per bind. A later change to commerceInfos does not update this row until it is
        // refreshed again. A value not yet loaded is passed to setPrice as null.
        val currency = commerceRepository.commerceInfos.value

        gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_order_details_item_title).text = objectData.product.title
        gbRecyclerViewHolder.view.setPrice(objectData.totalPrice, objectData.totalStrikePrice, currency)
        // A quantity of 3 is shown as "x3".
        gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_order_details_item_quantity).text = "x${objectData.quantity}"

        // Variants
        gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_order_details_item_infos).text = ""
        // The infos text is cleared just above, so a rebound view never keeps the previous item's
        // options.
        val variants = objectData.nameToValueOptionMap
        variants?.let {
            // For a null or empty map, the info text stays empty.
            if(!variants.isEmpty()) {
                val variantDescription = StringBuilder()
                // The start flag puts the separator only between entries, not before the first
                // one.
                var start = true
                // Entries follow the map's iteration order. For {Size=M, Color=Red} the text
                // becomes "Size: M | Color: Red".
                for(variant in variants) {
                    if(!start)
                        variantDescription.append(" | ")

                    variantDescription.append(variant.key)
                    variantDescription.append(": ")
                    variantDescription.append(variant.value)

                    start = false
                }

                gbRecyclerViewHolder.view.findViewById<GBTextView>(R.id.view_order_details_item_infos).text = variantDescription
            }
        }

        // Without media the image container is hidden, and with media it is made visible again,
        // because each bind sets the visibility one way or the other.
        val media: GBMediaOrder? = objectData.media

        // Image of the product
        if (media != null) {

            gbRecyclerViewHolder.view.findViewById<FrameLayout>(R.id.order_details_item_image_container).visibility = View.VISIBLE

            // The URL is picked by the parameters' thumbnail format at quarter-screen width.
            val url = media.getMediaUrl(parameters.mThumbFormat, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
            DataManager.instance().loadItemImage(url, gbRecyclerViewHolder.view.findViewById<PercentageImageView>(R.id.view_order_details_item_image), null)
        } else {
            gbRecyclerViewHolder.view.findViewById<FrameLayout>(R.id.order_details_item_image_container).visibility = View.GONE
        }
    }

    override fun getUIParameters(sectionId: String): CommerceCheckoutOrderItemView.UIParameters {
        // Parameters are generated from the section's settings each time they are requested.
        return CommerceCheckoutOrderItemView.UIParameters().generateParameters(sectionId)
    }
}
