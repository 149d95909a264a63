/*
 * Supplies a recycler indicator that displays the checkout's order items total cell, backed by a
 * LiveData holding the order. getUIParameters builds per-section view parameters from
 * DesignSettings, and initCell hands those parameters to the view and paints its background.
 * refreshCell then pushes the current order and the section id into the view. Both initCell and
 * refreshCell throw NullPointerException when the parameters are missing, and refreshCell also
 * throws when the LiveData has no order yet.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.LiveData

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutCheckboxView
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutOrderItemsTotalView
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.DesignSettings.DesignType

class CommerceCheckoutOrderItemsTotalIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<CommerceCheckoutOrderItemsTotalView, LiveData<GBOrder>, CommerceCheckoutOrderItemsTotalView.UIParams>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?): CommerceCheckoutOrderItemsTotalView {
        return CommerceCheckoutOrderItemsTotalView(context)
    }

    override fun initCell(cellHolder: GBRecyclerViewHolder<CommerceCheckoutOrderItemsTotalView>?, uiParams: CommerceCheckoutOrderItemsTotalView.UIParams?) {
        // initUI needs non-null parameters, so a null uiParams throws here before the background
        // is set.
        cellHolder?.view?.initUI(uiParams ?: throw NullPointerException())

        // The background uses the section's order-list color with that section's opacity combined
        // through UiUtils.addOpacity, both read under the COMMERCE_BAG design type.
        cellHolder?.view?.setBackgroundColor(
                UiUtils.addOpacity(
                        DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundcolor(
                                uiParams?.sectionId,
                                DesignType.COMMERCE_BAG
                        ),
                        DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundopacity(
                                uiParams?.sectionId,
                                DesignType.COMMERCE_BAG
                        )
                )
        )
    }

    override fun refreshCell(cellHolder: GBRecyclerViewHolder<CommerceCheckoutOrderItemsTotalView>?, adapter: GBBaseRecyclerAdapter<*>?, uiParams: CommerceCheckoutOrderItemsTotalView.UIParams?, row: Int, section: Int) {
        // Reads the LiveData's value at bind time rather than observing it, so the cell shows
        // whatever order is current when it is refreshed.
        cellHolder?.view?.updateContent(objectData.value ?: throw NullPointerException(), uiParams?.sectionId ?: throw NullPointerException())

        cellHolder?.view?.findViewById<CommerceCheckoutCheckboxView>(R.id.view_accept_order_terms)?.setOnClickListener { }
    }

    override fun getUIParameters(sectionId: String): CommerceCheckoutOrderItemsTotalView.UIParams {
        // An anonymous UIParams subclass fills its fields in init from DesignSettings for the
        // given section, all under COMMERCE_BAG.
        return object : CommerceCheckoutOrderItemsTotalView.UIParams() {
            init {
                // Assigned first because each lookup below passes this.sectionId.
                this.sectionId = sectionId
                subtitleFont = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderSubtitlefont(
                        this.sectionId,
                        DesignType.COMMERCE_BAG
                )
                textFont = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderTextfont(
                        this.sectionId,
                        DesignType.COMMERCE_BAG
                )
                checkoutButtonSettings = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderCheckoutbutton(
                        this.sectionId,
                        DesignType.COMMERCE_BAG
                )
                separatorColor = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderSeparatorcolor(
                        this.sectionId,
                        DesignType.COMMERCE_BAG
                )
            }
        }
    }
}
