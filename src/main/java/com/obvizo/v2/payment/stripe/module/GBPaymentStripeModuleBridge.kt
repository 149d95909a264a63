/*
 * Implements the Stripe payment module interface. It obtains a payment intent from the commerce
 * API, confirms it with the Stripe SDK through the checkout fragment, polls the order's payment
 * status and maps Stripe error codes to localised messages. Polling keeps its state in the bridge:
 * an attempt counter, a success flag and a round number. A call with paymentResponse false starts
 * a new round, cancelling pending retries and resetting the counters. Each reply is checked on
 * retryHandler's thread against the round it was sent in. executePayment also resets the attempt
 * counter before a new confirmation.
 */
package com.obvizo.v2.payment.stripe.module

import android.app.Activity
import android.os.Handler

import com.obvizo.v2.GBApplication
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutPaymentMethod
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.module.payment.stripe.interfaces.IPaymentStripeModuleInterface
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.commerce.models.GBStripePaymentIntent
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.payment.stripe.core.data.StripePaymentAPIManager
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.StripeIntentResult
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams

/**
 * Stripe payment bridge between interface and implementation
 */
class GBPaymentStripeModuleBridge : IPaymentStripeModuleInterface {

  /**
   * Handler() binds to the looper of the thread that creates the bridge, so scheduled retries and
   * reply handling run on that thread.
   */
  private val retryHandler = Handler()
  /**
   * Once true, no further status request is sent and late replies are ignored until a new round
   * resets it.
   */
  private var hasHandledSuccess = false
  /**
   * Counts retries within the current round. It is reset by a new round and by executePayment.
   */
  private var getPaymentStatusAttempts: Int = 0
  /**
   * Each request captures this value, so replies that belong to an older round can be recognised
   * and dropped.
   */
  private var statusRound = 0

  override fun generatePaymentIntentClientSecret(
      sectionId: String,
      orderId: String,
      paymentMethod: CommerceCheckoutPaymentMethod,
      oneClick: Boolean?,
      listener: CommerceAPIManagerListener<GBStripePaymentIntent>
  ) {
    // oneClick must be non-null here, because the !! throws otherwise.
    StripePaymentAPIManager.payOrderCreditCard3DSecure(
        sectionId,
        orderId,
        paymentMethod,
        oneClick!!,
        object : CommerceAPIManagerListener<GBStripePaymentIntent> {
          override fun onRequestResponse(response: CommerceAPIResponse<GBStripePaymentIntent>) {
            listener.onRequestResponse(response)
          }
        }
    )
  }

  override fun getPaymentStatus(
      currentActivity: Activity,
      viewModel: CommerceCheckoutViewModel,
      sectionId: String,
      orderId: String,
      oneClick: Boolean,
      paymentResponse: Boolean
  ) {
    // See if we loop or not
    if (!paymentResponse) {
      // Removing every pending callback drops retries scheduled by an earlier round before its
      // counters are reset.
      retryHandler.removeCallbacksAndMessages(null)
      getPaymentStatusAttempts = 0
      hasHandledSuccess = false
      statusRound++
    }
    // For example, a first call with paymentResponse false moves statusRound to 1, and its retries
    // pass true and stay in round 1. A later fresh call moves to round 2, so any reply still
    // tagged with round 1 is discarded.
    val round = statusRound

    // Skip the request once a success was handled
    if (!hasHandledSuccess) {
      StripePaymentAPIManager.getPaymentStatus(
          orderId,
          object : CommerceAPIManagerListener<GBPaymentResponse> {
            override fun onRequestResponse(response: CommerceAPIResponse<GBPaymentResponse>) {
              // The reply is handled on the handler's thread, where the round's state lives.
              retryHandler.post {
                // Responses that arrive after a success, or from an earlier round, are ignored so the
                // outcome is handled only once.
                if (hasHandledSuccess || round != statusRound) {
                  return@post
                }
                if (response.isSuccess) {
                  hasHandledSuccess = true
                  // The success is forwarded to the view model's payment listener at most once per
                  // round, because the flag was set just before.
                  viewModel.paymentListener.onRequestResponse(response)
                } else if (getPaymentStatusAttempts < MAX_ATTEMPTS) {
                  // Ask again for the status after a short delay
                  getPaymentStatusAttempts++
                  retryHandler.postDelayed({
                    // The retry passes paymentResponse true, so the round and attempt count carry
                    // over instead of being reset.
                    this@GBPaymentStripeModuleBridge.getPaymentStatus(
                        currentActivity, viewModel, sectionId, orderId, oneClick, true
                    )
                  }, DELAY_PER_ATTEMPT)
                } else {
                  // With MAX_ATTEMPTS 4 and DELAY_PER_ATTEMPT 2000 ms, a status that keeps failing
                  // is requested five times in all, about two seconds apart, before this banner is
                  // shown.
                  displayErrorMessage(Languages.getShopErrorPaymentFailed())
                }
              }
            }
          }
      )
    }
  }

  /**
   * A valid sourceId confirms with that existing payment method id. Otherwise a card entered at
   * checkout is turned into create params. With neither, the params stay null and nothing is
   * confirmed.
   */
  override fun executePayment(
      paymentIntent: GBStripePaymentIntent,
      paymentMethod: CommerceCheckoutPaymentMethod
  ) {
    var confirmPaymentIntentParams: ConfirmPaymentIntentParams? = null
    GBLog.d(TAG, "[STRIPE] executePayment: ${paymentIntent.clientSecret}")
    getPaymentStatusAttempts = 0

    val sourceId = paymentMethod.sourceId
    if (Utils.isStringValid(sourceId)) {
      val paymentMethodId = sourceId!!
      // The intent must carry a client secret, because the !! throws if it is missing.
      val clientSecret = paymentIntent.clientSecret!!
      confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(
          paymentMethodId,
          clientSecret
      )
    } else if (paymentMethod.card != null) {
      val cardPaymentParams = paymentMethod.card!!.toPaymentMethodParamsCard()
      val createParams = PaymentMethodCreateParams.create(cardPaymentParams)
      val clientSecret = paymentIntent.clientSecret!!
      confirmPaymentIntentParams = ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(
          createParams, clientSecret
      )
    }

    // OnSession asks Stripe to keep the payment method for later on-session use when the user
    // chose to save the card.
    if (paymentMethod.saveCreditCard && confirmPaymentIntentParams != null) {
      confirmPaymentIntentParams.setupFutureUsage = ConfirmPaymentIntentParams.SetupFutureUsage.OnSession
    }

    if (confirmPaymentIntentParams != null) {
      GBLog.d(TAG, "[STRIPE] executePayment - confirmPaymentIntentParams not null")
      // Confirmation happens only when the foreground activity is the checkout and its fragment
      // exists. In any other case the method returns without starting a payment.
      val activity = GBApplication.getForegroundActivity()
      if (activity is CommerceCheckoutActivity) {
        val checkoutFragment = activity.checkoutFragment
        if (checkoutFragment != null) {
          GBLog.d(TAG, "[STRIPE] executePayment - init strip obj")
          // The publishable key comes from the repository's loaded payment services, and both !!
          // require that value and its key to be present.
          val stripe = Stripe(
            GBApplication.getAppContext(),
            CommerceRepository.getInstance().paymentServices.value!!.stripePublicKey!!
          )
          GBLog.d(TAG, "[STRIPE] executePayment - stripe.confirmPayment")
          // The fragment hosts any authentication screen Stripe opens, and the outcome returns to
          // it rather than to this method.
          stripe.confirmPayment(checkoutFragment , confirmPaymentIntentParams)
          GBLog.d(TAG, "[STRIPE] executePayment - after stripe.confirmPayment")
          GBLog.i(TAG, "[STRIPE] Payment intent created, waiting for Stripe API response")
        }
      }

    }

  }

  /**
   * Returns null for a succeeded outcome and a specific localised message for the listed
   * lastPaymentError codes. An unlisted code, a missing error or a missing code falls out of both
   * whens and returns the generic failure message.
   */
  override fun getPaymentPaymentIntentResultFailureMessage(paymentIntentResult: PaymentIntentResult): String? {
    when {
      // A succeeded outcome has no message to show.
      paymentIntentResult.outcome == StripeIntentResult.Outcome.SUCCEEDED -> {
        //No error
        return null
      }
      (paymentIntentResult.intent.lastPaymentError != null && Utils.isStringValid(
          paymentIntentResult.intent.lastPaymentError?.code
      )) -> {
        when (paymentIntentResult.intent.lastPaymentError?.code) {
          "authentication_required" -> {
            return Languages.getShopErrorPaymentAuthRequired()
          }
          "card_declined",
          "payment_method_provider_timeout",
          "card_decline_rate_limit_exceeded",
          "payment_method_provider_decline" -> {
            return Languages.getShopErrorPaymentCardDeclined()
          }
          "payment_intent_authentication_failure" -> {
            return Languages.getShopErrorPaymentAuthFailed()
          }
        }
      }
    }
    return Languages.getShopErrorPaymentFailed()
  }

  /**
   * Shows the message as an error banner in the checkout's banner slot.
   */
  private fun displayErrorMessage(errorMessage: String?) {
    val bannerData = BannerMessageManager.BannerMessageData(
        errorMessage,
        BannerMessageManager.InfoBannerType.ERROR
    )

    BannerMessageManager.getInstance().displayMessage(CommerceCheckoutActivity.checkoutBannerId, bannerData)
  }

  companion object {
    private const val TAG = "GBPaymentStripeModuleBridge"

    // Constants payment status check
    const val DELAY_PER_ATTEMPT = 2000L
    const val MAX_ATTEMPTS = 4
  }

}
