/*
 * Stand-in for the Stripe Android SDK's Stripe class (a payment service, not rebuilt here): it
 * confirms a payment intent locally and hands the result back to the fragment that asked, through
 * its onActivityResult, as the SDK's confirmation screen does. It answers unpaid (a declined
 * card) unless a test approves payments with setPaymentsApprovedForTests.
 */
package com.stripe.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentIntent

class Stripe(context: Context, private val publishableKey: String) {

    fun confirmPayment(fragment: Fragment, params: ConfirmPaymentIntentParams) {
        val approved = paymentsApproved && publishableKey.isNotEmpty()
        val data = Intent()
            .putExtra(EXTRA_CLIENT_SECRET, params.clientSecret)
            .putExtra(EXTRA_OUTCOME, if (approved) StripeIntentResult.Outcome.SUCCEEDED else StripeIntentResult.Outcome.FAILED)
            .putExtra(EXTRA_ERROR_CODE, if (approved) null else "card_declined")
        @Suppress("DEPRECATION")
        fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data)
    }

    /** Reads a confirmation result; false when the request code is not a payment's. */
    fun onPaymentResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<PaymentIntentResult>): Boolean {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) return false
        val error = data.getStringExtra(EXTRA_ERROR_CODE)?.let { PaymentIntent.Error(it) }
        val intent = PaymentIntent(data.getStringExtra(EXTRA_CLIENT_SECRET), error)
        callback.onSuccess(PaymentIntentResult(intent, data.getIntExtra(EXTRA_OUTCOME, StripeIntentResult.Outcome.FAILED)))
        return true
    }

    companion object {
        const val PAYMENT_REQUEST_CODE = 50000
        private const val EXTRA_CLIENT_SECRET = "client_secret"
        private const val EXTRA_OUTCOME = "outcome"
        private const val EXTRA_ERROR_CODE = "error_code"

        private var paymentsApproved = false

        /** Only tests call this. */
        @JvmStatic
        fun setPaymentsApprovedForTests(approved: Boolean) {
            paymentsApproved = approved
        }
    }
}
