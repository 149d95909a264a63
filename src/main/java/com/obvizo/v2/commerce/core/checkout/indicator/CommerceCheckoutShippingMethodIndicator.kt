/*
 * Lists every shipping method of the order as a radio button labelled "name - price" and checks
 * the one whose id equals the order's shippingMethodId. A tap writes the tapped id into the order
 * and asks the checkout activity's view model to refresh it. Each refresh removes and recreates
 * all buttons.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The order's shipping methods (name and price); choosing one sets the order's shippingMethodId. */
class CommerceCheckoutShippingMethodIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<RadioGroup, LiveData<GBOrder>, String>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = RadioGroup(context).apply { setPadding(24, 16, 24, 16) }

    override fun initCell(holder: GBRecyclerViewHolder<RadioGroup>, sectionId: String?) {}

    override fun refreshCell(holder: GBRecyclerViewHolder<RadioGroup>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        val group = holder.view
        // With no order, the previous buttons stay as they were.
        val order = objectData.value ?: return
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        group.removeAllViews()
        for (method in order.shippingMethods) group.addView(RadioButton(group.context).apply {
            text = "${method.name} - ${infos.formatPrice(method.price)}"
            // If shippingMethodId matches no method's id, no button starts checked.
            isChecked = method.id == order.shippingMethodId
            setOnClickListener {
                // The order object is changed in place before the refresh, and the cast requires a
                // CommerceCheckoutActivity context.
                order.shippingMethodId = method.id
                (group.context as CommerceCheckoutActivity).viewModel.refreshOrder()
            }
        })
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
