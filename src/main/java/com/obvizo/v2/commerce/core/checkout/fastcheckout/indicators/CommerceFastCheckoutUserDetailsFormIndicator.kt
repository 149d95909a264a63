/*
 * Supplies the recycler cell for the user details form of the order held in the LiveData.
 * getViewCell builds the view and initCell sets it up with the section id. refreshCell shows or
 * hides the email field from the commerce settings held by CommerceRepository. On the first
 * refresh only, it also subscribes a RefreshCellObserver to the view model's ready-to-pay state.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsFormView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder

class CommerceFastCheckoutUserDetailsFormIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<CommerceFastCheckoutUserDetailsFormView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(
        data
    ) {
    /**
     * Built once per indicator from the first refreshed holder, its view model and its row.
     */
    private var obsReadyToPayState : Observer<ReadyToPayState>? = null

    override fun getViewCell(
        context: Context,
        group: ViewGroup
    ): CommerceFastCheckoutUserDetailsFormView {
        return CommerceFastCheckoutUserDetailsFormView(context)
    }

    override fun getUIParameters(id: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(id)
    }

    override fun initCell(
        holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsFormView>?,
        parameters: CommonListCellBaseUIParameters?
    ) {
        holder?.view?.initUI(parameters?.mSectionId)
    }

    override fun isViewAllowedReuse(): Boolean = false

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsFormView>?,
                             adapter: GBBaseRecyclerAdapter<*>,
                             parameters: CommonListCellBaseUIParameters?,
                             row: Int,
                             section: Int
    ) {

        val repositoryInstance = CommerceRepository.getInstance()
        // The email field is hidden only when commerce infos are loaded and guest_order_enabled is
        // false. While infos are still null, it stays visible.
        if(repositoryInstance.commerceInfos.value != null) {

            val infos = repositoryInstance.commerceInfos.value!!
            if(!infos.guest_order_enabled) {
                holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_email_field)?.visibility = View.GONE
            } else {
                holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_email_field)?.visibility = View.VISIBLE
            }

        } else {
            holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_email_field)?.visibility = View.VISIBLE
        }


        // Registration happens at most once per indicator. The field is set before the null-safe
        // observe, so it stays set even if there was no view model to observe. When a view model
        // is present, the view's context must be a LifecycleOwner.
        if (obsReadyToPayState == null) {
            val viewModel = holder?.view?.mViewModel
            obsReadyToPayState = RefreshCellObserver(holder, viewModel, row)
            viewModel?.mReadyToPayStateLive.let {
                it?.observe(holder?.view?.context as LifecycleOwner, obsReadyToPayState!!)
            }
        }
    }

}
