package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.EditText
import android.widget.LinearLayout
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings

/** The customer note: a title and the note the user types for the seller. */
class CommerceCheckoutCustomerNoteContainer(context: Context?) : LinearLayout(context) {

    class UIParams(
        val sectionId: String,
        val titleFont: DesignSettings.GBFont,
        val title: String,
        val noteFont: DesignSettings.GBFont,
        val lineColor: Int,
        val placeholder: String,
        val placeholderColor: Int
    )

    val mViewModel: CommerceCheckoutViewModel? = (context as? CommerceCheckoutActivity)?.viewModel
    val mTitle = GBTextView(context)
    val mNote = EditText(context)

    init {
        orientation = VERTICAL
        setPadding(24, 16, 24, 16)
        addView(mTitle)
        addView(mNote, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun initUI(params: UIParams) {
        mTitle.text = params.title
        mTitle.setGBFont(params.titleFont)
        mNote.typeface = Typeface.create(params.noteFont.family, Typeface.NORMAL)
        mNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.noteFont.size)
        mNote.setTextColor(params.noteFont.color)
        mNote.backgroundTintList = ColorStateList.valueOf(params.lineColor)
        mNote.hint = params.placeholder
        mNote.setHintTextColor(params.placeholderColor)
    }
}
