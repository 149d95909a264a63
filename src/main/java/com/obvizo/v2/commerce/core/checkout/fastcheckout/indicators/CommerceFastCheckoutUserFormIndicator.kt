package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The guest's address on fast checkout; it goes into the order. */
class CommerceFastCheckoutUserFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<GBProfileBasicField, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = GBProfileBasicField(context).apply {
        setPadding(24, 16, 24, 16)
        setLabel(context.getString(R.string.commerce_checkout_address))
    }

    override fun initCell(holder: GBRecyclerViewHolder<GBProfileBasicField>, parameters: CommonListCellBaseUIParameters?) {
        holder.view.mInput.doAfterTextChanged { objectData.value?.address = it.toString() }
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<GBProfileBasicField>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        holder.view.text = objectData.value?.address ?: ""
    }

    override fun isViewAllowedReuse() = false

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
