/*
 * Builds form field views from per-section settings and offers helpers that act on already-built
 * fields. createField picks a concrete class from the configured field type, wires the
 * type-specific extras and runs initField. It then optionally removes the vertical padding.
 * setDefaultFieldValue prefills name and mail text fields for a logged-in user, and
 * refreshDisplayedContent tells material fields to redraw.
 */
package com.obvizo.v2.commerce.core.forms.utils

import android.content.Context
import android.view.View
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldAddress
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBasic
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldBreak
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldCheckboxes
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldCommon
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldDatePicker
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldDropdown
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldFile
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldPrice
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldRadio
import com.obvizo.v2.commerce.core.forms.fields.GBMatFieldTimePicker
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.forms.fields.GBFieldCommon
import com.obvizo.v2.core.forms.fields.GBFieldEmpty
import com.obvizo.v2.core.forms.fields.GBFieldFile
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.FormsFieldType

class FormFactory
{
    companion object
    {
        fun createField(context: Context?, sectionId: String?, fieldId: String?, listener : GBFieldFile.FormFileFieldListener?, removeVerticalPadding : Boolean, childId : Int) : GBFieldCommon
        {
            // Any type not matched below, including a missing setting, yields a GBFieldEmpty so
            // callers always get a view back.
            val field = when(Settings.getGbsettingsSectionsFieldsFieldtype(sectionId, fieldId))
            {
                // Seven text-like types share GBMatFieldBasic, and only these receive the childId.
                FormsFieldType.SINGLE_LINE, FormsFieldType.MAIL, FormsFieldType.NAME, FormsFieldType.PHONE,
                FormsFieldType.WEBSITE, FormsFieldType.NUMBER, FormsFieldType.PARAGRAPH ->
                    GBMatFieldBasic(context).apply { this.childId = childId }
                FormsFieldType.SECTIONBREAK -> GBMatFieldBreak(context)
                FormsFieldType.RADIO -> GBMatFieldRadio(context)
                FormsFieldType.CHECKBOXES -> GBMatFieldCheckboxes(context)
                FormsFieldType.DROPDOWN -> GBMatFieldDropdown(context)
                FormsFieldType.DATE -> GBMatFieldDatePicker(context)
                FormsFieldType.TIME -> GBMatFieldTimePicker(context)
                FormsFieldType.PRICE -> GBMatFieldPrice(context)
                FormsFieldType.ADDRESS -> GBMatFieldAddress(context)
                // Only file fields take the listener; for other types it is ignored.
                FormsFieldType.FILES -> GBMatFieldFile(context).apply { setFormFieldListener(listener)}
                else -> GBFieldEmpty(context)
            }

            // Runs after construction for every branch, so each field reads its own settings
            // before padding is adjusted.
            field.initField(sectionId, fieldId)

            // Horizontal padding is kept and only the top and bottom are zeroed.
            if (removeVerticalPadding) field.setPadding(field.paddingLeft,0,field.paddingRight,0)
            return field
        }

        fun setDefaultFieldValue(formField : View)
        {
            when(formField)
            {
                is GBMatFieldBasic ->
                {
                    // Prefilling happens only when the user is logged in and the field is still
                    // blank, so text already typed is never overwritten; fields of other classes
                    // are left alone.
                    val emptyField = !Utils.isStringValid(formField.basicEditText.text.toString())

                    if (GBApiUserManager.instance().isLoggedIn && emptyField)
                    when (formField.formsFieldType) {
                        FormsFieldType.NAME -> { formField.setText(GBAppUser.instance().displayName) }
                        FormsFieldType.MAIL -> { formField.setText(GBAppUser.instance().email)}
                        else -> {}
                    }
                }
            }
        }

        fun refreshDisplayedContent(formField : View)
        {
            // Views that are not GBMatFieldCommon are ignored.
            when (formField)
            { is GBMatFieldCommon -> {formField.refreshDisplayedContent()}}
        }
    }
}
