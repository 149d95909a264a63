/*
 * Shows one text row with the order's reference and its total price, formatted by the store infos
 * and filled into the checkout_recap string.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceCheckoutOrderRecapIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<GBTextView, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = GBTextView(context).apply { setPadding(24, 24, 24, 24) }

    override fun initCell(holder: GBRecyclerViewHolder<GBTextView>, sectionId: String?) {}

    /**
     * The total is recomputed from the order through getTotalPrice on every refresh.
     */
    override fun refreshCell(holder: GBRecyclerViewHolder<GBTextView>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        // With no order the row keeps whatever text it had; nothing is cleared.
        val order = objectData.value ?: return
        // Falls back to a default GBCommerceBaseInfos when the repository has none loaded.
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        holder.view.text = holder.view.context.getString(R.string.checkout_recap, order.reference, infos.formatPrice(order.getTotalPrice()))
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
