/*
 * A single labelled address field for fast checkout. Text typed into it is written straight into
 * the order's address, and each refresh shows the order's current address.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import androidx.core.widget.doAfterTextChanged
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The guest's address on fast checkout; it goes into the order. */
class CommerceFastCheckoutUserFormIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<GBProfileBasicField, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) =
        GBProfileBasicField(context).apply { setLabel(context.getString(R.string.checkout_address)) }

    override fun initCell(holder: GBRecyclerViewHolder<GBProfileBasicField>, sectionId: String?) {
        // The listener is added once per cell, when the cell is set up. With a null order, typing
        // changes nothing.
        holder.view.mInput.doAfterTextChanged { objectData.value?.address = it.toString() }
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<GBProfileBasicField>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        // A null order or a null address shows an empty field.
        holder.view.text = objectData.value?.address ?: ""
    }

    override fun isViewAllowedReuse() = false

    override fun getUIParameters(sectionId: String?) = sectionId
}
