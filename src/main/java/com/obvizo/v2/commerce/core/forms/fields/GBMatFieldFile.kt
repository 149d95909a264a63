/*
 * A form field made of one button; a tap passes the field itself to the file listener, so the
 * screen holding the form can pick the file.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.widget.Button
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.forms.fields.GBFieldFile

/** A file: its button asks the form's listener to pick one. */
class GBMatFieldFile(context: Context?) : GBMatFieldCommon(context) {

    private var mListener: GBFieldFile.FormFileFieldListener? = null
    private val mButton = Button(context).apply { setText(R.string.form_field_file_choose) }.also { addView(it) }

    init {
        // Taps made before setFormFieldListener is called are ignored.
        mButton.setOnClickListener { mListener?.onFileFieldClick(this) }
    }

    fun setFormFieldListener(listener: GBFieldFile.FormFileFieldListener?) {
        mListener = listener
    }
}
