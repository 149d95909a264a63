package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Image view whose height is a percentage of its width (100: square).
 */
class PercentageImageView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    var mPercentage = 100

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredWidth * mPercentage / 100)
    }
}
