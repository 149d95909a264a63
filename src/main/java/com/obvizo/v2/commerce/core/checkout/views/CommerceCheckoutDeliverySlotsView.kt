/*
 * Lists the store's delivery slots as radio buttons and tracks the chosen one in mSelectedSlot,
 * which starts from the order's saved slot. The two slot observers read that field and write
 * errors through showError, and a click clears the error.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.views.GBTextView

/** The store's delivery slots, one of which the user picks, and an error about them. */
class CommerceCheckoutDeliverySlotsView(context: Context?) : LinearLayout(context) {

    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel
    /**
     * Holds the slot's plain text. It is null until initUI finds a slot in the order or the user
     * clicks a button.
     */
    var mSelectedSlot: String? = null
    private val mSlots = RadioGroup(context)
    private val mError = GBTextView(context)

    init {
        orientation = VERTICAL
        setPadding(24, 16, 24, 16)
        addView(GBTextView(context).apply { setText(R.string.checkout_delivery_slots) })
        addView(mSlots)
        addView(mError)
        mError.setTextColor(Color.RED)
    }

    fun initUI(sectionId: String?) {
        mSelectedSlot = mViewModel?.mOrderLive?.value?.deliverySlot
        // No buttons are added when the settings are not loaded or list no slots.
        for (slot in CommerceRepository.getInstance().commerceInfos.value?.delivery_slots.orEmpty()) mSlots.addView(RadioButton(context).apply {
            text = slot
            // Pre-checks the button whose text equals the order's saved slot.
            isChecked = slot == mSelectedSlot
            // A click both records the choice and clears any slot error shown.
            setOnClickListener { mSelectedSlot = slot; showError(null) }
        })
    }

    /**
     * Null clears the message.
     */
    fun showError(message: String?) {
        mError.text = message
    }
}
