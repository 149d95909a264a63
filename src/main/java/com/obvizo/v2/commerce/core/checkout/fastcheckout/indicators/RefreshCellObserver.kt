package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState

/** Refreshes a form's row on each ready-to-pay state. */
class RefreshCellObserver(private val holder: GBRecyclerViewHolder<*>?, viewModel: CommerceCheckoutViewModel?, private val row: Int) :
    Observer<ReadyToPayState> {

    override fun onChanged(state: ReadyToPayState?) {
        // posted: the first state comes while the list binds the row
        holder?.view?.post { holder.bindingAdapter?.notifyItemChanged(row, state) }
    }
}
