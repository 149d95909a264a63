package com.obvizo.v2.commerce.core.checkout.indicator

import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView

/** On the ready-to-pay check, requires a chosen slot and hands it on to the order. */
class DeliverySlotsReadyToPayObserver(
    private val holder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?,
    private val position: Int
) : Observer<ReadyToPayState> {

    override fun onChanged(state: ReadyToPayState?) {
        if (state != ReadyToPayState.CHECKING) return
        val view = holder?.view ?: return
        val slot = view.mSelectedSlot
        if (slot == null) {
            val message = view.context.getString(R.string.commerce_checkout_delivery_slot_required)
            view.showError(message)
            view.mViewModel?.setNotReady(message)
        } else {
            view.mViewModel?.mOrderLive?.value?.deliverySlot = slot
        }
    }
}
