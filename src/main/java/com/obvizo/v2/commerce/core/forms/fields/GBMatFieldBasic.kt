/*
 * A text input under the common title, whose edit text comes from its own layout. initField
 * optionally reassigns that view's id and picks the keyboard from the field's form type, and
 * getFieldData returns the typed text through toJson.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.text.InputType
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.data.SettingsConstants.FormsFieldType

/** A text field, its keyboard chosen by the field's type. */
open class GBMatFieldBasic(context: Context?) : GBMatFieldCommon(context) {

    /**
     * When set before initField, it replaces the edit text's id; 0 keeps the id from the layout.
     */
    var childId = 0
    val basicEditText: GBMatEditText

    init {
        inflate(context, R.layout.view_form_field_basic, this)
        basicEditText = findViewById(R.id.view_field_edit_text)
    }

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        if (childId != 0) basicEditText.id = childId
        // PRICE allows decimals while NUMBER allows only whole numbers; any type not listed gets a
        // plain text keyboard.
        basicEditText.inputType = when (formsFieldType) {
            FormsFieldType.MAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            FormsFieldType.NAME -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME
            FormsFieldType.PHONE -> InputType.TYPE_CLASS_PHONE
            FormsFieldType.WEBSITE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            FormsFieldType.NUMBER -> InputType.TYPE_CLASS_NUMBER
            FormsFieldType.PRICE -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // PARAGRAPH is the only type that allows several lines.
            FormsFieldType.PARAGRAPH -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            FormsFieldType.ADDRESS -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT
        }
    }

    fun setText(text: String?) = basicEditText.setText(text)

    override fun getFieldData(): String? = toJson(basicEditText.text.toString())
}
