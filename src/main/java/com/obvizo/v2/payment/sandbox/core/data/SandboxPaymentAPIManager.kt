/*
 * Sends a sandbox payment for an order. The URL is built from the commerce API base, the webzine
 * id from Settings and the order id. A task on GBThreadPoolExecutor then posts an empty JSON body
 * through AuthJWTRequests and passes the parsed GBPaymentResponse to the caller's listener from
 * inside that task's run().
 */
package com.obvizo.v2.payment.sandbox.core.data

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

object SandboxPaymentAPIManager {

  /**
   * The slots are filled by position, webzine id first and order id second. A null orderId is
   * written into the path as the text "null".
   */
  private var COMMERCE_PAY_SANDBOX_ORDER =
      "/commerceapi/v1.3/front/payment/%s/order/%s/sandbox/pay/"

  private fun getPaymentSandboxURL(orderId: String?): String {
    val baseURL = CommerceAPIUrlHelper.getCommerceApiBaseUrl(false)
    return baseURL +
        String.format(COMMERCE_PAY_SANDBOX_ORDER, Settings.getWebzineid(), orderId)
  }

  fun payOrderSandbox(
      orderId: String?,
      listener: CommerceAPIManagerListener<GBPaymentResponse>
  ) {
    // The body stays an empty JSON object, so the order is identified only through the URL.
    val paramsJSON = JSONObject()
    val url: String = getPaymentSandboxURL(orderId)
    GBThreadPoolExecutor.instance()
        .execute(
            object : DownloadRunnable(1, url) {

              override fun run() {
                val res = AuthJWTRequests.post(
                    mUrl,
                    paramsJSON,
                    UTMParamsManager.getInstance().utmParams,
                    30000,
                    2
                )

                val response = CommerceAPIResponse<GBPaymentResponse>()
                CommerceAPIResponse.handleAPIResponse(
                    res,
                    GBPaymentResponse::class.java,
                    false,
                    response
                )

                // The listener is called whatever the HTTP outcome, so success or failure reaches
                // the caller only through what handleAPIResponse stored in the response.
                listener.onRequestResponse(response)
              }
            })
  }

}
