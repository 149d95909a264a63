/*
 * A vertical container that inflates the fast checkout user details form layout and takes the
 * section's checkout list background colour from DesignSettings.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.data.DesignSettings

class CommerceFastCheckoutUserDetailsFormView(context: Context?) : LinearLayout(context) {

    /**
     * Null unless the view is hosted in a CommerceCheckoutActivity whose view model is a
     * FastCheckoutViewModel.
     */
    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_fast_checkout_user_details_form, this)
    }

    fun initUI(sectionId: String?) = setBackgroundColor(
        DesignSettings.getGbsettingsSectionsDesignCheckoutInfosListbackgroundcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
}
