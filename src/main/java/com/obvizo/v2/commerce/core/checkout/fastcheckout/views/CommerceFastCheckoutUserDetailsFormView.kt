package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.data.DesignSettings

/** The guest's details on fast checkout: name, email and phone number. */
class CommerceFastCheckoutUserDetailsFormView(context: Context?) : LinearLayout(context) {

    val mViewModel: FastCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_fast_checkout_user_details_form, this)
    }

    fun initUI(sectionId: String?) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG)
        listOf(R.id.view_tv_name_field, R.id.view_tv_email_field, R.id.view_tv_phone_number_field)
            .forEach { requireViewById<GBProfileBasicField>(it).mLabel.setGBFont(font) }
    }
}
