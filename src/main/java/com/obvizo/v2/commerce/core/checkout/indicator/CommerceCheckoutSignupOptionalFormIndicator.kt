package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutCheckboxView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** Lets the guest ask for an account to be created with this order. */
class CommerceCheckoutSignupOptionalFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<CommerceCheckoutCheckboxView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    var mCreateAccount = false

    override fun getViewCell(context: Context, parent: ViewGroup?) = CommerceCheckoutCheckboxView(context)

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutCheckboxView>, parameters: CommonListCellBaseUIParameters?) {
        holder.view.setText(R.string.commerce_checkout_create_account)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutCheckboxView>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        holder.view.setOnCheckedChangeListener(null)
        holder.view.isChecked = mCreateAccount
        holder.view.setOnCheckedChangeListener { _, checked -> mCreateAccount = checked }
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
