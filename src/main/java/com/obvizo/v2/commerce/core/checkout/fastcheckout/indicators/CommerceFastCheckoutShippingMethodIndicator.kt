/*
 * Shows a single text row with the order's selected shipping method as "name - price", or a prompt
 * to choose a shipping type when the order has no method selected.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The order's chosen shipping method (name and price), or a prompt to choose a shipping type. */
class CommerceFastCheckoutShippingMethodIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<GBTextView, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = GBTextView(context).apply { setPadding(24, 16, 24, 16) }

    override fun initCell(holder: GBRecyclerViewHolder<GBTextView>, sectionId: String?) {}

    override fun refreshCell(holder: GBRecyclerViewHolder<GBTextView>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        val method = objectData.value?.getSelectedShippingMethod()
        // When the repository has no infos yet, a new default GBCommerceBaseInfos formats the
        // price.
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        // A null order and an order with no selected method both show the prompt.
        holder.view.text = if (method == null) holder.view.context.getString(R.string.checkout_choose_shipping_type)
        else "${method.name} - ${infos.formatPrice(method.price)}"
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
