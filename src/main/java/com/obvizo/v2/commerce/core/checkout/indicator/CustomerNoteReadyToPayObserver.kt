/*
 * Reacts to the checkout's ready-to-pay state for the customer-note cell. Only while the state is
 * CHECKING does it read the trimmed note, mark the view model not ready when the store settings
 * make the note mandatory and it is empty, and copy the note into the live order.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutCustomerNoteContainer
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos.FieldVisibility

/** On the ready-to-pay check, hands the typed note on to the order; a mandatory note must be typed. */
class CustomerNoteReadyToPayObserver(private val viewModel: CommerceCheckoutViewModel?,
                                     private val holder: GBRecyclerViewHolder<CommerceCheckoutCustomerNoteContainer>?,
                                     private val position: Int) : Observer<ReadyToPayState> {

    override fun onChanged(state: ReadyToPayState?) {
        // A recycled or missing holder leaves nothing to read, so the change is ignored.
        val view = holder?.view ?: return
        if (state != ReadyToPayState.CHECKING) return
        val note = view.mNote.text.toString().trim()
        // Empty after trimming counts as no note, so "   " fails when the visibility is MANDATORY.
        // It passes when the store infos are not loaded yet and the visibility is null.
        if (note.isEmpty() && CommerceRepository.getInstance().commerceInfos.value?.customer_note_visibility == FieldVisibility.MANDATORY)
            viewModel?.setNotReady(view.context.getString(R.string.checkout_customer_note_required))
        // This runs even after setNotReady, and it stores an empty note as null rather than an
        // empty string. Nothing is written while no order is live.
        viewModel?.mOrderLive?.value?.customerNote = note.ifEmpty { null }
    }
}
