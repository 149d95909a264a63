/*
 * Supplies the delivery-slots checkout cell. It creates the view and initialises it with only the
 * section id. On refresh it subscribes two observers to the view's view model: one for the
 * ready-to-pay state and one for payment-error responses. Each observer field is also the guard
 * that keeps its subscription to at most one per indicator, tied to the holder and position of the
 * first refresh. UI parameters come from the common list-cell defaults for the section.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.views.CommerceCheckoutDeliverySlotsView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceCheckoutDeliverySlotsIndicator(data: LiveData<GBOrder>?) : GBRecyclerViewIndicator<CommerceCheckoutDeliverySlotsView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    private var obsReadyToPayState: Observer<CommerceCheckoutViewModel.Companion.ReadyToPayState>? = null
    /**
     * Observer for payment-error responses. It is set on the same first refresh as
     * obsReadyToPayState.
     */
    private var obsPaymentError: DeliverySlotsPaymentErrorObserver? = null

    override fun getViewCell(context: Context?, parent: ViewGroup?): CommerceCheckoutDeliverySlotsView {
        return CommerceCheckoutDeliverySlotsView(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, parameters: CommonListCellBaseUIParameters?) {
        // Null parameters pass a null section id to initUI.
        gbRecyclerViewHolder?.view?.initUI(parameters?.mSectionId)
    }

    override fun refreshCell(gbRecyclerViewHolder: GBRecyclerViewHolder<CommerceCheckoutDeliverySlotsView>?, baseAdapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, originalPosition: Int, section: Int) {

        if(obsReadyToPayState == null) {
            // The observer is created before the view model is checked, so the guard closes even
            // when the safe calls below skip observe.
            obsReadyToPayState = DeliverySlotsReadyToPayObserver(gbRecyclerViewHolder, originalPosition)
            // When the holder, view or view model is null, no subscription is made. Otherwise the
            // context cast needs a LifecycleOwner.
            gbRecyclerViewHolder?.view?.mViewModel?.mReadyToPayStateLive?.observe(gbRecyclerViewHolder.view.context as LifecycleOwner, obsReadyToPayState!!)
        }

        // Registered once per indicator too; the view's context must be a LifecycleOwner.
        if (obsPaymentError == null) {
            obsPaymentError = DeliverySlotsPaymentErrorObserver(gbRecyclerViewHolder, originalPosition)
            gbRecyclerViewHolder?.view?.mViewModel?.mPaymentErrorResponseLiveData?.observe(gbRecyclerViewHolder.view?.context as LifecycleOwner, obsPaymentError!!)
        }

    }

    override fun getUIParameters(sectionId: String?): CommonListCellBaseUIParameters {
        // Builds default list-cell parameters keyed by the given section.
        return CommonListCellBaseUIParameters().generateParameters(sectionId)
    }
}
