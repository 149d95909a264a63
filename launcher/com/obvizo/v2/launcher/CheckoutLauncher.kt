/*
 * Runs as a Robolectric test that reads its arguments from the launcher.args system property,
 * starts a CommerceApiServer, points the settings at it and opens the checkout through
 * CheckoutScreen. It then plays the actions in the order given. After each action it settles the
 * screen, follows any activities the app started, and reprints the rows after a click or typing.
 * The controller field holds the one activity that every helper reads through activity, so those
 * helpers work only after CheckoutScreen.start has set it. At the end it prints a count of the
 * distinct requests the server received and stops the server.
 */
package com.obvizo.v2.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.stubs.CommerceApiServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start (README): the host's part under Robolectric. Starts the commerce API stand-in,
 * points the settings at it, starts the checkout for an order file, plays the given actions and
 * prints what the screen shows row by row.
 *
 *   ORDER.json [--fast] [--user id,name,mail,phone] [--set key=value]... [--type "hint=text"]...
 *   [--click "text"]... [--bag BAG.json] [--quickbuy product,variant] [--form field,field...]
 *   [--screenshot FILE.png]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp-xxhdpi") // a window tall enough for the whole checkout
class CheckoutLauncher {

    private lateinit var controller: ActivityController<CommerceCheckoutActivity>
    /**
     * A getter, not a stored value: it reads controller on each use and throws while controller is
     * still unset.
     */
    private val activity get() = controller.get()

    @Test
    fun run() {
        // A quoted run becomes one argument without its quotes, and anything else splits on
        // whitespace; for example, order.json --click "Pay now" gives order.json, --click and Pay
        // now.
        val args = Regex("\"([^\"]*)\"|(\\S+)").findAll(System.getProperty("launcher.args").orEmpty())
            .map { it.groupValues[1].ifEmpty { it.groupValues[2] } }.toMutableList()
        require(args.isNotEmpty()) { "usage: -Dlauncher.args=\"ORDER.json [options]\" (see README)" }
        val server = CommerceApiServer()
        val baseUrl = server.start()
        println("commerce API stand-in: $baseUrl")
        Settings.set("commerce_api_url", baseUrl)
        // The first argument is the order file, and {commerce_api_url} in it is replaced by the
        // running server's base URL so the order's links reach that server.
        val order = File(args.removeAt(0)).readText().replace("{commerce_api_url}", baseUrl)
        // --fast is taken out wherever it stands, before the pairs are read, because it is the one
        // option without a value.
        val fast = args.remove("--fast")
        var user: List<String>? = null
        val actions = mutableListOf<Pair<String, String>>()
        while (args.isNotEmpty()) {
            val option = args.removeAt(0)
            // Every remaining option takes the next argument as its value; an option left without
            // one makes removeAt throw.
            val value = args.removeAt(0)
            // --user and --set take effect before the checkout starts, wherever they appear; every
            // other option is kept, in order, as an action to play afterwards.
            when (option) {
                "--user" -> user = value.split(",")
                "--set" -> Settings.set(value.substringBefore("="), value.substringAfter("="))
                else -> actions.add(option to value)
            }
        }
        CheckoutScreen.setUser(user)
        controller = CheckoutScreen.start(order, fast)
        // Runs the requests started while the activity was being built, so the first printout
        // shows their results.
        CheckoutScreen.settle()
        printScreen("checkout (${if (fast) "fast" else "regular"}, ${if (user == null) "guest" else "logged in"})")
        for ((option, value) in actions) {
            when (option) {
                "--click" -> click(value)
                "--type" -> type(value.substringBefore("="), value.substringAfter("="))
                "--bag" -> PartsExamples.bagReminder(activity, File(value).readText().replace("{commerce_api_url}", baseUrl))
                    .forEach { println("  $it") }
                "--quickbuy" -> println("  " + PartsExamples.quickBuy(activity, "shop", value.substringBefore(","), value.substringAfter(",")))
                "--form" -> PartsExamples.form(activity, "shop", value.split(",")).forEach { println("  $it") }
                "--screenshot" -> screenshot(File(value))
            }
            CheckoutScreen.settle()
            // A click can start another activity or a browser page, and this plays that out before
            // the next action.
            followStartedActivities()
            // Only clicks and typing reprint the rows; the other actions print their own results.
            if (option == "--click" || option == "--type") printScreen("after $option $value")
        }
        // One line per distinct method, path and body; a request received three times is printed
        // once with (x3).
        server.requests.groupingBy { "${it.method} ${it.path} ${it.body}" }.eachCount()
            .forEach { (request, count) -> println("stand-in got: $request" + if (count > 1) " (x$count)" else "") }
        server.stop()
    }

    private fun printScreen(title: String) {
        println("== $title")
        val banner = activity.findViewById<TextView>(com.obvizo.v2.commerce.R.id.view_checkout_banner)
        // The banner is printed only while it is visible.
        if (banner.visibility == View.VISIBLE) println("  banner: ${banner.text}")
        CheckoutScreen.rows(CheckoutScreen.list(activity)).forEachIndexed { i, row -> println("  $i $row") }
    }

    private fun find(predicate: (View) -> Boolean): View {
        // Called only for its side effect: laying the whole list out gives every row a view that
        // the search can reach.
        CheckoutScreen.list(activity)
        // Searches depth first from the window's root, returns the first shown view that matches,
        // and fails when none does.
        return CheckoutScreen.views(activity.window.decorView).firstOrNull { it.isShown && predicate(it) }
            ?: error("nothing on screen matches")
    }

    private fun click(text: String) {
        // Matches the view's trimmed text exactly against the given text, so the text must be the
        // whole label.
        find { it is TextView && it.text.toString().trim() == text }.performClick()
        CheckoutScreen.idle()
    }

    /**
     * Matches the EditText by its exact hint; run() settles after the text is set.
     */
    private fun type(hint: String, text: String) {
        (find { it is EditText && it.hint?.toString() == hint } as EditText).setText(text)
    }

    /** Plays the outside world for what the app opened: a browser page, another activity. */
    private fun followStartedActivities() {
        // Drains every start that Robolectric recorded for the activity and returns once none is
        // left.
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: return
            val data = intent.data
            println("app opened: ${intent.component?.className ?: intent.action} ${data ?: ""}")
            // An http or https VIEW intent stands for a browser: the page is fetched without
            // following redirects, and only its Location header matters.
            if (intent.action == Intent.ACTION_VIEW && data != null && data.scheme?.startsWith("http") == true) {
                // The browser: the page sends the user back to the app, when it does
                val client = OkHttpClient.Builder().followRedirects(false).build()
                val location = client.newCall(Request.Builder().url(data.toString()).build()).execute().use { it.header("Location") }
                // A Location that is not a web address is treated as a link back into the app.
                if (location != null && !location.startsWith("http")) {
                    println("browser returns to: $location")
                    // Delivered to the running activity, so onNewIntent handles it, for example by
                    // executing a PayPal payment.
                    controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
                    CheckoutScreen.settle()
                }
            } else if (intent.component != null) {
                @Suppress("UNCHECKED_CAST")
                val started = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
                println("  shows: ${CheckoutScreen.texts(started.window.decorView).joinToString(" | ")}")
            }
        }
    }

    private fun screenshot(file: File) {
        CheckoutScreen.settle()
        val root = activity.window.decorView
        val list = activity.checkoutFragment!!.requireView() as ViewGroup
        // The list's vertical position in the window.
        val top = IntArray(2).also { list.getLocationInWindow(it) }[1]
        // The height reaches down to the bottom of the lowest laid-out row, not to the window's
        // bottom; for example, a top of 100 and a lowest child bottom of 1200 give 1300.
        val height = top + ((0 until list.childCount).maxOfOrNull { list.getChildAt(it).bottom } ?: 0)
        // With no rows and the list at the top, the height is 0, and maxOf keeps the bitmap at
        // least 1 pixel high.
        val bitmap = Bitmap.createBitmap(root.width, maxOf(height, 1), Bitmap.Config.ARGB_8888)
        // Filled white first, so transparent areas come out white in the PNG.
        bitmap.eraseColor(android.graphics.Color.WHITE)
        root.draw(Canvas(bitmap))
        // Creates missing folders, so a path into a new folder works.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
