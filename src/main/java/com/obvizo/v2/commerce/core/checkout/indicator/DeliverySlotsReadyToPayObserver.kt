/*
 * During the CHECKING state, blocks payment while the slots cell has no slot picked, showing the
 * same message on the cell and through the view model. Otherwise it copies the picked slot into
 * the live order. The view model is taken from the cell itself.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView

/** On the ready-to-pay check, requires a chosen slot and hands it on to the order. */
class DeliverySlotsReadyToPayObserver(private val holder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, private val position: Int) :
    Observer<ReadyToPayState> {

    override fun onChanged(state: ReadyToPayState?) {
        val view = holder?.view ?: return
        if (state != ReadyToPayState.CHECKING) return
        // mSelectedSlot is set from the order by initUI and by each radio click, so null here
        // means neither gave a slot.
        if (view.mSelectedSlot == null) {
            view.showError(view.context.getString(R.string.checkout_delivery_slot_required))
            view.mViewModel?.setNotReady(view.context.getString(R.string.checkout_delivery_slot_required))
        } else view.mViewModel?.mOrderLive?.value?.deliverySlot = view.mSelectedSlot
    }
}
