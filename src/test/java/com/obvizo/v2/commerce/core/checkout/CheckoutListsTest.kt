/*
 * Robolectric tests that build the regular and fast checkout lists from the sample order and
 * compare the sequence of cells each one shows. rows sets the user, turns guest ordering, delivery
 * slots, promo codes and the customer note all on or all off, then starts the screen and reads its
 * rows. names shortens each cell's class name, so a whole list reads as one line of words.
 */
package com.obvizo.v2.commerce.core.checkout

import com.obvizo.v2.launcher.CheckoutScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The rows each list builds, for a guest with every store option on and a logged-in user with them off. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h8000dp")
class CheckoutListsTest {

    private fun rows(fast: Boolean, user: List<String>?, on: Boolean): List<CheckoutScreen.Row> {
        CheckoutScreen.setUser(user)
        // associateWith gives each key "true" or "false"; customer_note_visibility takes OPTIONAL
        // or HIDDEN instead.
        CheckoutScreen.setSettings(listOf("guest_order_enabled", "delivery_slots_enabled", "discounts_code_available")
            .associateWith { "$on" } + ("customer_note_visibility" to if (on) "OPTIONAL" else "HIDDEN"))
        val order = File("launcher/examples/order.json").readText().replace("{commerce_api_url}", "http://127.0.0.1:9")
        return CheckoutScreen.rows(CheckoutScreen.list(CheckoutScreen.start(order, fast).get()))
    }

    /**
     * Both prefixes and the suffix are stripped, so CommerceCheckoutOrderItemIndicator becomes
     * OrderItem and CommerceFastCheckoutShippingTypeIndicator becomes ShippingType.
     */
    private fun names(rows: List<CheckoutScreen.Row>) =
        rows.joinToString(" ") { it.cell.removePrefix("CommerceCheckout").removePrefix("CommerceFastCheckout").removeSuffix("Indicator") }

    private val ann = listOf("u1", "Ann Lee", "ann@example.org", "0601020304")

    @Test
    fun regularList() {
        val guest = rows(false, null, true)
        assertEquals("SignupForm UserForm SignupOptionalForm ShippingMethod DeliverySlots CustomerNote PaymentMethod PromoCode " +
            "Title OrderItem OrderItem OrderItemsTotal", names(guest))
        // Index 3 is the shipping method row, with the sample's home method checked.
        assertTrue(guest[3].texts.contains("[x] Home delivery - 4.90 EUR"))
        val user = rows(false, ann, false)
        // With options off, a signed-in user loses the signup forms, slots, note and promo code,
        // and gains an order recap and a user details row.
        assertEquals("OrderRecap Title UserDetails ShippingMethod PaymentMethod Title OrderItem OrderItem OrderItemsTotal", names(user))
        assertEquals(listOf("Order ORD-0007 - 79.70 EUR"), user[0].texts)
        assertEquals(listOf("Ann Lee, ann@example.org", "12 rue des Lilas, 75011 Paris", "Modify"), user[2].texts)
    }

    @Test
    fun fastList() {
        // The fast list adds a shipping type chooser and a pickup form between the user rows and
        // the shipping method.
        assertEquals("SignupForm Title UserDetailsForm SignupOptionalForm ShippingType UserForm PickupMandatoryForm ShippingMethod " +
            "DeliverySlots CustomerNote PaymentMethod PromoCode Title OrderItem OrderItem OrderItemsTotal", names(rows(true, null, true)))
        val user = rows(true, ann, false)
        assertEquals("OrderRecap Title UserDetails ShippingType UserDetailsAddress PickupMandatoryForm ShippingMethod PaymentMethod " +
            "Title OrderItem OrderItem OrderItemsTotal", names(user))
        // Index 3 is the shipping type chooser, with Delivery checked by default.
        assertEquals(listOf("Shipping type", "[x] Delivery", "[ ] Pickup"), user[3].texts)
        // Index 6 holds only the chosen shipping method.
        assertEquals(listOf("Home delivery - 4.90 EUR"), user[6].texts)
    }
}
