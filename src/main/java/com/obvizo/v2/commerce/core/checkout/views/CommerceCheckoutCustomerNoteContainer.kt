/*
 * A vertical cell holding a title and an editable note field. initUI styles both from the
 * section's parameters, and CustomerNoteReadyToPayObserver reads the field's text when payment is
 * checked.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.content.res.ColorStateList
import android.widget.EditText
import android.widget.LinearLayout
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings.GBFont

class CommerceCheckoutCustomerNoteContainer(context: Context?) : LinearLayout(context) {

    class UIParams(val sectionId: String, val titleFont: GBFont, val title: String, val noteFont: GBFont,
                   val lineColor: Int, val placeholder: String, val placeholderColor: Int)

    /**
     * Null unless the context is a CommerceCheckoutActivity; the safe cast means no exception is
     * thrown for other contexts.
     */
    val mViewModel = (context as? CommerceCheckoutActivity)?.viewModel
    private val mTitle = GBTextView(context)
    /**
     * Public so the ready-to-pay observer can read what was typed.
     */
    val mNote = EditText(context)

    init {
        orientation = VERTICAL
        // Padding is given in raw pixels, not dp.
        setPadding(24, 16, 24, 16)
        addView(mTitle)
        addView(mNote)
    }

    fun initUI(params: UIParams) {
        mTitle.text = params.title
        mTitle.setGBFont(params.titleFont)
        mNote.textSize = params.noteFont.size
        mNote.setTextColor(params.noteFont.color)
        // Tints the field's underline with the section's line colour.
        mNote.backgroundTintList = ColorStateList.valueOf(params.lineColor)
        mNote.hint = params.placeholder
        mNote.setHintTextColor(params.placeholderColor)
    }
}
