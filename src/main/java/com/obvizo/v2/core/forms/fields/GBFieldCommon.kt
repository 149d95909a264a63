/*
 * The base form field. initField copies the field's id, type and title from the section's
 * settings, and subclasses override getFieldData to return their value as a JSON key-value
 * fragment.
 */
package com.obvizo.v2.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.FormsFieldType

/** A form field, set up from its settings in a section. */
open class GBFieldCommon : LinearLayout {

    var mId: String? = null
    var formsFieldType: FormsFieldType? = null
    var mTitle: String? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Overrides must call super first, because toJson reads mId.
     */
    open fun initField(sectionId: String?, fieldId: String?) {
        mId = fieldId
        formsFieldType = Settings.getGbsettingsSectionsFieldsFieldtype(sectionId, fieldId)
        mTitle = Settings.getGbsettingsSectionsFieldsTitle(sectionId, fieldId)
    }

    open fun getFieldData(): String? = null

    /**
     * Builds "id":"value" with no braces; for example, mId color and value red give "color":"red".
     */
    protected fun toJson(value: String?) = "\"$mId\":\"$value\""
}
