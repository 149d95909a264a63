/*
 * Base of the form fields here: a vertical layout with a title view added first, so subclass
 * inputs appear below it. The title is copied from mTitle on initField and again on each
 * refreshDisplayedContent.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.forms.fields.GBFieldCommon

/** A form field showing its title above its input. */
open class GBMatFieldCommon : GBFieldCommon {

    protected val mTitleView: GBTextView

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = VERTICAL
        // Created in init, before any subclass init adds its input.
        mTitleView = GBTextView(context)
        addView(mTitleView)
    }

    override fun initField(sectionId: String?, fieldId: String?) {
        super.initField(sectionId, fieldId)
        mTitleView.text = mTitle
    }

    open fun refreshDisplayedContent() {
        mTitleView.text = mTitle
    }
}
