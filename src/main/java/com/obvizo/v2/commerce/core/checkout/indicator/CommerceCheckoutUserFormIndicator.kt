/*
 * Shows four labelled fields in a column: name, email, phone and address. Only the address is tied
 * to the order: its typed text is written into the order, and the order's address is put back into
 * it on each refresh. The other three fields are neither read nor filled here.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The guest's name, email, phone and address; the address goes into the order. */
class CommerceCheckoutUserFormIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        for (label in listOf(R.string.checkout_name, R.string.checkout_email, R.string.checkout_phone, R.string.checkout_address))
            addView(GBProfileBasicField(context).apply { setLabel(context.getString(label)) })
    }

    /**
     * Index 3 is the address because of the label order in getViewCell; reordering the labels
     * changes which field this returns.
     */
    private fun address(holder: GBRecyclerViewHolder<LinearLayout>) = holder.view.getChildAt(3) as GBProfileBasicField

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, sectionId: String?) {
        address(holder).mInput.doAfterTextChanged { objectData.value?.address = it.toString() }
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        // A null order or a null address shows an empty field.
        address(holder).text = objectData.value?.address ?: ""
    }

    override fun isViewAllowedReuse() = false

    override fun getUIParameters(sectionId: String?) = sectionId
}
