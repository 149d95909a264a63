/*
 * Keeps the order's shipping method in step with the shipping type selected in the cell's view
 * model, for the order held in the LiveData. The adapter calls getViewCell to build the view,
 * initCell to set it up with the section id, and refreshCell to redraw it from the current order.
 * The first refreshCell also registers one observer on the selected type. That observer picks the
 * first shipping method of the new type and takes extra steps for users who are not logged in,
 * using mPreviousShippingType to remember the last type it handled.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.CommerceFastCheckoutShippingTypeView
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.commerce.models.GBShippingMethod.ShippingType
import com.obvizo.v2.core.users.data.GBApiUserManager

class CommerceFastCheckoutShippingTypeIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<CommerceFastCheckoutShippingTypeView, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    /**
     * Created and registered once per indicator; it keeps the view model captured on the refresh
     * that created it.
     */
    private var mObsShippingTypeSelected : Observer<ShippingType>? = null
    /**
     * Starts null, so the first notification is never treated as leaving PICKUP.
     */
    var mPreviousShippingType: ShippingType? = null

    override fun getViewCell(context: Context, group: ViewGroup): CommerceFastCheckoutShippingTypeView {
        return CommerceFastCheckoutShippingTypeView(context)
    }

    override fun initCell(
        holder: GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>?,
        parameters: CommonListCellBaseUIParameters?
    ) {
        holder?.view?.initUI(parameters?.mSectionId)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<CommerceFastCheckoutShippingTypeView>?,
                             adapter: GBBaseRecyclerAdapter<*>,
                             parameters: CommonListCellBaseUIParameters?,
                             row: Int,
                             section: Int
    ) {

        // objectData.value may be null here and is passed on as is.
        holder?.view?.updateContent(objectData.value)

        val viewModel = holder?.view?.mViewModel

        // When a view model exists, the view's context must be a LifecycleOwner, or the cast in
        // the observe call throws.
        if (mObsShippingTypeSelected == null) {
            mObsShippingTypeSelected = object : Observer<ShippingType> {

                override fun onChanged(it: ShippingType?) {
                    // Notifications with no type or no order are ignored and leave
                    // mPreviousShippingType unchanged.
                    if (it != null && objectData.value != null) {
                        val shippingMethodsList = objectData.value!!.getShippingMethodsWithShippingType(it)

                        /**
                         * If the user isn't logged in
                         * We play with the shipping selection
                         * And we set the correct shipping method
                         */
                        val isLoggedIn = GBApiUserManager.instance().isLoggedIn

                        if (!isLoggedIn) {
                            // A guest leaving PICKUP only gets the selection reset; no matching
                            // method is chosen on that step.
                            if (mPreviousShippingType != null && mPreviousShippingType == ShippingType.PICKUP) {
                                //Reset the shipping method selection
                                viewModel?.resetShippingMethodSelection()
                            } else {
                                //Save order informations (address, etc)
                                if (it == ShippingType.PICKUP) {
                                    // Example: a guest going from another type to PICKUP first
                                    // saves the order information, then gets the first pickup
                                    // method below.
                                    viewModel?.saveCurrentOrderInformation()
                                }

                                if (!shippingMethodsList.isNullOrEmpty()) {
                                    //We update the shippingMethodId
                                    viewModel?.changeShippingMethodSelection(shippingMethodsList[0].id)
                                } else {
                                    //Reset shipping inforamtions
                                    viewModel?.changeShippingMethodSelection("")
                                }
                            }
                        } else {

                            // Logged-in users skip the save and reset steps: the first matching
                            // method is chosen, or an empty id when none match.
                            if (!shippingMethodsList.isNullOrEmpty()) {
                                //We update the shippingMethodId
                                viewModel?.changeShippingMethodSelection(shippingMethodsList[0].id)
                            } else {
                                //Reset shipping inforamtions
                                viewModel?.changeShippingMethodSelection("")
                            }
                        }

                        // Stored after the selection change, so the PICKUP check above sees the
                        // type from before this notification.
                        mPreviousShippingType = it
                    }
                }
            }

            //Observe the shipping type selected in the view model
            viewModel?.mShippingTypeSelected?.observe(holder?.view?.context as LifecycleOwner, mObsShippingTypeSelected!!)
        }
    }

    override fun getUIParameters(id: String?): CommonListCellBaseUIParameters {
        return CommonListCellBaseUIParameters().generateParameters(id)
    }



}
