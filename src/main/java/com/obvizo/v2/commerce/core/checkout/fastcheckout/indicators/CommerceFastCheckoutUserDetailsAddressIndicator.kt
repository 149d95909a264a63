/*
 * Binds the order's address into a CommerceCheckoutUserAddressView and passes along the given
 * listener, so the view's modify action reaches the caller.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.core.data.commerce.models.GBOrder

/**
 * The listener is held for the indicator's life and reused on every bind.
 */
class CommerceFastCheckoutUserDetailsAddressIndicator(data: LiveData<GBOrder>, private val listener: CommerceCheckoutUserAddressView.OnModifyClickListener) :
    GBRecyclerViewIndicator<CommerceCheckoutUserAddressView, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = CommerceCheckoutUserAddressView(context)

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserAddressView>, sectionId: String?) {}

    /**
     * Each refresh hands the current order, which may be null, and the same listener to the view,
     * which fills itself.
     */
    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceCheckoutUserAddressView>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) =
        holder.view.updateContent(objectData.value, listener)

    override fun getUIParameters(sectionId: String?) = sectionId
}
