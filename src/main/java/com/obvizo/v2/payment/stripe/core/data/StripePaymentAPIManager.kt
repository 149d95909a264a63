/*
 * Wraps two commerce endpoints used for Stripe payments: one posts an order's card payment details
 * to obtain a GBStripePaymentIntent, the other fetches the order's payment status. Each public
 * method builds its URL from the commerce API base, the webzine id and the order id. It then
 * submits a DownloadRunnable that makes a blocking AuthJWTRequests call, parses the result into a
 * CommerceAPIResponse and hands it to the listener. The two requests share only the path templates
 * and TAG, so they can be called in any order.
 */
package com.obvizo.v2.payment.stripe.core.data

import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutPaymentMethod
import com.obvizo.v2.commerce.core.data.CommerceAPIUrlHelper
import com.obvizo.v2.commerce.core.data.requests.CommerceAPIUtils
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.core.users.data.AuthJWTRequests
import com.obvizo.v2.core.common.utils.DownloadRunnable
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.GBThreadPoolExecutor
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.commerce.models.GBStripePaymentIntent
import com.obvizo.v2.core.data.stats.UTMParamsManager
import com.obvizo.v2.core.users.data.GBAppUser
import com.obvizo.v2.data.Settings

import org.json.JSONObject

/**
 * Data manager for stripe payment request
 */
internal object StripePaymentAPIManager {

  /**
   * Filled with the webzine id, then the order id. This is the endpoint the Stripe module bridge
   * polls after a confirmation.
   */
  private var COMMERCE_GET_PAYMENT_STATUS =
      "/commerceapi/v1.3/front/payment/%s/order/%s/cb/getPaymentStatus/"

  private var COMMERCE_PAY_CREDITCARD_ORDER_3D_SECURE =
      "/commerceapi/v1.3/front/payment/%s/order/%s/sca/cb/pay/"

  /**
   * The JSON body is assembled on the calling thread before the task is queued, so paymentMethod
   * and the user id are read at call time. Only the HTTP call runs later in the pool.
   */
  fun payOrderCreditCard3DSecure(
      sectionId: String?,
      orderId: String?,
      paymentMethod: CommerceCheckoutPaymentMethod,
      oneClick: Boolean,
      listener: CommerceAPIManagerListener<GBStripePaymentIntent>
  ) {
    val paramsJSON = JSONObject()
    val url: String = getPaymentCreditCardURL3DSecure(orderId)


    val user = GBAppUser.instance()
    val userId = user.userId

    try {
      // If any put in this block throws, the error is logged and the request still goes out with
      // whichever keys were added before the failure.
      paramsJSON.put("id_webzine", Settings.getWebzineid())
      paramsJSON.put("order_id", orderId)

      // A one-click payment always sends CB_ONECLICK. Otherwise the method's own label is sent
      // only when Utils.isStringValid accepts it, and with no valid label the key is omitted.
      if (oneClick) {
        paramsJSON.put("payment_label", "CB_ONECLICK")
      } else {
        val paymentLabel = paymentMethod.paymentLabel
        if (Utils.isStringValid(paymentLabel)) {
          paramsJSON.put("payment_label", paymentLabel)
        }
      }


      if (Utils.isStringValid(userId)) {
        paramsJSON.put("user_id", userId)
      }

      // Saving is requested either when the user ticked save-card or when a customer source is
      // already attached to the method.
      if (paymentMethod.saveCreditCard || paymentMethod.customerSource != null) {
        paramsJSON.put("save_source", "1")
      }

    } catch (e: Exception) {
      GBLog.e(TAG, e.message, e)
    }


    // For order "42" in section "7" this becomes "<payment base>?orderId=42&sectionId=7".
    paramsJSON.put(
        "return_url",
        CommerceAPIUtils.getCommercePaymentBaseUrl() + "?orderId=" + orderId + "&sectionId=" + sectionId
    )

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

                // A non-2XX reply is only logged here. Parsing and the listener call still follow,
                // so the caller learns of the failure from the response object.
                if (!res.is2XX()) {
                  GBLog.w(TAG, "Impossible to recover the payment intent request")
                  try {
                    // Reading jsonBody can throw on an unparsable error body, so the debug dump
                    // has its own try to keep the listener call reachable.
                    GBLog.d(TAG, res.jsonBody.toString())
                  } catch (exception: Exception) {
                    GBLog.e(TAG, "Error while parsing json response of payment intent", exception)
                  }
                }

                val response = CommerceAPIResponse<GBStripePaymentIntent>()
                CommerceAPIResponse.handleAPIResponse(
                    res,
                    GBStripePaymentIntent::class.java,
                    false,
                    response
                )

                listener.onRequestResponse(response)
              }
            })
  }

  private fun getPaymentCreditCardURL3DSecure(orderId: String?): String {
    val baseURL = CommerceAPIUrlHelper.getCommerceApiBaseUrl(false)
    return baseURL +
        String.format(COMMERCE_PAY_CREDITCARD_ORDER_3D_SECURE, Settings.getWebzineid(), orderId)
  }

  /**
   * Issues a GET with no body. The order is identified only by the URL, and the listener receives
   * the parsed GBPaymentResponse whether or not the call succeeded.
   */
  fun getPaymentStatus(
      orderId: String?,
      listener: CommerceAPIManagerListener<GBPaymentResponse>
  ) {
    val url = getPaymentStatusURL(orderId)
    GBThreadPoolExecutor.instance()
        .execute(object : DownloadRunnable(1, url) {

          override fun run() {
            val res = AuthJWTRequests.get(
                mUrl,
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

            listener.onRequestResponse(response)
          }
        })
  }

  private fun getPaymentStatusURL(orderId: String?): String {
    val baseURL = CommerceAPIUrlHelper.getCommerceApiBaseUrl(false)
    return baseURL +
        String.format(COMMERCE_GET_PAYMENT_STATUS, Settings.getWebzineid(), orderId)
  }

  /**
   * Declared after the methods but initialised with the object, so it is set before any of the
   * methods can run.
   */
  private val TAG = "StripePaymentAPIManager"

}
