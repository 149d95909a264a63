/*
 * Supplies the recycler cell that shows the user's details, built from a section id string rather
 * than an order. initCell hands that section id straight to the view. refreshCell chooses between
 * a GBProfileBasicField and a GBTextView for the phone number, based on the view model's order
 * field state. Like the form cell, the first refresh subscribes one RefreshCellObserver to the
 * ready-to-pay state, and later refreshes reuse it.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel.Companion.ReadyToPayState
import com.obvizo.v2.commerce.core.checkout.fastcheckout.views.CommerceFastCheckoutUserDetailsView
import com.obvizo.v2.commerce.core.users.profile.views.GBProfileBasicField
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView

class CommerceFastCheckoutUserDetailsIndicator(sectionId: String) :
    GBRecyclerViewIndicator<CommerceFastCheckoutUserDetailsView, String, CommonListCellBaseUIParameters>(
        sectionId
    ) {
    /**
     * Built once per indicator from the first refreshed holder, its view model and its row.
     */
    private var obsReadyToPayState : Observer<ReadyToPayState>? = null

    override fun getViewCell(
        context: Context,
        group: ViewGroup
    ): CommerceFastCheckoutUserDetailsView {
        return CommerceFastCheckoutUserDetailsView(context)
    }

    override fun getUIParameters(id: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(id)
    }

    override fun initCell(
        holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsView>?,
        parameters: CommonListCellBaseUIParameters?
    ) {
        // objectData is the section id given to the constructor; the parameters argument is not
        // used here.
        holder?.view?.initUI(objectData)
    }

    override fun isViewAllowedReuse(): Boolean = false

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutUserDetailsView>?,
                             adapter: GBBaseRecyclerAdapter<*>,
                             parameters: CommonListCellBaseUIParameters?,
                             row: Int,
                             section: Int
    ) {
        //Refresh the cell

        val viewModel = holder?.view?.mViewModel
        val orderState = viewModel?.mOrderFieldsState
        // After each refresh exactly one of the two phone views is visible. The
        // GBProfileBasicField shows only when the state has a value and isPhoneNumberVisible
        // returns true. When there is no state yet, the GBTextView shows instead.
        if (orderState?.value != null) {
            if (orderState.value!!.isPhoneNumberVisible()) {
                holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_phone_number_field)?.visibility = View.VISIBLE
                holder?.view?.findViewById<GBTextView>(R.id.view_tv_user_phone_number)?.visibility = View.GONE
            } else {
                holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_phone_number_field)?.visibility = View.GONE
                holder?.view?.findViewById<GBTextView>(R.id.view_tv_user_phone_number)?.visibility = View.VISIBLE
            }
        } else {
            holder?.view?.findViewById<GBProfileBasicField>(R.id.view_tv_phone_number_field)?.visibility = View.GONE
            holder?.view?.findViewById<GBTextView>(R.id.view_tv_user_phone_number)?.visibility = View.VISIBLE
        }

        // Set before the null-safe observe, so registration is attempted only once, even if no
        // view model was there. When a view model is present, the view's context must be a
        // LifecycleOwner.
        if (obsReadyToPayState == null) {
            obsReadyToPayState = RefreshCellObserver(holder, viewModel, row)
            viewModel?.mReadyToPayStateLive.let {
                it?.observe(holder?.view?.context as LifecycleOwner, obsReadyToPayState!!)
            }
        }
    }
}
