/*
 * A form field that holds a time of day in a Calendar, shows it in a picker button and lets the
 * user change the hour and minute through a dialog. initField creates the Calendar, applies any
 * configured default time and then displays it. The other methods dereference the Calendar with
 * !!, so initField has to run before them. Choosing a time in the dialog updates the Calendar and
 * then redraws the button, and getFieldData turns the stored hour and minute into a JSON key/value
 * fragment.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class GBMatFieldTimePicker : GBMatFieldBasePicker
{

    var mCurrentDate : Calendar? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initField(sectionId: String?, fieldId: String?)
    {
        super.initField(sectionId, fieldId)
        mCurrentDate = Calendar.getInstance()

        val defaultTime = Settings.getGbsettingsSectionsFieldsDefaulttime(sectionId, fieldId)

        // The default is parsed with the same pattern used for display; if parsing fails, the
        // exception is swallowed and the field keeps the current time.
        if (Utils.isStringValid(defaultTime)) { try{ val format = SimpleDateFormat(Languages.getGB_DATEHOUR()); mCurrentDate?.let { it.time = format.parse(defaultTime) } } catch (e : Exception){} }
        refreshTimeDisplay()
    }

    internal fun refreshTimeDisplay()
    {
        val  button = findViewById<GBMatEditText>(R.id.view_field_picker_button)
        val formattedDate = SimpleDateFormat(Languages.getGB_DATEHOUR()).format(Date(mCurrentDate!!.timeInMillis))
        button.setText(formattedDate)
    }

    internal fun refreshTime(hourOfDay: Int, minute: Int)
    {
        // Only the Calendar changes here, so callers must call refreshTimeDisplay afterwards, as
        // the click listener does.
        mCurrentDate!!.set(Calendar.HOUR_OF_DAY, hourOfDay)
        mCurrentDate!!.set(Calendar.MINUTE, minute)
    }

    override fun managePickerButtonClick()
    {
        setOnClickListener { GBMaterialAlerts.getDialogForTimePicker(context, mCurrentDate!!.get(Calendar.HOUR_OF_DAY), mCurrentDate!!.get(Calendar.MINUTE)) { hourOfDay, minutes -> refreshTime(hourOfDay, minutes)
            refreshTimeDisplay()}.show()}
    }

    override fun refreshData() { refreshTimeDisplay() }

    protected fun formatToJson(value : String?) : String { return "\""+mId+"\":\""+value+"\""}

    override fun getFieldData(): String
    {
        // The hour and minute are not zero-padded, so 9:05 is sent as "9:5".
        return formatToJson(mCurrentDate!!.get(Calendar.HOUR_OF_DAY).toString()+":"+mCurrentDate!!.get(Calendar.MINUTE))
    }
}
