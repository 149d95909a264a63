/*
 * Base for fields whose value comes from a picker. It inflates the picker layout and wires the
 * click handler once initField has run. It refreshes the shown value whenever the displayed
 * content is refreshed and reports the picker button's text as the field data.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText

/** A field whose value is chosen in a picker opened by clicking the field. */
abstract class GBMatFieldBasePicker : GBMatFieldCommon {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        inflate(context, R.layout.view_form_field_picker, this)
    }

    /**
     * The click handler is installed after the base init, so subclasses see the field's settings
     * already applied.
     */
    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        managePickerButtonClick()
    }

    abstract fun managePickerButtonClick()

    abstract fun refreshData()

    override fun refreshDisplayedContent() {
        super.refreshDisplayedContent()
        refreshData()
    }

    /**
     * The value is whatever text the button shows, e.g. the date string written by refreshData.
     */
    override fun getFieldData(): String? = toJson(findViewById<GBMatEditText>(R.id.view_field_picker_button).text.toString())
}
