/*
 * Robolectric tests for checkout parts built through PartsExamples: the bag reminder rows, the
 * quick-buy popup, and form fields made by FormFactory. Each test starts a checkout activity from
 * the sample order to host the part. Only the bag reminder test runs a local CommerceApiServer,
 * for its item images. Form rows are compared as text that shows the field class, its label, any
 * prefilled value and the JSON the field would send.
 */
package com.obvizo.v2.commerce.core.common

import android.app.TimePickerDialog
import android.content.DialogInterface
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasic
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldTimePicker
import com.obvizo.v2.commerce.core.forms.utils.FormFactory
import com.obvizo.v2.data.Settings
import com.obvizo.v2.launcher.CheckoutScreen
import com.obvizo.v2.launcher.PartsExamples
import com.obvizo.v2.stubs.CommerceApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PartsTest {

    /**
     * Each call starts a new activity; the API URL placeholder in order.json is left as it is.
     */
    private fun start() = CheckoutScreen.start(File("launcher/examples/order.json").readText(), false).get()

    /**
     * Builds the fields with the given IDs for section shop and returns each one as text.
     */
    private fun form(vararg ids: String) = PartsExamples.form(start(), "shop", ids.toList()).map { it.toString() }

    @Test
    fun bagReminderRowsShowStockImagesAndOnlyLastRowHidesItsSeparator() {
        val server = CommerceApiServer()
        val url = server.start()
        Settings.set("commerce_api_url", url)
        // The bag sample's URL placeholder is replaced so that item images load from this server.
        val rows = PartsExamples.bagReminder(start(), File("launcher/examples/bag.json").readText().replace("{commerce_api_url}", url))
        assertEquals(listOf(
            "Linen shirt", "Size: M | Color: Red", "x2", "59.80 EUR", "79.80 EUR", "[image]", "[separator]"), rows[0].texts)
        // An out-of-stock item shows that text instead of a quantity and a price.
        assertEquals(listOf("Canvas tote", "Out of stock", "[image]", "[separator]"), rows[1].texts)
        // The last row ends without the separator the other rows show.
        assertEquals(listOf("Gift card", "x1", "25.00 EUR"), rows[2].texts)
        assertEquals("BagReminderItemIndicator", rows[2].cell)
        server.stop()
    }

    @Test
    fun quickBuyPopupIsFoundByItsTagWithItsVariant() {
        assertEquals("QuickBuyPopupFragment found (product_id=p1, section_id=shop, variant_id=v1): " +
            "Quick buy | Product p1, variant v1 | Cancel", PartsExamples.quickBuy(start(), "shop", "p1", "v1"))
    }

    @Test
    fun formPrefillsNameAndMailOnlyForALoggedInUser() {
        // A guest gets empty name and mail fields.
        CheckoutScreen.setUser(null)
        assertEquals(listOf("GBMatFieldBasic: Name -> \"name\":\"\"", "GBMatFieldBasic: Email -> \"mail\":\"\"",
            "GBMatFieldBasic: Phone -> \"phone\":\"\""), form("name", "mail", "phone"))
        // Once signed in, name and mail are prefilled from the user, but phone stays empty even
        // though the user list holds one.
        CheckoutScreen.setUser(listOf("u1", "Ann Lee", "ann@example.com", "0600"))
        assertEquals(listOf("GBMatFieldBasic: Name | Ann Lee -> \"name\":\"Ann Lee\"",
            "GBMatFieldBasic: Email | ann@example.com -> \"mail\":\"ann@example.com\"",
            "GBMatFieldBasic: Phone -> \"phone\":\"\""), form("name", "mail", "phone"))
        val typed = FormFactory.createField(start(), "shop", "name", null, false, 0) as GBMatFieldBasic
        typed.setText("Bob")
        // setDefaultFieldValue must not overwrite text that was typed before it runs.
        FormFactory.setDefaultFieldValue(typed)
        assertEquals("\"name\":\"Bob\"", typed.getFieldData())
    }

    @Test
    fun timePickerShowsItsDefaultAndGivesThePickedTime() {
        val field = PartsExamples.form(start(), "shop", listOf("time"))[0].field as GBMatFieldTimePicker
        // The time field's default, 14:30, shows both as its value and in its data.
        assertEquals("GBMatFieldTimePicker: Pickup time | 14:30 -> \"time\":\"14:30\"", PartsExamples.FormRow(field).toString())
        field.performClick()
        val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
        // The picker dialog opens at that same default.
        assertEquals(listOf(14, 30), shadowOf(dialog).let { listOf(it.hourOfDay, it.minute) })
        dialog.updateTime(9, 5)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the dialog's callback reach the field before its data is read.
        CheckoutScreen.idle()
        // Hour and minute are written without zero padding, so 9 and 5 give "9:5".
        assertEquals("\"time\":\"9:5\"", field.getFieldData())
    }

    @Test
    fun timeFieldWithoutAValidDefaultKeepsTheCurrentTime() {
        // Builds the same unpadded H:M string from the clock.
        val now = { Calendar.getInstance().let { "\"closing\":\"${it.get(Calendar.HOUR_OF_DAY)}:${it.get(Calendar.MINUTE)}\"" } }
        val before = now()
        val data = PartsExamples.form(start(), "shop", listOf("closing"))[0].field.getFieldData()
        // Reading the clock before and after lets the test pass if the minute changes while the
        // form is built.
        assertTrue(data, data == before || data == now())
    }
}
