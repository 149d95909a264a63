package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings

/** The store's delivery slots, one of which the user picks. */
class CommerceCheckoutDeliverySlotsView(context: Context?) : LinearLayout(context) {

    val mViewModel: CommerceCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel
    var mSelectedSlot: String? = null
    private val mTitle = GBTextView(context)
    private val mSlots = RadioGroup(context)
    private val mError = GBTextView(context)

    init {
        orientation = VERTICAL
        setPadding(24, 16, 24, 16)
        mTitle.setText(R.string.commerce_checkout_delivery_slots)
        mError.setTextColor(android.graphics.Color.RED)
        mError.visibility = View.GONE
        addView(mTitle)
        addView(mSlots)
        addView(mError)
    }

    fun initUI(sectionId: String?) {
        mTitle.setGBFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
        mSelectedSlot = mViewModel?.mOrderLive?.value?.deliverySlot
        CommerceRepository.getInstance().commerceInfos.value?.delivery_slots?.forEach { slot ->
            val button = RadioButton(context)
            button.text = slot
            button.isChecked = slot == mSelectedSlot
            button.setOnClickListener { mSelectedSlot = slot; showError(null) }
            mSlots.addView(button)
        }
    }

    /** Shows an error about the slots; null hides it. */
    fun showError(message: String?) {
        mError.text = message
        mError.visibility = if (message == null) View.GONE else View.VISIBLE
    }
}
