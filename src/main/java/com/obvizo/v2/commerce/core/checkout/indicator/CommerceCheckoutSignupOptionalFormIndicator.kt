/*
 * Shows a create-account checkbox whose state lives in mCreateAccount on the indicator, not on the
 * view or the order, and is put back on the view at each refresh.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutCheckboxView
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceCheckoutSignupOptionalFormIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<CommerceCheckoutCheckboxView, LiveData<GBOrder>, String>(data) {

    var mCreateAccount = false

    override fun getViewCell(context: Context, parent: ViewGroup?) = CommerceCheckoutCheckboxView(context)

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutCheckboxView>, sectionId: String?) = holder.view.setText(R.string.checkout_create_account)

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutCheckboxView>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        // The listener is removed before isChecked is set, so restoring the stored state does not
        // fire it. It is then added back to record the user's taps.
        holder.view.setOnCheckedChangeListener(null)
        holder.view.isChecked = mCreateAccount
        holder.view.setOnCheckedChangeListener { _, checked -> mCreateAccount = checked }
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
