package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.DesignSettings

/** The logged-in user's details on fast checkout; the phone is a field when one must be entered. */
class CommerceFastCheckoutUserDetailsView(context: Context?) : LinearLayout(context) {

    val mViewModel: FastCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_fast_checkout_user_details, this)
    }

    fun initUI(sectionId: String?) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG)
        val user = GBAppUser.instance()
        listOf(R.id.view_tv_user_name to user.displayName, R.id.view_tv_user_email to user.email,
            R.id.view_tv_user_phone_number to user.phone).forEach { (id, text) ->
            requireViewById<GBTextView>(id).apply { this.text = text; setGBFont(font) }
        }
        requireViewById<GBProfileBasicField>(R.id.view_tv_phone_number_field).mLabel.setGBFont(font)
    }
}
