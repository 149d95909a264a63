/*
 * Lays out the fast checkout variant of the checkout list, replacing the parent's block order
 * while keeping its build flag, force rule, onModifyClickListener and hand-off to
 * addGBListIndicators. Guests get signup, a details title, a details form, the optional signup
 * form when guest orders are allowed, a shipping type block and an address form. Logged-in users
 * get the recap, an informations title, a user info block, the shipping type block and an address
 * block that needs onModifyClickListener set beforehand. Both paths then share pickup, shipping
 * method, optional delivery slots and note, payment, guest-only promo codes, the order title, item
 * blocks and the total.
 */
package com.obvizo.v2.commerce.core.checkout.fastcheckout

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.core.checkout.adapter.CommerceCheckoutOrderAdapter
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutPaymentMethodIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutPickupMandatoryFormIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutShippingMethodIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutShippingTypeIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserDetailsAddressIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserDetailsFormIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserDetailsIndicator
import com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators.CommerceFastCheckoutUserFormIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutCustomerNoteIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutDeliverySlotsIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderItemIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderItemsTotalIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderRecapIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutPromoCodeIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutSignupFormIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutSignupOptionalFormIndicator
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutTitleIndicator
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.data.DesignSettings

/**
 * The parent's updateOrder is replaced in full and never called through super, so changes to the
 * standard checkout order do not carry over here.
 */
class CommerceFastCheckoutOrderAdapter(
    c: Context,
    sectionId: String?,
    fragmentManager: FragmentManager
) : CommerceCheckoutOrderAdapter(c, sectionId, fragmentManager) {

    /**
     * An override cannot declare a default, so force still defaults to false from the parent's
     * declaration when omitted.
     */
    override fun updateOrder(order: LiveData<GBOrder>, force: Boolean) {
        // Same gate as the parent: build when not yet built or when forced, otherwise only redraw.
        if (!isIndicatorsInitialized || force) {

            // Computed before the order check and shared by the guest details title and the
            // logged-in informations title, so both use the infos list background with its opacity
            // applied.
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

            val repository = CommerceRepository.getInstance()
            // If the settings are null, the optional signup form, delivery slots, customer note
            // and promo code blocks are all left out.
            val commerceInfos = repository.commerceInfos.value

            val indicators =
                mutableListOf<GBRecyclerViewIndicator<*, *, *>>()
            // With no order value the list stays empty, yet it is still passed on and the flag is
            // set, so a later build needs force = true.
            if (order.value != null) {
                //Fast checkout information form
                if (!GBApiUserManager.instance().isLoggedIn) {
                    //signup form indicator
                    indicators.add(CommerceCheckoutSignupFormIndicator(order))

                    //Checkout form title indicator
                    val font = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosBlocktitlefont(
                        mSectionId,
                        DesignSettings.DesignType.COMMERCE_BAG
                    )

                    // Guests see the details heading here, while logged-in users get the
                    // informations heading further down.
                    val title = Languages.getCommerceCheckoutDetails()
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

                    //User details form indicator
                    indicators.add(CommerceFastCheckoutUserDetailsFormIndicator(order))
                    // Optional User form indicator
                    if (commerceInfos?.guest_order_enabled == true) {
                        // Only for guests and only when guest_order_enabled is true; it sits
                        // between the details form and the shipping type block.
                        indicators.add(CommerceCheckoutSignupOptionalFormIndicator(order))
                    }
                    // User details shipping type indicator
                    indicators.add(CommerceFastCheckoutShippingTypeIndicator(order))

                    // User address Form indicator
                    indicators.add(CommerceFastCheckoutUserFormIndicator(order))

                }


                //recap
                if (GBApiUserManager.instance().isLoggedIn) {
                    // Logged-in users start with the recap. Their user info block is built from
                    // the section id rather than the order, and the address block after it takes
                    // onModifyClickListener with !!, so updateOrder throws if that listener is
                    // unset.
                    indicators.add(
                        CommerceCheckoutOrderRecapIndicator(
                            order
                        )
                    )

                    //Title
                    //User details
                    //User adress form

                    //Checkout information form title indicator
                    indicators.add(
                        CommerceCheckoutTitleIndicator(
                            CommerceCheckoutTitleIndicator.UIParams(
                                bgColor,
                                DesignSettings.getGbsettingsSectionsDesignCheckoutInfosBlocktitlefont(
                                    mSectionId,
                                    DesignSettings.DesignType.COMMERCE_BAG
                                ),
                                Languages.getCommerceCheckoutInformations(),
                                0
                            )
                        )
                    )

                    //fast checkout user infos indicator
                    indicators.add(
                        CommerceFastCheckoutUserDetailsIndicator(
                            mSectionId
                        )
                    )

                    //User details shipping type indicator
                    indicators.add(CommerceFastCheckoutShippingTypeIndicator(order))

                    // User details address form indicator
                    indicators.add(CommerceFastCheckoutUserDetailsAddressIndicator(
                        order,
                        onModifyClickListener!!
                    ))
                }


                //Pickup Mandatory
                indicators.add(CommerceFastCheckoutPickupMandatoryFormIndicator(order))

                //Delivery Method Info
                //Shipping Method
                indicators.add(CommerceFastCheckoutShippingMethodIndicator(order))

                // Delivery Slots
                if (commerceInfos?.delivery_slots_enabled == true) {
                    // Added only when delivery_slots_enabled is true; null settings skip it.
                    indicators.add(
                        CommerceCheckoutDeliverySlotsIndicator(
                            order
                        )
                    )
                }

                // Customer Note
                if (commerceInfos?.customer_note_visibility != null && commerceInfos.customer_note_visibility !== GBCommerceBaseInfos.FieldVisibility.HIDDEN) {
                    // Skipped when visibility is null or HIDDEN, with HIDDEN compared by identity.
                    indicators.add(
                        CommerceCheckoutCustomerNoteIndicator(
                            order
                        )
                    )
                }

                // Payment Method
                indicators.add(
                    CommerceFastCheckoutPaymentMethodIndicator(
                        order
                    )
                )


                // Promo codes are offered only to guests, and only when discount codes are
                // available in the settings.
                if (!GBApiUserManager.instance().isLoggedIn && commerceInfos?.discountsCodeAvailable == true) {

                    //Discounts Code
                    indicators.add(
                        CommerceCheckoutPromoCodeIndicator(
                            order
                        )
                    )
                }

                //Order Recap List

                val orderBgColor = UiUtils.addOpacity(
                    DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundcolor(
                        mSectionId,
                        DesignSettings.DesignType.COMMERCE_BAG
                    ),
                    DesignSettings.getGbsettingsSectionsDesignCheckoutOrderListbackgroundopacity(
                        mSectionId,
                        DesignSettings.DesignType.COMMERCE_BAG
                    )
                )

                // The order heading uses the order list background and font rather than bgColor,
                // and passes no fourth UIParams value. It picks the order detail or order text
                // from the login state.
                indicators.add(
                    CommerceCheckoutTitleIndicator(
                        CommerceCheckoutTitleIndicator.UIParams(
                            orderBgColor,
                            DesignSettings.getGbsettingsSectionsDesignCheckoutOrderBlocktitlefont(
                                mSectionId,
                                DesignSettings.DesignType.COMMERCE_BAG
                            ),
                            if (GBApiUserManager.instance().isLoggedIn)
                                Languages.getCommerceCheckoutOrderDetail()
                            else Languages.getCommerceCheckoutOrder()
                        )
                    )
                )

                // Order Items
                order.value?.items?.let {
                    // One item block per order item, in list order; the let skips a null items
                    // list.
                    order.value!!.items.forEach {
                        indicators.add(
                            CommerceCheckoutOrderItemIndicator(
                                it,
                                mSectionId
                            )
                        )
                    }

                }
                // Whenever an order is present, the totals block is the last row.
                indicators.add(
                    CommerceCheckoutOrderItemsTotalIndicator(
                        order
                    )
                )
            }

            addGBListIndicators(indicators, true)
            // Set only after the hand-off, so a build that throws above leaves the flag false and
            // the next call builds again.
            isIndicatorsInitialized = true


        } else {
            // Rebinds the existing blocks without recreating them, so a change in login state or
            // settings only shows after a forced call.
            notifyDataSetChanged()
        }
    }
}
