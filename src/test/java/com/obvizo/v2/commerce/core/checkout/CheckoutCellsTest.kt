/*
 * Robolectric tests that open the checkout from a sample order and check how its cells react to
 * clicks, store settings and the signed-in user. start points the app at a local
 * CommerceApiServer, sets the user and settings, rewrites the sample's API URL and shipping
 * method, launches the activity and lets it settle. Helpers find views by visible text or hint,
 * click them, and read a cell's row texts or the banner. order reads the view model's current
 * order. A test may call start several times; each call replaces activity.
 */
package com.obvizo.v2.commerce.core.checkout

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutOrderItemIndicator
import com.obvizo.v2.data.Settings
import com.obvizo.v2.launcher.CheckoutScreen
import com.obvizo.v2.stubs.CommerceApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The cells' behaviour, from the checkout's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h8000dp") // a window tall enough for every row
class CheckoutCellsTest {
    private val server = CommerceApiServer()
    /**
     * The server starts lazily, on the first read of baseUrl, and that read also yields its
     * address.
     */
    private val baseUrl by lazy { server.start() }
    private lateinit var activity: CommerceCheckoutActivity
    /**
     * Throws if the view model holds no order yet.
     */
    private val order get() = activity.viewModel.mOrderLive.value!!

    @After
    fun stop() { if (baseUrl.isNotEmpty()) server.stop() }

    /**
     * user is the list given to CheckoutScreen.setUser, with null for a guest. method replaces the
     * sample's "home" shipping method ID, so passing "express" opens the checkout with express
     * already chosen.
     */
    private fun start(fast: Boolean, user: List<String>? = null, settings: Map<String, String> = emptyMap(), method: String = "home") {
        Settings.set("commerce_api_url", baseUrl)
        CheckoutScreen.setUser(user)
        CheckoutScreen.setSettings(settings)
        // The shippingMethodId replace only matches that exact JSON spacing in order.json; with
        // other spacing, the sample's method would stay home.
        val json = File("launcher/examples/order.json").readText().replace("{commerce_api_url}", baseUrl)
            .replace("\"shippingMethodId\": \"home\"", "\"shippingMethodId\": \"$method\"")
        activity = CheckoutScreen.start(json, fast).get()
        CheckoutScreen.settle()
    }

    /**
     * Only shown TextViews whose text or hint equals the string exactly are matched. EditText is a
     * TextView, so an input can be found by its hint. first throws NoSuchElementException when
     * nothing matches.
     */
    private fun find(text: String) = CheckoutScreen.views(CheckoutScreen.list(activity)).first { it is TextView && it.isShown && (it.text.toString() == text || it.hint?.toString() == text) } as TextView
    /**
     * settle after each click lets posted work and LiveData updates finish before the next lookup
     * or assertion.
     */
    private fun click(text: String) { find(text).performClick(); CheckoutScreen.settle() }
    /**
     * cell is the indicator's class name; first throws if no row comes from that indicator.
     */
    private fun rowTexts(cell: String) = CheckoutScreen.rows(CheckoutScreen.list(activity)).first { it.cell == cell }.texts
    private fun banner() = activity.findViewById<TextView>(R.id.view_checkout_banner)!!.text.toString()
    private fun shown(id: Int) = CheckoutScreen.views(CheckoutScreen.list(activity)).first { it.id == id }.isShown

    @Test
    fun shippingTypeChoosesTheMethod() {
        // Here express is the order's saved method. A guest who picks Pickup is expected to be
        // switched to the shop method.
        start(true, method = "express")
        click("Pickup")
        assertEquals("shop", order.shippingMethodId)
        assertEquals(listOf("Your order is to be picked up: Pickup in shop"), rowTexts("CommerceFastCheckoutPickupMandatoryFormIndicator"))
        click("Delivery") // a guest leaving pickup gets the saved method back
        assertEquals("express", order.shippingMethodId)
        // Restarting with a user builds a fresh screen; this time, leaving pickup must land on
        // home and not on the saved express.
        start(true, listOf("u1", "Ann"), method = "express")
        click("Pickup"); click("Delivery") // logged in: the first method of the type
        assertEquals("home", order.shippingMethodId)
        // The shipping row then shows only the chosen method with its price.
        assertEquals(listOf("Home delivery - 4.90 EUR"), rowTexts("CommerceFastCheckoutShippingMethodIndicator"))
    }

    @Test
    fun userDetailsFieldsFollowSettingsAndUser() {
        // A guest sees the email input by default; with guest_order_enabled set to false it is
        // hidden.
        start(true)
        assertTrue(shown(R.id.view_tv_email_field))
        start(true, settings = mapOf("guest_order_enabled" to "false"))
        assertTrue(!shown(R.id.view_tv_email_field))
        // When the user list has a phone, the stored number is shown instead of an input; a user
        // without one gets the input field.
        start(true, listOf("u1", "Ann", "ann@example.org", "0601"))
        assertTrue(shown(R.id.view_tv_user_phone_number) && !shown(R.id.view_tv_phone_number_field))
        start(true, listOf("u1", "Ann", "ann@example.org"))
        assertTrue(!shown(R.id.view_tv_user_phone_number) && shown(R.id.view_tv_phone_number_field))
        (activity.viewModel as FastCheckoutViewModel).mOrderFieldsState.value = FastCheckoutViewModel.OrderFieldsState(false, null)
        click("I accept the terms of sale"); click("Pay") // the ready-to-pay states refresh the row
        assertTrue(shown(R.id.view_tv_user_phone_number) && !shown(R.id.view_tv_phone_number_field))
    }

    @Test
    fun noteAndSlotAreHandedOn() {
        start(false)
        // The text is set directly, with no click, and it still reaches the order once Pay is
        // pressed, even though that payment is refused.
        find("Add a note to your order").text = "Ring twice"
        click("I accept the terms of sale"); click("Pay")
        // Delivery slots are on by default, so paying with no slot chosen is refused, both in the
        // banner and in the slots row.
        assertEquals("Please choose a delivery slot.", banner())
        assertTrue(rowTexts("CommerceCheckoutDeliverySlotsIndicator").contains("Please choose a delivery slot."))
        assertEquals("Ring twice", order.customerNote)
        click("Mon 14:00-18:00")
        // From here on, the server answers 409 delivery_slot_unavailable to any non-GET payment
        // call for order A7. The next payment therefore keeps the chosen slot but shows the slot
        // error.
        server.setDeliverySlotUnavailable("A7")
        click("Pay on delivery"); click("Pay")
        assertEquals("Mon 14:00-18:00", order.deliverySlot)
        assertTrue(rowTexts("CommerceCheckoutDeliverySlotsIndicator").contains("This delivery slot is no longer available."))
        click("Tue 9:00-12:00"); click("Express delivery - 9.90 EUR") // a refresh brings back no old error
        assertTrue(!rowTexts("CommerceCheckoutDeliverySlotsIndicator").contains("This delivery slot is no longer available."))
        // Here the note is mandatory and slots are off, so the missing note is the only thing that
        // refuses payment, with its own banner.
        start(false, settings = mapOf("customer_note_visibility" to "MANDATORY", "delivery_slots_enabled" to "false"))
        click("I accept the terms of sale"); click("Pay")
        assertEquals("Please write a note for the seller.", banner())
    }

    @Test
    fun orderItemRowShowsTheItem() {
        start(false)
        val rows = CheckoutScreen.rows(CheckoutScreen.list(activity)).filter { it.cell == "CommerceCheckoutOrderItemIndicator" }
        // The first item has a variant line and two prices; the second has neither.
        assertEquals(listOf("Linen shirt", "Size: M | Color: Red", "x2", "59.80 EUR", "79.80 EUR"), rows[0].texts)
        assertEquals(listOf("Canvas tote", "x1", "15.00 EUR"), rows[1].texts)
        assertNotNull(activity.findViewById<ImageView>(R.id.view_order_details_item_image)!!.drawable)
        // The item image is fetched from the local server's /media/ path, which serves a PNG.
        assertTrue(server.requests.any { it.path == "/media/shirt.png" })
        val list = CheckoutScreen.list(activity) // a reused row view keeps no variant line of its last item
        val adapter = list.adapter as GBBaseRecyclerAdapter<*>
        val items = (0 until adapter.itemCount).filter { adapter.getIndicator(it) is CommerceCheckoutOrderItemIndicator }
        val holder = list.findViewHolderForAdapterPosition(items[0]) as GBRecyclerViewHolder<*>
        // Binding the second item into the first item's holder checks that every text is reset,
        // with the variant line gone.
        adapter.bindViewHolder(holder, items[1])
        assertEquals(rows[1].texts, CheckoutScreen.texts(holder.itemView))
    }

    @Test
    fun totalCellPaysOnlyWithTermsAccepted() {
        // Slots are off, so only the terms checkbox and the payment method gate payment.
        start(false, settings = mapOf("delivery_slots_enabled" to "false"))
        // 74.80 + 4.90 = 79.70: the total adds shipping to the items.
        assertEquals(listOf("Items: 74.80 EUR", "Shipping: 4.90 EUR", "Total: 79.70 EUR", "[ ] I accept the terms of sale", "Pay"),
            rowTexts("CommerceCheckoutOrderItemsTotalIndicator"))
        click("Pay")
        assertEquals("Please accept the terms of sale.", banner())
        // A refused payment leaves the ready-to-pay state at IDLE.
        assertEquals("IDLE", activity.viewModel.mReadyToPayStateLive.value!!.name)
        // With the terms accepted and a method chosen, the same Pay moves the state to READY.
        click("I accept the terms of sale"); click("Pay on delivery"); click("Pay")
        assertEquals("READY", activity.viewModel.mReadyToPayStateLive.value!!.name)
    }
}
