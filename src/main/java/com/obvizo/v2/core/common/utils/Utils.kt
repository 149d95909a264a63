package com.obvizo.v2.core.common.utils

object Utils {
    /** True for a string with something other than blanks in it. */
    @JvmStatic
    fun isStringValid(value: String?): Boolean = !value.isNullOrBlank()
}
