/*
 * Finds a section's design block by the DesignType's key and falls back when a block or key is
 * missing: black for colours, 100 for opacity, and a 14 sp black sans-serif font. Each public
 * getter names one key and goes through color, opacity or font, while the checkout button reads a
 * nested object.
 */
package com.obvizo.v2.data

import android.graphics.Color
import org.json.JSONObject

/**
 * Design values of a section, read from its "design" block in the settings file, one block per
 * DesignType.
 */
object DesignSettings {

    enum class DesignType(val key: String) {
        COMMERCE_BAG("commerce_bag")
    }

    /** A text style: a font family the system has, a size in sp and a colour. */
    class GBFont(val family: String, val size: Float, val color: Int)

    class GBButtonSettings(val backgroundColor: Int, val font: GBFont)

    /**
     * An unknown section, or a missing design block or type, gives an empty object, so each lookup
     * falls back to its default instead of failing.
     */
    private fun design(sectionId: String?, type: DesignType): JSONObject =
        Settings.getSection(sectionId).optJSONObject("design")?.optJSONObject(type.key) ?: JSONObject()

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse; only a missing key
     * gets the default.
     */
    private fun color(sectionId: String?, type: DesignType, key: String): Int =
        Color.parseColor(design(sectionId, type).optString(key, "#000000"))

    /**
     * A missing key gives 100, and the value is not clamped here.
     */
    private fun opacity(sectionId: String?, type: DesignType, key: String): Int =
        design(sectionId, type).optInt(key, 100)

    /**
     * Each part falls back on its own, so a font object holding only a size still gets sans-serif
     * and black; optDouble keeps 14 when the size is not a number.
     */
    private fun font(value: JSONObject?): GBFont = GBFont(
        value?.optString("family", "sans-serif") ?: "sans-serif",
        value?.optDouble("size", 14.0)?.toFloat() ?: 14f,
        Color.parseColor(value?.optString("color", "#000000") ?: "#000000")
    )

    private fun font(sectionId: String?, type: DesignType, key: String): GBFont =
        font(design(sectionId, type).optJSONObject(key))
    /**
     * Background colour and opacity are separate keys; for example, #FFFFFF with opacity 50
     * describes a half-transparent white list.
     */
    fun getGbsettingsSectionsDesignCheckoutInfosListbackgroundcolor(sectionId: String?, type: DesignType) = color(sectionId, type, "checkout_infos_listbackgroundcolor")
    fun getGbsettingsSectionsDesignCheckoutInfosListbackgroundopacity(sectionId: String?, type: DesignType) = opacity(sectionId, type, "checkout_infos_listbackgroundopacity")
    fun getGbsettingsSectionsDesignCheckoutInfosBlocktitlefont(sectionId: String?, type: DesignType) = font(sectionId, type, "checkout_infos_blocktitlefont")
    fun getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId: String?, type: DesignType) = font(sectionId, type, "checkout_infos_subtitlefont")
    fun getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId: String?, type: DesignType) = color(sectionId, type, "checkout_infos_hintcolor")
    fun getGbsettingsSectionsDesignCheckoutOrderListbackgroundcolor(sectionId: String?, type: DesignType) = color(sectionId, type, "checkout_order_listbackgroundcolor")
    fun getGbsettingsSectionsDesignCheckoutOrderListbackgroundopacity(sectionId: String?, type: DesignType) = opacity(sectionId, type, "checkout_order_listbackgroundopacity")
    fun getGbsettingsSectionsDesignCheckoutOrderBlocktitlefont(sectionId: String?, type: DesignType) = font(sectionId, type, "checkout_order_blocktitlefont")
    fun getGbsettingsSectionsDesignCheckoutOrderSubtitlefont(sectionId: String?, type: DesignType) = font(sectionId, type, "checkout_order_subtitlefont")
    fun getGbsettingsSectionsDesignCheckoutOrderTextfont(sectionId: String?, type: DesignType) = font(sectionId, type, "checkout_order_textfont")

    /**
     * A missing button object gives a black background and the default font; the font is read from
     * the button's own "font" key.
     */
    fun getGbsettingsSectionsDesignCheckoutOrderCheckoutbutton(sectionId: String?, type: DesignType): GBButtonSettings {
        val button = design(sectionId, type).optJSONObject("checkout_order_checkoutbutton")
        return GBButtonSettings(
            Color.parseColor(button?.optString("backgroundcolor", "#000000") ?: "#000000"),
            font(button?.optJSONObject("font"))
        )
    }
    fun getGbsettingsSectionsDesignCheckoutOrderSeparatorcolor(sectionId: String?, type: DesignType) = color(sectionId, type, "checkout_order_separatorcolor")
}
