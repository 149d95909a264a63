package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod

/** Shown only when the chosen shipping method is a pickup one: says where the order is picked up. */
class CommerceFastCheckoutPickupMandatoryFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<FrameLayout, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = FrameLayout(context).apply {
        addView(GBTextView(context).apply { setPadding(24, 16, 24, 16) })
    }

    override fun initCell(holder: GBRecyclerViewHolder<FrameLayout>, parameters: CommonListCellBaseUIParameters?) {
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<FrameLayout>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        val method = objectData.value?.getSelectedShippingMethod()
        val text = holder.view.getChildAt(0) as GBTextView
        val pickup = method?.type == GBShippingMethod.ShippingType.PICKUP
        text.visibility = if (pickup) View.VISIBLE else View.GONE
        text.text = if (pickup) holder.view.context.getString(R.string.commerce_checkout_pickup_mandatory, method?.name) else ""
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
