/*
 * Thin wrappers over android.util.Log that turn a null message into an empty string.
 */
package com.obvizo.v2.core.common.utils

import android.util.Log

object GBLog {
    @JvmStatic fun d(tag: String, message: String?) { Log.d(tag, message ?: "") }
    @JvmStatic fun i(tag: String, message: String?) { Log.i(tag, message ?: "") }
    @JvmStatic fun w(tag: String, message: String?) { Log.w(tag, message ?: "") }
    @JvmStatic fun e(tag: String, message: String?, throwable: Throwable? = null) { Log.e(tag, message ?: "", throwable) }
}
