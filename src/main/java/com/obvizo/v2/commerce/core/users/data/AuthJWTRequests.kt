/*
 * post, patch and get differ only in verb and body, and all go through request. A network failure
 * is logged and comes back as an AuthJWTResponse with status 0; no exception is thrown to the
 * caller.
 */
package com.obvizo.v2.commerce.core.users.data

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.users.data.GBAppUser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Blocking JSON requests to the commerce API, with the UTM parameters in the query and the
 * logged-in user's token. A request that gets no reply, or a 5XX, is tried again up to `retries`
 * times.
 */
object AuthJWTRequests {

    private const val TAG = "AuthJWTRequests"
    private val JSON = "application/json; charset=utf-8".toMediaType()
    /**
     * One shared client; each request derives a copy with its own timeout, which keeps the shared
     * connection pool.
     */
    private val client = OkHttpClient()

    @JvmStatic
    @JvmOverloads
    fun post(url: String, params: JSONObject, utmParams: Map<String, String>?, timeout: Int, retries: Int = 0) =
        request("POST", url, params.toString().toRequestBody(JSON), utmParams, timeout, retries)

    @JvmStatic
    fun patch(url: String, params: JSONObject, utmParams: Map<String, String>?, timeout: Int, retries: Int) =
        request("PATCH", url, params.toString().toRequestBody(JSON), utmParams, timeout, retries)

    @JvmStatic
    fun get(url: String, utmParams: Map<String, String>?, timeout: Int, retries: Int) =
        request("GET", url, null, utmParams, timeout, retries)

    private fun request(
        method: String,
        url: String,
        body: RequestBody?,
        utmParams: Map<String, String>?,
        timeout: Int,
        retries: Int
    ): AuthJWTResponse {
        val httpUrl = url.toHttpUrl().newBuilder().apply {
            utmParams?.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        val builder = Request.Builder().url(httpUrl).method(method, body)
        val token = GBAppUser.instance().token
        // The header is sent only if a token is stored and isLoggedIn is true, which needs a
        // non-blank user id.
        if (GBApiUserManager.instance().isLoggedIn && token != null) {
            builder.header("Authorization", "Bearer $token")
        }
        // callTimeout is in milliseconds and covers the whole call, including reading the body; in
        // OkHttp, 0 means no limit.
        val timedClient = client.newBuilder().callTimeout(timeout.toLong(), TimeUnit.MILLISECONDS).build()
        var reply = AuthJWTResponse(0, null)
        // For example, retries = 2 gives up to three attempts: 0, 1 and 2.
        for (attempt in 0..retries) {
            reply = try {
                timedClient.newCall(builder.build()).execute().use { response ->
                    val text = response.body?.string()
                    // A body that is not a JSON object, such as an empty body, HTML or an array,
                    // leaves jsonBody null but keeps the status code.
                    AuthJWTResponse(response.code, text?.let { runCatching { JSONObject(it) }.getOrNull() })
                }
            } catch (e: IOException) {
                GBLog.w(TAG, "$method $url: ${e.message}")
                AuthJWTResponse(0, null)
            }
            // Any real status below 500, 4XX included, ends the loop. A status of 0 or a 5XX tries
            // again, and after the last attempt that reply is returned.
            if (reply.statusCode in 1..499) break
        }
        return reply
    }
}
