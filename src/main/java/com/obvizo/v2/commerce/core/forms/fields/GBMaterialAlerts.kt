package com.obvizo.v2.commerce.core.forms.fields

import android.app.TimePickerDialog
import android.content.Context

object GBMaterialAlerts {
    /** A 24-hour time picker opened at hour:minute, calling back with the picked time. */
    fun getDialogForTimePicker(context: Context, hour: Int, minute: Int, listener: (Int, Int) -> Unit) =
        TimePickerDialog(context, { _, h, m -> listener(h, m) }, hour, minute, true)
}
