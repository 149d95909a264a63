/*
 * Calls the PayPal transaction endpoints of the commerce API in two steps. payOrderPaypal creates
 * a transaction for an order, and postPaypalExecutePayment later completes it with a payer id and
 * a transaction id. Both steps build their URL from the site id and the order id and run the
 * request inside a DownloadRunnable on GBThreadPoolExecutor. Each parses the reply as a
 * GBPaymentResponse and passes it to the listener from the worker thread.
 */
package com.obvizo.v2.payment.paypal.core.data

import com.obvizo.v2.commerce.core.data.CommerceAPIUrlHelper
import com.obvizo.v2.commerce.core.data.requests.CommerceAPIUtils
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequests
import com.obvizo.v2.core.common.utils.DownloadRunnable
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.stats.UTMParamsManager
import com.obvizo.v2.data.Settings

import org.json.JSONObject

object PaypalPaymentAPIManager {

    /*** Log tag ***/
    private const val TAG = "PaypalPaymentAPIManager"

    /*** URLs ***/
    private var COMMERCE_GET_PAYPAL_CREATEPAYMENT = "/commerceapi/v1.3/front/payment/%s/order/%s/paypal/v2/transaction/"
    /**
     * Uses the same path as the create URL with the transaction id added. For example, order 42
     * and transaction T give .../order/42/paypal/v2/transaction/T/.
     */
    private var COMMERCE_GET_PAYPAL_EXECUTEPAYMENT = "/commerceapi/v1.3/front/payment/%s/order/%s/paypal/v2/transaction/%s/"

    /** Paypal payment **/
    private fun getPaypalCreatePaymentURL(orderId: String?): String {
        return (CommerceAPIUrlHelper.getCommerceApiBaseUrl(false)
                + String.format(COMMERCE_GET_PAYPAL_CREATEPAYMENT, Settings.getWebzineid(), orderId))
    }

    fun payOrderPaypal(orderId: String?, sectionId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>) {
        val paramsJSON = JSONObject()
        val url = getPaypalCreatePaymentURL(orderId)
        try {
            // return_url is the payment base URL plus query values. For example, orderId 42 and
            // sectionId 7 give base?orderId=42&sectionId=7. Null ids become the text "null"
            // through string concatenation.
            paramsJSON.put(
                "return_url",
                CommerceAPIUtils.getCommercePaymentBaseUrl() + "?orderId=" + orderId + "&sectionId=" + sectionId
            )
        } catch (e: Exception) {
            // A failed put is only logged, and the request still goes out with whatever body was
            // built.
            GBLog.e(TAG, e.message, e)
        }
        GBThreadPoolExecutor.instance().execute(
            object : DownloadRunnable(1, url) {
                override fun run() {
                    // The create step uses POST, while the execute step below uses PATCH on the
                    // transaction URL.
                    val authJWTResponse =
                        AuthJWTRequests.post(mUrl, paramsJSON, UTMParamsManager.getInstance().utmParams, 30000)
                    val response = CommerceAPIResponse<GBPaymentResponse>()
                    CommerceAPIResponse.handleAPIResponse(
                        authJWTResponse,
                        GBPaymentResponse::class.java,
                        false,
                        response
                    )
                    listener.onRequestResponse(response)
                }
            })
    }

    private fun getPaypalExecutePaymentURL(orderId: String?, transactionId: String?): String {
        return (CommerceAPIUrlHelper.getCommerceApiBaseUrl(false)
                + String.format(COMMERCE_GET_PAYPAL_EXECUTEPAYMENT, Settings.getWebzineid(), orderId, transactionId))
    }

    fun postPaypalExecutePayment(
        orderId: String?,
        payerId: String?,
        transactionId: String?,
        listener: CommerceAPIManagerListener<GBPaymentResponse>
    ) {
        val url = getPaypalExecutePaymentURL(orderId, transactionId)
        val paramsJSON = JSONObject()
        try {
            // With a null payerId, org.json stores no payer_id key, so the body is sent as an
            // empty object.
            paramsJSON.put("payer_id", payerId)
        } catch (e: Exception) {
            GBLog.e(TAG, e.message, e)
        }
        GBThreadPoolExecutor.instance().execute(
            object : DownloadRunnable(1, url) {
                override fun run() {
                    val authJWTResponse =
                        AuthJWTRequests.patch(mUrl, paramsJSON, UTMParamsManager.getInstance().utmParams, 30000, 2)
                    val response = CommerceAPIResponse<GBPaymentResponse>()
                    CommerceAPIResponse.handleAPIResponse(authJWTResponse, GBPaymentResponse::class.java, false,
                        response
                    )
                    // As with creation, the listener always gets a non-null response object and is
                    // called on the executor's thread.
                    listener.onRequestResponse(response)
                }
            })
    }
}
