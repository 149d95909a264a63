package com.obvizo.v2.core.common.utils.ui

import android.graphics.Color

object UiUtils {
    /** The colour with its alpha set to an opacity given in percent (0 to 100). */
    @JvmStatic
    fun addOpacity(color: Int, opacity: Int): Int =
        Color.argb(opacity.coerceIn(0, 100) * 255 / 100, Color.red(color), Color.green(color), Color.blue(color))
}
