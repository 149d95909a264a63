/*
 * Shows the payment-method view and wires it to the checkout's ready-to-pay state: each time the
 * state becomes CHECKING, the view runs its own readiness check. The observer is created once, on
 * the first refresh, and registered with the view's context as lifecycle owner, so it lives as
 * long as that owner.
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
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutPaymentMethodView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The payment-method row; it checks its choice on the ready-to-pay check. */
open class CommerceCheckoutPaymentMethodIndicator(data: LiveData<GBOrder>?) :
    GBRecyclerViewIndicator<CommerceCheckoutPaymentMethodView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    /**
     * Null until the first refresh; the null check stops later refreshes from adding more
     * observers.
     */
    private var obsReadyToPayState: Observer<ReadyToPayState>? = null

    override fun getViewCell(context: Context?, parent: ViewGroup?) = CommerceCheckoutPaymentMethodView(context)

    override fun initCell(holder: GBRecyclerViewHolder<CommerceCheckoutPaymentMethodView>?, parameters: CommonListCellBaseUIParameters?) {
        holder?.view?.initUI()
    }

    override fun refreshCell(
        holder: GBRecyclerViewHolder<CommerceCheckoutPaymentMethodView>?,
        adapter: GBBaseRecyclerAdapter<*>?,
        parameters: CommonListCellBaseUIParameters?,
        row: Int,
        section: Int
    ) {
        // One observer per row (its view is not reused).
        if (obsReadyToPayState == null) {
            val view = holder!!.view
            obsReadyToPayState = Observer { if (it == ReadyToPayState.CHECKING) view.checkReady() }
            // The cast throws if the view's context is not a LifecycleOwner.
            view.mViewModel.mReadyToPayStateLive.observe(view.context as LifecycleOwner, obsReadyToPayState!!)
        }
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)

    override fun isViewAllowedReuse() = false
}
