package com.obvizo.v2.commerce.core.users.data

import org.json.JSONObject

/** An HTTP reply: its status (0 when nothing came back) and its JSON body, if it has one. */
class AuthJWTResponse(val statusCode: Int, val jsonBody: JSONObject?) {
    fun is2XX(): Boolean = statusCode in 200..299
}
