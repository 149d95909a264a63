/*
 * Holds a Calendar that starts at today. Clicking the field opens a date dialog seeded with the
 * current value. Each pick updates the calendar and rewrites the field text in yyyy-MM-dd form.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.app.DatePickerDialog
import android.content.Context
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A date, today until one is picked. */
class GBMatFieldDatePicker(context: Context?) : GBMatFieldBasePicker(context) {

    private val mDate = Calendar.getInstance()

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        refreshData()
    }

    override fun managePickerButtonClick() {
        setOnClickListener {
            // The dialog's month is zero-based, as Calendar's is, so it is set as given.
            DatePickerDialog(context, { _, year, month, day -> mDate.set(year, month, day); refreshData() },
                mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    override fun refreshData() {
        // Locale.US keeps Western digits whatever the device locale.
        findViewById<GBMatEditText>(R.id.view_field_picker_button).setText(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(mDate.time))
    }
}
