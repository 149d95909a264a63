package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.data.DesignSettings

/** Asks the guest to sign up or sign in. */
class CommerceCheckoutSignupFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<GBTextView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    override fun getViewCell(context: Context, parent: ViewGroup?): GBTextView =
        GBTextView(context).apply { setPadding(24, 24, 24, 24) }

    override fun initCell(holder: GBRecyclerViewHolder<GBTextView>, parameters: CommonListCellBaseUIParameters) {
        holder.view.setGBFont(DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(parameters.mSectionId, DesignSettings.DesignType.COMMERCE_BAG))
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<GBTextView>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        holder.view.setText(R.string.commerce_checkout_signup_prompt)
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
