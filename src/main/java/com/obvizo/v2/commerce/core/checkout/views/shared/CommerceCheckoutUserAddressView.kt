/*
 * Shows the order's address and routes the change button to a listener the caller supplies.
 * updateContent sets both on each call, so the last listener passed is the one called.
 */
package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder

/**
 * The order's delivery address with a button to change it.
 */
class CommerceCheckoutUserAddressView(context: Context?) : LinearLayout(context) {

    interface OnModifyClickListener {
        fun onModifyClick()
    }

    private val mAddress: GBTextView
    private val mModifyButton: Button

    init {
        inflate(context, R.layout.view_checkout_user_address, this)
        mAddress = findViewById<GBTextView>(R.id.view_tv_user_address)
        mModifyButton = findViewById<Button>(R.id.view_btn_modify_address)
    }

    fun updateContent(order: GBOrder?, listener: OnModifyClickListener) {
        // A null order clears the address text.
        mAddress.text = order?.address
        // Replaces any listener set by an earlier call.
        mModifyButton.setOnClickListener { listener.onModifyClick() }
    }
}
