package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The order's shipping methods (name and price); choosing one sets the order's shippingMethodId. */
class CommerceCheckoutShippingMethodIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<RadioGroup, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = RadioGroup(context).apply { setPadding(24, 16, 24, 16) }

    override fun initCell(holder: GBRecyclerViewHolder<RadioGroup>, parameters: CommonListCellBaseUIParameters?) {
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<RadioGroup>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        val group = holder.view
        val order = objectData.value
        val infos = CommerceRepository.getInstance().commerceInfos.value ?: GBCommerceBaseInfos()
        group.removeAllViews()
        group.addView(GBTextView(group.context).apply { setText(R.string.commerce_checkout_shipping_method) })
        order?.shippingMethods?.forEach { method ->
            val button = RadioButton(group.context)
            button.text = "${method.name} - ${infos.formatPrice(method.price)}"
            button.isChecked = method.id == order.shippingMethodId
            button.setOnClickListener {
                order.shippingMethodId = method.id
                (group.context as CommerceCheckoutActivity).viewModel.refreshOrder()
            }
            group.addView(button)
        }
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
