package com.obvizo.v2.commerce.core.checkout.fastcheckout

import android.content.Context
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod.ShippingType
import com.obvizo.v2.data.DesignSettings

/** The shipping types of the order's shipping methods; choosing one sets mShippingTypeSelected. */
class CommerceFastCheckoutShippingTypeView(context: Context?) : LinearLayout(context) {

    val mViewModel: FastCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel
    private val mTitle = GBTextView(context)
    private val mTypes = RadioGroup(context)

    init {
        orientation = VERTICAL
        setPadding(24, 16, 24, 16)
        mTitle.setText(R.string.commerce_checkout_shipping_type)
        addView(mTitle)
        addView(mTypes)
    }

    fun initUI(sectionId: String?) {
        mTitle.setGBFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
    }

    fun updateContent(order: GBOrder?) {
        mTypes.removeAllViews()
        val selected = mViewModel?.mShippingTypeSelected?.value ?: order?.getSelectedShippingMethod()?.type
        order?.shippingMethods?.mapNotNull { it.type }?.distinct()?.forEach { type ->
            val button = RadioButton(context)
            button.setText(if (type == ShippingType.PICKUP) R.string.commerce_checkout_pickup else R.string.commerce_checkout_delivery)
            button.isChecked = type == selected
            button.setOnClickListener { mViewModel?.mShippingTypeSelected?.value = type }
            mTypes.addView(button)
        }
    }
}
