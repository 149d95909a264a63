/*
 * Adds one checkbox per option from the settings when the field is initialised, and reports the
 * checked ones as a single comma-joined string.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.widget.CheckBox
import com.obvizo.v2.data.Settings

/** Any of the field's options, one checkbox each. */
class GBMatFieldCheckboxes(context: Context?) : GBMatFieldCommon(context) {

    private val mBoxes = mutableListOf<CheckBox>()

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        Settings.getGbsettingsSectionsFieldsOptions(sectionId, fieldId).forEach { option ->
            mBoxes.add(CheckBox(context).apply { text = option }.also { addView(it) })
        }
    }

    /**
     * Checked "A" and "C" give "A,C"; with none checked the string is empty.
     */
    override fun getFieldData(): String? = toJson(mBoxes.filter { it.isChecked }.joinToString(",") { it.text })
}
