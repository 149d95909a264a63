package com.obvizo.v2.core.data.stats

import android.net.Uri

/**
 * The UTM campaign parameters the app was opened with; they go with each commerce request.
 */
class UTMParamsManager private constructor() {

    val utmParams: MutableMap<String, String> = LinkedHashMap()

    /** Keeps the utm_* query parameters of the link that opened the app. */
    fun readFrom(uri: Uri?) {
        if (uri == null || uri.isOpaque) return
        for (name in uri.queryParameterNames) {
            if (name.startsWith("utm_")) utmParams[name] = uri.getQueryParameter(name) ?: ""
        }
    }

    companion object {
        private val INSTANCE by lazy { UTMParamsManager() }

        @JvmStatic
        fun getInstance(): UTMParamsManager = INSTANCE
    }
}
