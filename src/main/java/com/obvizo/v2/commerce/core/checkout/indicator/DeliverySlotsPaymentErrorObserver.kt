/*
 * Watches payment replies from the commerce API. When a reply's error code mentions a delivery
 * slot, it writes the error onto the slots cell, falling back to a local message when the reply
 * carries none.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse

/** Shows on the slots cell a payment error about the delivery slot. */
class DeliverySlotsPaymentErrorObserver(private val holder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, private val position: Int) :
    Observer<CommerceAPIResponse<*>> {

    override fun onChanged(response: CommerceAPIResponse<*>?) {
        val view = holder?.view ?: return
        // Any code containing the text matches, e.g. "delivery_slot_full". A null reply or code
        // shows nothing and leaves an earlier error in place.
        if (response?.errorCode?.contains("delivery_slot") == true)
            view.showError(response.errorMessage ?: view.context.getString(R.string.checkout_delivery_slot_unavailable))
    }
}
