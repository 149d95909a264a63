/*
 * Asks the commerce API to pay an order through MercadoPago. payOrderMercadoPago builds the
 * endpoint from the store ID and the order ID, and adds a return URL that carries the order and
 * section. It posts the request on a pooled background thread. The reply is parsed into a
 * CommerceAPIResponse of GBPaymentResponse and given to the listener on that same background
 * thread, so a caller must switch to the main thread before touching views.
 */
package com.obvizo.v2.payment.mercadopago.core.data

import com.obvizo.v2.commerce.core.data.CommerceAPIUrlHelper
import com.obvizo.v2.commerce.core.data.requests.CommerceAPIUtils
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequests
import com.obvizo.v2.core.common.utils.DownloadRunnable
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.stats.UTMParamsManager
import com.obvizo.v2.data.Settings

import org.json.JSONObject

/**
 * Sends the MercadoPago payment request for an order; the reply (pending with an authorization
 * URL, or final) reaches the listener on the executor's thread.
 */
object MercadoPagoAPIManager {

    /**
     * The two %s slots take, in order, the store ID from Settings and the order ID.
     */
    private var COMMERCE_PAY_MERCADOPAGO_ORDER = "/commerceapi/v1.3/front/payment/%s/order/%s/mercadopago/pay/"

    fun payOrderMercadoPago(orderId: String?, sectionId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>) {
        // A null orderId is written as the text "null", both here by String.format and below in
        // the return URL.
        val url = CommerceAPIUrlHelper.getCommerceApiBaseUrl(false) +
            String.format(COMMERCE_PAY_MERCADOPAGO_ORDER, Settings.getWebzineid(), orderId)
        // Where MercadoPago sends the user back once the payment was authorized.
        val paramsJSON = JSONObject().put(
            "return_url",
            CommerceAPIUtils.getCommercePaymentBaseUrl() + "?orderId=" + orderId + "&sectionId=" + sectionId
        )
        GBThreadPoolExecutor.instance().execute(
            object : DownloadRunnable(1, url) {
                override fun run() {
                    val authJWTResponse =
                        AuthJWTRequests.post(mUrl, paramsJSON, UTMParamsManager.getInstance().utmParams, 30000, 2)
                    // A new response object is made for each request, so listeners never share
                    // one.
                    val response = CommerceAPIResponse<GBPaymentResponse>()
                    // handleAPIResponse fills response in place; the listener then receives that
                    // filled object, whether the call succeeded or not.
                    CommerceAPIResponse.handleAPIResponse(authJWTResponse, GBPaymentResponse::class.java, false, response)
                    listener.onRequestResponse(response)
                }
            })
    }
}
