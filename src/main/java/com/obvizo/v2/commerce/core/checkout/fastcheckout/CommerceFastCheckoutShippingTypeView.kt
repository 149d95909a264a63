/*
 * Shows one radio button per shipping type found in an order's shipping methods, under a heading,
 * and writes the tapped type into the fast checkout view model's mShippingTypeSelected.
 * updateContent clears and rebuilds all children on each call.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod.ShippingType

/** The shipping types of the order's shipping methods; choosing one sets mShippingTypeSelected. */
class CommerceFastCheckoutShippingTypeView(context: Context?) : RadioGroup(context) {

    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel

    fun initUI(sectionId: String?) = setPadding(24, 16, 24, 16)

    fun updateContent(order: GBOrder?) {
        removeAllViews()
        addView(GBTextView(context).apply { setText(R.string.checkout_shipping_type) })
        // The view model's chosen type wins; the order's selected method only counts while no type
        // has been chosen.
        val selected = mViewModel?.mShippingTypeSelected?.value ?: order?.getSelectedShippingMethod()?.type
        // Two delivery methods and one pickup method give two buttons, and methods without a type
        // are dropped.
        for (type in order?.shippingMethods.orEmpty().mapNotNull { it.type }.distinct()) addView(RadioButton(context).apply {
            setText(if (type == ShippingType.PICKUP) R.string.checkout_pickup else R.string.checkout_delivery)
            isChecked = type == selected
            setOnClickListener { mViewModel?.mShippingTypeSelected?.value = type }
        })
    }
}
