package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The guest's name, email, phone and address; the address goes into the order. */
class CommerceCheckoutUserFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(24, 16, 24, 16)
        listOf(R.string.commerce_checkout_name, R.string.commerce_checkout_email, R.string.commerce_checkout_phone,
            R.string.commerce_checkout_address).forEach { label ->
            addView(GBProfileBasicField(context).apply { setLabel(context.getString(label)) })
        }
    }

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, parameters: CommonListCellBaseUIParameters?) {
        (holder.view.getChildAt(3) as GBProfileBasicField).mInput.doAfterTextChanged { objectData.value?.address = it.toString() }
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        (holder.view.getChildAt(3) as GBProfileBasicField).text = objectData.value?.address ?: ""
    }

    override fun isViewAllowedReuse() = false

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
