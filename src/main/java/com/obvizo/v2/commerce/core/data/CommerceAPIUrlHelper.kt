package com.obvizo.v2.commerce.core.data

import com.obvizo.v2.data.Settings

object CommerceAPIUrlHelper {
    /**
     * The commerce API's address from the settings ("commerce_api_url"), with or without its
     * trailing slash.
     */
    @JvmStatic
    fun getCommerceApiBaseUrl(withTrailingSlash: Boolean): String {
        val url = Settings.getString("commerce_api_url")!!.trimEnd('/')
        return if (withTrailingSlash) "$url/" else url
    }
}
