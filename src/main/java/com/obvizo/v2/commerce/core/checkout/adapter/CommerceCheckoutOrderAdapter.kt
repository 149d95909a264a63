/*
 * Builds the checkout screen for one order as a single-column list of indicator blocks and passes
 * them to addGBListIndicators. updateOrder reads the commerce settings held by the
 * CommerceRepository singleton and the login state from GBApiUserManager. From these it picks
 * which blocks appear and in what order, builds the list once, and afterwards only redraws it
 * unless forced. Guests get signup and user forms first, and logged-in users get a recap and their
 * details; both then get shipping, payment, the items and the total. onModifyClickListener must be
 * assigned before updateOrder runs for a logged-in user.
 */
package com.obvizo.v2.commerce.core.checkout.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutCustomerNoteIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutDeliverySlotsIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderItemIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderItemsTotalIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderRecapIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutPaymentMethodIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutPromoCodeIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutShippingMethodIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutSignupFormIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutSignupOptionalFormIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutTitleIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutUserDetailsIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutUserFormIndicator
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.data.DesignSettings

open class CommerceCheckoutOrderAdapter(
    c: Context,
    sectionId: String?,
    val fragmentManager: FragmentManager
) : GBBaseRecyclerAdapter<GBOrder>(c, sectionId) {
    /**
     * Set true after each build; while it is true, calls without force skip the build. It is set
     * even when the order had no value and the list stayed empty, so building the blocks later
     * takes force = true.
     */
    var isIndicatorsInitialized = false

    /**
     * The position serves as the item id, so an id names a slot in the list rather than a specific
     * block.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getGBColumnsCount(): Int {
        return 1
    }

    /**
     * Passed with !! to the user details block for logged-in users; if it is still null then,
     * updateOrder throws a NullPointerException.
     */
    var onModifyClickListener: CommerceCheckoutUserAddressView.OnModifyClickListener? = null


    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType? {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT
    }

    /**
     * Does nothing, so list data handed in this way never reaches the screen; rows come only from
     * the indicators built in updateOrder.
     */
    override fun addListData(list: List<GBOrder>, clearOldList: Boolean) {

    }

    /**
     * Builds the block list on the first call or when force is true, otherwise only calls
     * notifyDataSetChanged. Example: the first call builds, a second call with force = false just
     * redraws, and a call with force = true builds again.
     */
    open fun updateOrder(order: LiveData<GBOrder>, force: Boolean = false) {
        if (!isIndicatorsInitialized || force) {
            val repository = CommerceRepository.getInstance()
            // Read once per build; if the settings are not loaded yet (null), every block they
            // gate is left out: the optional signup form, delivery slots, customer note and promo
            // code.
            val commerceInfos = repository.commerceInfos.value

            val indicators =
                mutableListOf<GBRecyclerViewIndicator<*, *, *>>()
            // With no order value nothing is added, and the empty list is still passed on below.
            if (order.value != null) {


                // Sign Up Form
                if (!GBApiUserManager.instance().isLoggedIn) {
                    // Guests get the signup and user forms; the optional signup form follows only
                    // when guest_order_enabled is true in the settings.
                    indicators.add(CommerceCheckoutSignupFormIndicator(order))
                    indicators.add(CommerceCheckoutUserFormIndicator(order))
                    if (commerceInfos?.guest_order_enabled == true) {
                        indicators.add(CommerceCheckoutSignupOptionalFormIndicator(order))
                    }
                }


                // Order Recap
                val orderAdded = if (GBApiUserManager.instance().isLoggedIn) {
                    indicators.add(CommerceCheckoutOrderRecapIndicator(order))
                    true
                } else {
                    false
                }


                // User Details
                if (orderAdded) {

                    // The infos list color is combined with its configured opacity via
                    // UiUtils.addOpacity, both looked up for this section under COMMERCE_BAG.
                    val bgColor = UiUtils.addOpacity(
                        DesignSettings.getGbsettingsSectionsDesignCheckoutInfosListbackgroundcolor(
                            mSectionId,
                            DesignSettings.DesignType.COMMERCE_BAG
                        ),
                        DesignSettings.getGbsettingsSectionsDesignCheckoutInfosListbackgroundopacity(
                            mSectionId,
                            DesignSettings.DesignType.COMMERCE_BAG
                        )
                    )
                    val font =
                        DesignSettings.getGbsettingsSectionsDesignCheckoutInfosBlocktitlefont(
                            mSectionId,
                            DesignSettings.DesignType.COMMERCE_BAG
                        )

                    val title = Languages.getCommerceCheckoutInformations()
                    indicators.add(
                        CommerceCheckoutTitleIndicator(
                            CommerceCheckoutTitleIndicator.UIParams(
                                bgColor,
                                font,
                                title,
                                0
                            )
                        )
                    )



                    indicators.add(
                        CommerceCheckoutUserDetailsIndicator(
                            order,
                            onModifyClickListener!!
                        )
                    )

                }

                //Shipping Method
                indicators.add(CommerceCheckoutShippingMethodIndicator(order))

                // Delivery Slots
                if (commerceInfos?.delivery_slots_enabled == true) {
                    indicators.add(
                        CommerceCheckoutDeliverySlotsIndicator(
                            order
                        )
                    )
                }

                // Customer Note
                if (commerceInfos?.customer_note_visibility != null && commerceInfos.customer_note_visibility !== GBCommerceBaseInfos.FieldVisibility.HIDDEN) {
                    // Skipped when visibility is null (including when settings are not loaded) or
                    // HIDDEN; the HIDDEN check uses identity comparison against the enum constant.
                    indicators.add(
                        CommerceCheckoutCustomerNoteIndicator(order)
                    )
                }

                // Payment Method
                indicators.add(CommerceCheckoutPaymentMethodIndicator(order))

                // Only guests see the promo code block, and only when the settings allow discount
                // codes.
                if (!GBApiUserManager.instance().isLoggedIn && commerceInfos?.discountsCodeAvailable == true) {

                    //Discounts Code
                    indicators.add(CommerceCheckoutPromoCodeIndicator(order))
                }

                //Order Recap List
                val bgColor = UiUtils.addOpacity(
                    DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundcolor(
                        mSectionId,
                        DesignSettings.DesignType.COMMERCE_BAG
                    ),
                    DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundopacity(
                        mSectionId,
                        DesignSettings.DesignType.COMMERCE_BAG
                    )
                )
                val font = DesignSettings.getGbsettingsSectionsDesignCheckoutOrderBlocktitlefont(
                    mSectionId,
                    DesignSettings.DesignType.COMMERCE_BAG
                )

                // Logged-in users get the order detail heading, guests the order heading.
                val title = if (GBApiUserManager.instance().isLoggedIn)
                    Languages.getCommerceCheckoutOrderDetail()
                else Languages.getCommerceCheckoutOrder()
                indicators.add(
                    CommerceCheckoutTitleIndicator(
                        CommerceCheckoutTitleIndicator.UIParams(
                            bgColor,
                            font,
                            title
                        )
                    )
                )

                // Order Items
                order.value?.items?.let {
                    // One block per item, in list order, each built from the item and the section
                    // id; the let only skips a null items list.
                    order.value!!.items.forEach {
                        indicators.add(CommerceCheckoutOrderItemIndicator(
                            it,
                            mSectionId
                        ))
                    }

                }
                // With an order present, the totals block always ends the list.
                indicators.add(CommerceCheckoutOrderItemsTotalIndicator(order))
            }

            addGBListIndicators(indicators, true)
            // Set only after the hand-off, so if any step above throws, the flag stays false and
            // the next call builds again.
            isIndicatorsInitialized = true


        } else {
            // Keeps the existing blocks and rebinds them without recreating any indicator, so
            // changes to which blocks appear, such as after a login, show only after a forced
            // call.
            notifyDataSetChanged()
        }
    }
}
