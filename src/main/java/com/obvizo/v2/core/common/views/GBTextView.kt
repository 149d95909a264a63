package com.obvizo.v2.core.common.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import com.obvizo.v2.data.DesignSettings

/**
 * The app's text view: it takes its style from a font of the design settings.
 */
open class GBTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    fun setGBFont(font: DesignSettings.GBFont?) {
        if (font == null) return
        typeface = Typeface.create(font.family, Typeface.NORMAL)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
        setTextColor(font.color)
    }
}
