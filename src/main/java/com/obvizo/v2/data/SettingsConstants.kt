/*
 * Lists the kinds of field a store form can be built from.
 */
package com.obvizo.v2.data

object SettingsConstants {
    enum class FormsFieldType {
        SINGLE_LINE, MAIL, NAME, PHONE, WEBSITE, NUMBER, PARAGRAPH, SECTIONBREAK, RADIO, CHECKBOXES,
        DROPDOWN, DATE, TIME, PRICE, ADDRESS, FILES
    }
}
