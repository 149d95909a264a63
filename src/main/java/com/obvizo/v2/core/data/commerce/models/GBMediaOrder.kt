package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.CommonConstants

/** An image on the media server. */
class GBMediaOrder {
    var url: String? = null

    /** The image's address in a format (such as a thumbnail format) and a size. */
    fun getMediaUrl(format: String?, size: CommonConstants.ImageSize): String =
        "$url?format=${format ?: ""}&size=${size.name.lowercase()}"
}
