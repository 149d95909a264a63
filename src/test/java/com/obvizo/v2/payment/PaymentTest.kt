/*
 * Robolectric tests that pay a one-item order with each store payment method. They check both the
 * requests that reach the local CommerceApiServer and the banner the screen ends on. setUp starts
 * the server, signs in a user, turns slots and the note off, and launches the checkout with order
 * o7. pay picks a method by index, may fill the card fields, accepts the terms and presses Pay.
 * The server answers unpaid until a test calls setPaid, so one test can see a refusal and then a
 * success.
 */
package com.obvizo.v2.payment

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.launcher.CheckoutScreen
import com.obvizo.v2.payment.mercadopago.core.activities.MercadoPagoPaymentExternalAuthorizationActivity
import com.obvizo.v2.stubs.CommerceApiServer
import com.stripe.android.Stripe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** Paying from the checkout's start with each method, against the commerce API stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    private val server = CommerceApiServer()
    private lateinit var controller: ActivityController<CommerceCheckoutActivity>
    /**
     * Always reads the controller's current activity, which newIntent keeps for the PayPal return.
     */
    private val activity get() = controller.get()
    private val paid = "Your order is paid."

    @Before
    fun setUp() {
        // Stripe's approval switch is global, so it is reset before each test; only the polling
        // test turns it on.
        Stripe.setPaymentsApprovedForTests(false)
        CheckoutScreen.setUser(listOf("u1", "Ann Lee", "ann@example.org", "0600000000"))
        CheckoutScreen.setSettings(mapOf("commerce_api_url" to server.start(),
            "delivery_slots_enabled" to "false", "customer_note_visibility" to "HIDDEN"))
        // One item at 20.0 plus shipping by Post at 5.0, which is the only method and is already
        // chosen.
        controller = CheckoutScreen.start("""{"id":"o7","items":[{"product":{"title":"Tee"},"quantity":1,"totalPrice":20.0}],
            "shippingMethods":[{"id":"s1","name":"Post","type":"DELIVERY","price":5.0}],"shippingMethodId":"s1","address":"1 Main St"}""", false)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Chooses the method (its index in the store's payment methods) and presses the pay button. */
    private fun pay(method: Int?, card: List<String>? = null) {
        CheckoutScreen.list(activity)
        // With null, no method is clicked and the earlier choice stays. As the tests use them,
        // index 0 is offline, 1 sandbox, 2 PayPal, 3 Stripe card and 4 MercadoPago.
        if (method != null) (activity.findViewById<RadioGroup>(R.id.view_payment_methods).getChildAt(method) as RadioButton).performClick()
        // zip pairs the card texts with the four field IDs in order: number, month, year, CVC.
        card?.zip(listOf(R.id.view_card_number, R.id.view_card_month, R.id.view_card_year, R.id.view_card_cvc))
            ?.forEach { (text, id) -> activity.findViewById<EditText>(id).setText(text) }
        activity.findViewById<CheckBox>(R.id.view_accept_order_terms).isChecked = true
        activity.findViewById<Button>(R.id.view_btn_checkout_pay).performClick()
        CheckoutScreen.settle()
    }

    private fun banner() = activity.findViewById<TextView>(R.id.view_checkout_banner).text.toString()

    /**
     * Keeps only what follows /order/, so "POST .../order/o7/offline/pay/" reads "POST
     * o7/offline/pay/". A path without /order/ stays whole.
     */
    private fun calls() = server.requests.map { "${it.method} ${it.path.substringAfter("/order/")}" }

    private val card = listOf("4242424242424242", "12", "2030", "123")

    @Test
    fun offlinePlacesTheOrderToPayOnDelivery() {
        pay(0)
        // Offline payment posts once and gets PENDING, which the screen shows as placed but
        // unpaid.
        assertEquals(listOf("POST o7/offline/pay/"), calls())
        assertEquals("Your order is placed; its payment is pending.", banner())
    }

    @Test
    fun sandboxShowsTheRefusalThenThePaidOrder() {
        // The first sandbox call gets 402, and its message becomes the banner; after setPaid, the
        // same call answers PAID.
        pay(1)
        assertEquals("The payment of order o7 was not received.", banner())
        server.setPaid("o7")
        pay(null)
        assertEquals(listOf("POST o7/sandbox/pay/", "POST o7/sandbox/pay/"), calls())
        assertEquals(paid, banner())
    }

    @Test
    fun paypalOpensTheApprovalOutsideAndExecutesOnItsReturn() {
        // setPaid comes first so that the execute call made after the return answers PAID.
        server.setPaid("o7")
        pay(2)
        // The approval page is opened outside the app through an ACTION_VIEW intent.
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        val approval = URL(opened.dataString).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read: the app's return URL
        // with token and PayerID added.
        approval.instanceFollowRedirects = false
        val back = Uri.parse(approval.getHeaderField("Location"))
        // Delivering the return URL as a new intent plays the browser handing the user back to the
        // app.
        controller.newIntent(Intent(Intent.ACTION_VIEW, back))
        CheckoutScreen.settle()
        val execute = server.requests.last()
        // The token from the return URL is the transaction ID, and it must appear in the PATCH
        // path.
        assertEquals("PATCH o7/paypal/v2/transaction/${back.getQueryParameter("token")}/", calls().last())
        assertEquals(back.getQueryParameter("PayerID"), JSONObject(execute.body).getString("payer_id"))
        assertEquals(paid, banner())
    }

    @Test
    fun stripeCardRefusedByTheCardServiceShowsItsMessage() {
        // With Stripe approval off, the card is refused after the server has handed out a client
        // secret, so only one request is made.
        pay(3, card)
        assertEquals(listOf("POST o7/sca/cb/pay/"), calls())
        assertEquals("Your card was declined.", banner())
    }

    @Test
    fun stripeApprovedCardPollsTheStatusUntilPaidOrGivesUp() {
        Stripe.setPaymentsApprovedForTests(true)
        pay(3, card)
        // An approved card makes the screen poll the payment status five times. Each poll gets
        // 402, and then the screen gives up.
        assertEquals(listOf("POST o7/sca/cb/pay/") + List(5) { "GET o7/cb/getPaymentStatus/" }, calls())
        assertEquals("The payment failed.", banner())
        server.setPaid("o7")
        pay(null)
        assertEquals(paid, banner())
    }

    @Test
    fun mercadoPagoPendingGoesToAuthorizationAndPaidComesStraightBack() {
        // The server answers PENDING with an authorization URL, and the screen opens the in-app
        // authorization activity with that URL.
        pay(4)
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(MercadoPagoPaymentExternalAuthorizationActivity::class.java.name, started.component!!.className)
        assertEquals(server.baseUrl + "/mercadopago/authorize/o7/", started.getStringExtra("url"))
        server.setPaid("o7")
        pay(null)
        // Once the order is paid, the server answers PAID without a URL, so no activity starts.
        assertNull(shadowOf(activity.application).nextStartedActivity)
        assertEquals(paid, banner())
    }

    @Test
    fun payingWithoutAMethodOrACardIsRefusedBeforeAnyRequest() {
        // Both checks refuse before any request: first with no method chosen, then with the card
        // method and empty card fields.
        pay(null)
        assertEquals("Choose a payment method.", banner())
        pay(3)
        assertEquals("Enter the card number, expiry month and year, and CVC.", banner())
        assertEquals(emptyList<String>(), calls())
    }
}
