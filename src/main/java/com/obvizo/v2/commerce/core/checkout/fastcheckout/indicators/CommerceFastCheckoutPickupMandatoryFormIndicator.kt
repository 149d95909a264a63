/*
 * Shows a line naming where the order is picked up when its selected shipping method is a pickup
 * one, and hides that line otherwise. Each refresh reads the order afresh from its LiveData.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import android.widget.FrameLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod

/** Shown only when the chosen shipping method is a pickup one: says where the order is picked up. */
class CommerceFastCheckoutPickupMandatoryFormIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<FrameLayout, LiveData<GBOrder>, String>(data) {

    /**
     * The text view sits inside a FrameLayout, so refreshCell finds it as child 0 and can set it
     * GONE while the row itself stays.
     */
    override fun getViewCell(context: Context, parent: ViewGroup?) = FrameLayout(context).apply { addView(GBTextView(context).apply { setPadding(24, 16, 24, 16) }) }

    override fun initCell(holder: GBRecyclerViewHolder<FrameLayout>, sectionId: String?) {}

    override fun refreshCell(holder: GBRecyclerViewHolder<FrameLayout>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        // takeIf turns a delivery method into null, so both "nothing selected" and "delivery
        // selected" hide the text.
        val method = objectData.value?.getSelectedShippingMethod()?.takeIf { it.type == GBShippingMethod.ShippingType.PICKUP }
        val text = holder.view.getChildAt(0) as GBTextView
        text.visibility = if (method != null) View.VISIBLE else View.GONE
        text.text = method?.let { text.context.getString(R.string.checkout_pickup_mandatory, it.name) }
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
