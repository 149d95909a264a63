/*
 * Supplies the checkout recycler cell for the customer note. It creates the note container and
 * gives it UI parameters built from the section's design settings and localized title and
 * placeholder strings. On the first refresh it subscribes an observer to the view model's
 * ready-to-pay state. The observer field doubles as a once-only guard, so later refreshes add no
 * more subscriptions, and the subscription is bound to the view's context as a LifecycleOwner.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutCustomerNoteContainer
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings

class CommerceCheckoutCustomerNoteIndicator(data: LiveData<GBOrder>?) : GBRecyclerViewIndicator<CommerceCheckoutCustomerNoteContainer, LiveData<GBOrder>, CommerceCheckoutCustomerNoteContainer.UIParams>(data) {

    /**
     * Null until the first refreshCell. Once set, it marks the subscription as made and keeps the
     * holder and position from that first refresh.
     */
    private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null

    override fun getViewCell(context: Context?, parent: ViewGroup?): CommerceCheckoutCustomerNoteContainer {
        return CommerceCheckoutCustomerNoteContainer(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutCustomerNoteContainer>?, parameters: CommerceCheckoutCustomerNoteContainer.UIParams?) {
        // A null parameters object throws NullPointerException here through the non-null
        // assertion.
        gbRecyclerViewHolder?.view?.initUI(parameters!!)
    }

    override fun refreshCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutCustomerNoteContainer>?, baseAdapter: GBBaseRecyclerAdapter<*>?, parameters: CommerceCheckoutCustomerNoteContainer.UIParams?, originalPosition: Int, section: Int) {

        if(obsReadyToPayState == null) {

            val viewModel = gbRecyclerViewHolder?.view?.mViewModel
            // The field is assigned before anything is observed. If mViewModel or its live data is
            // null, nothing subscribes, yet later refreshes still skip this block.
            obsReadyToPayState = CustomerNoteReadyToPayObserver(viewModel, gbRecyclerViewHolder, originalPosition)

            // The cast throws ClassCastException when the view was built from a context that is
            // not a LifecycleOwner.
            viewModel?.mReadyToPayStateLive?.observe(gbRecyclerViewHolder!!.view.context as LifecycleOwner, obsReadyToPayState!!)
        }
    }

    override fun getUIParameters(sectionId: String?): CommerceCheckoutCustomerNoteContainer.UIParams {
        // sectionId must be non-null. The font and hint-colour lookups each appear twice with the
        // same section and COMMERCE_BAG type, so the paired slots get identical values.
        return CommerceCheckoutCustomerNoteContainer.UIParams(sectionId!!,
                DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
                Languages.getCommerceCheckoutCustomerNoteTitle(),
                DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
                DesignSettings.getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG),
                Languages.getCommerceCheckoutCustomerNotePlaceholder(),
                DesignSettings.getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG))
    }

    /**
     * Returns false to the recycler library's reuse query for this cell's view.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }
}
