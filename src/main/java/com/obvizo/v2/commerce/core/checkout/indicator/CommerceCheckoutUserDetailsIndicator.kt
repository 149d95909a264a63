package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.DesignSettings

/** The logged-in user's name and mail, and the order's address with its modify button. */
class CommerceCheckoutUserDetailsIndicator(
    data: LiveData<GBOrder>,
    private val listener: CommerceCheckoutUserAddressView.OnModifyClickListener
) : GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(24, 16, 24, 16)
        addView(GBTextView(context))
        addView(GBTextView(context))
        addView(CommerceCheckoutUserAddressView(context))
    }

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, parameters: CommonListCellBaseUIParameters) {
        val font = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(parameters.mSectionId, DesignSettings.DesignType.COMMERCE_BAG)
        (0..1).forEach { (holder.view.getChildAt(it) as GBTextView).setGBFont(font) }
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        (holder.view.getChildAt(0) as GBTextView).text = GBAppUser.instance().displayName
        (holder.view.getChildAt(1) as GBTextView).text = GBAppUser.instance().email
        (holder.view.getChildAt(2) as CommerceCheckoutUserAddressView).updateContent(objectData.value, listener)
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
