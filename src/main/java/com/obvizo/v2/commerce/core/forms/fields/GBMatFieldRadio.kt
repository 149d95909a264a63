/*
 * A form field with one radio button per option in its settings; it reports the checked option's
 * text as a JSON pair.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.data.Settings

/** One choice among the field's options. */
class GBMatFieldRadio(context: Context?) : GBMatFieldCommon(context) {

    private val mGroup = RadioGroup(context).also { addView(it) }

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        // Generated ids let the group report which button is checked.
        Settings.getGbsettingsSectionsFieldsOptions(sectionId, fieldId).forEach { option ->
            mGroup.addView(RadioButton(context).apply { id = generateViewId(); text = option })
        }
    }

    /**
     * With nothing checked the id is -1, which finds no view, so the value is empty.
     */
    override fun getFieldData(): String? = toJson(findViewById<RadioButton>(mGroup.checkedRadioButtonId)?.text?.toString() ?: "")
}
