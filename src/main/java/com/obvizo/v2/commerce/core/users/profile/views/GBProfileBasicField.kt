/*
 * A label stacked above an input; setLabel writes one string to both the label and the input's
 * hint, and text reads and writes the input.
 */
package com.obvizo.v2.commerce.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.obvizo.v2.core.common.views.GBTextView

/** A labelled text input; in a layout, its label is android:hint. */
class GBProfileBasicField @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val mLabel = GBTextView(context)
    val mInput = EditText(context)

    init {
        orientation = VERTICAL
        addView(mLabel)
        addView(mInput)
        // Only android:hint is requested, so it sits at index 0; recycle releases the TypedArray.
        getContext().obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint)).apply { getString(0)?.let(::setLabel) }.recycle()
    }

    fun setLabel(label: String) {
        mLabel.text = label
        mInput.hint = label
    }

    var text: String
        get() = mInput.text.toString()
        set(value) {
            // Skipping an equal value keeps the cursor where it is and fires no text watchers.
            if (value != text) mInput.setText(value)
        }
}
