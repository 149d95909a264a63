/*
 * Stacks two parts in a vertical row: a text line with the app user's display name and email, and
 * an address view filled from the order with the given modify listener. Both parts are read afresh
 * on each refresh.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import android.widget.LinearLayout
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.users.data.GBAppUser

/** The logged-in user's name and mail, and the order's address with its modify button. */
class CommerceCheckoutUserDetailsIndicator(data: LiveData<GBOrder>, private val listener: CommerceCheckoutUserAddressView.OnModifyClickListener) :
    GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, String>(data) {

    /**
     * refreshCell finds the parts by position, so the text must stay child 0 and the address view
     * child 1.
     */
    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(GBTextView(context).apply { setPadding(24, 16, 24, 0) })
        addView(CommerceCheckoutUserAddressView(context))
    }

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, sectionId: String?) {}

    /**
     * GBAppUser.instance() is read at bind time, so the line shows whichever user is current then.
     */
    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        (holder.view.getChildAt(0) as GBTextView).text = "${GBAppUser.instance().displayName}, ${GBAppUser.instance().email}"
        (holder.view.getChildAt(1) as CommerceCheckoutUserAddressView).updateContent(objectData.value, listener)
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
