package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField

/**
 * On the ready-to-pay check, a shown field of the form left empty makes the checkout not ready;
 * on every state the form's row is refreshed.
 */
class RefreshCellObserver(
    private val holder: GBRecyclerViewHolder<*>?,
    private val viewModel: CommerceCheckoutViewModel?,
    private val row: Int
) : Observer<ReadyToPayState> {

    override fun onChanged(state: ReadyToPayState?) {
        val view = holder?.view ?: return
        if (state == ReadyToPayState.CHECKING) {
            emptyFields(view).firstOrNull()?.let {
                viewModel?.setNotReady(view.context.getString(R.string.commerce_checkout_field_required, it.mLabel.text))
            }
        }
        view.post { holder.bindingAdapter?.notifyItemChanged(row, state) }
    }

    private fun emptyFields(view: View): List<GBProfileBasicField> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is GBProfileBasicField -> if (view.text.isBlank()) listOf(view) else emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { emptyFields(view.getChildAt(it)) }
        else -> emptyList()
    }
}
