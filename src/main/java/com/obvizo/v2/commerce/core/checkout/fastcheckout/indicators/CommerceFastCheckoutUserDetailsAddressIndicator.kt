package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The logged-in user's order address with its modify button. */
class CommerceFastCheckoutUserDetailsAddressIndicator(
    data: LiveData<GBOrder>,
    private val listener: CommerceCheckoutUserAddressView.OnModifyClickListener
) : GBRecyclerViewIndicator<CommerceCheckoutUserAddressView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = CommerceCheckoutUserAddressView(context)

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserAddressView>, parameters: CommonListCellBaseUIParameters?) {
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserAddressView>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        holder.view.updateContent(objectData.value, listener)
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
