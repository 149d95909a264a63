/*
 * Shows the field's options from the settings in a spinner added below the title, and reports the
 * selected option's text as the field data.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.obvizo.v2.data.Settings

/** One of the field's options, in a dropdown. */
class GBMatFieldDropdown(context: Context?) : GBMatFieldCommon(context) {

    private val mSpinner = Spinner(context).also { addView(it) }

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        mSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item,
            Settings.getGbsettingsSectionsFieldsOptions(sectionId, fieldId))
    }

    /**
     * With no options, selectedItem is null and an empty string is reported.
     */
    override fun getFieldData(): String? = toJson(mSpinner.selectedItem?.toString() ?: "")
}
