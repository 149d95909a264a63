/*
 * Sends the offline payment request for an order on a background pool and passes the parsed reply
 * to a listener. payOrderOfflinePayment builds the URL from the site id and the order id. A
 * DownloadRunnable then posts an empty JSON body and parses the raw reply into a
 * GBPaymentResponse.
 */
package com.obvizo.v2.payment.offlinepayment.core.data

import com.obvizo.v2.commerce.core.data.CommerceAPIUrlHelper
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequests
import com.obvizo.v2.core.common.utils.DownloadRunnable
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.stats.UTMParamsManager
import com.obvizo.v2.data.Settings

import org.json.JSONObject

object OfflinePaymentAPIManager {

    /*** URLs ***/
    private var COMMERCE_GET_OFFLINEPAYMENT_EXECUTEPAYMENT =
        "/commerceapi/v1.3/front/payment/%s/order/%s/offline/pay/"

    /*** API Manager methods ***/
    fun payOrderOfflinePayment(orderId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>) {
        val url = getOfflinePaymentURL(orderId)
        // The body stays empty, so the order is identified only by the URL path.
        val paramsJSON = JSONObject()
        GBThreadPoolExecutor.instance().execute(
            object : DownloadRunnable(1, url) {
                override fun run() {
                    val authJWTResponse =
                        AuthJWTRequests.post(mUrl, paramsJSON, UTMParamsManager.getInstance().utmParams, 30000)
                    val response = CommerceAPIResponse<GBPaymentResponse>()
                    CommerceAPIResponse.handleAPIResponse(
                        authJWTResponse, GBPaymentResponse::class.java, false,
                        response
                    )
                    // Called from inside run(), so it runs on the executor's thread, not on the
                    // caller's. The listener always gets a non-null response object, because one
                    // is created above for each request.
                    listener.onRequestResponse(response)
                }
            })
    }

    private fun getOfflinePaymentURL(orderId: String?): String {
        // For example, site id W and orderId 42 give base +
        // /commerceapi/v1.3/front/payment/W/order/42/offline/pay/. String.format turns a null
        // orderId into the text "null".
        return CommerceAPIUrlHelper.getCommerceApiBaseUrl(false) + String.format(
            COMMERCE_GET_OFFLINEPAYMENT_EXECUTEPAYMENT,
            Settings.getWebzineid(),
            orderId
        )
    }
}
