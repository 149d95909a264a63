/*
 * Inflates the fast checkout user details layout and fills it from the app user: name and email on
 * one line, and the phone in its own view. initUI reads the user each time it runs and relies on
 * the views inflated in init.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.views

import android.content.Context
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.users.data.GBAppUser

/** The logged-in user's details on fast checkout; the phone is a field when one must be entered. */
class CommerceFastCheckoutUserDetailsView(context: Context?) : LinearLayout(context) {

    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel as? FastCheckoutViewModel

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_fast_checkout_user_details, this)
    }

    fun initUI(sectionId: String?) {
        val user = GBAppUser.instance()
        // requireViewById throws if the inflated layout has no view with this id.
        requireViewById<GBTextView>(R.id.view_tv_user_name).text = "${user.displayName}, ${user.email}"
        requireViewById<GBTextView>(R.id.view_tv_user_phone_number).text = user.phone
    }
}
