/*
 * Reads the order, section and fast flag from the intent extras and picks the view model class
 * from the fast flag. It starts the view model with the parsed order only while the view model
 * holds no order. It adds the checkout fragment unless the fragment manager already has one. The
 * banner is registered under checkoutBannerId for the view model's messages and unregistered in
 * onDestroy. A data URI under the commerce payment base URL, whether in the first intent or a
 * later one, executes a PayPal payment with the view model's paymentListener.
 */
package com.obvizo.v2.commerce.core.checkout.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fastcheckout.FastCheckoutViewModel
import com.obvizo.v2.commerce.core.checkout.fragments.CommerceCheckoutFragment
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.requests.CommerceAPIUtils
import com.obvizo.v2.core.common.banner_message.BannerMessageManager
import com.obvizo.v2.core.data.commerce.models.GBOrder
import com.obvizo.v2.core.data.stats.UTMParamsManager
import com.obvizo.v2.payment.paypal.core.data.PaypalPaymentAPIManager

/**
 * The checkout screen, the app's start: it is started with an order (as JSON) and shows it in its
 * checkoutFragment, as the regular or the fast checkout, with a banner for messages.
 */
class CommerceCheckoutActivity : FragmentActivity() {

    companion object {
        const val checkoutBannerId = "checkout"
        const val EXTRA_ORDER = "order"
        const val EXTRA_SECTION_ID = "section_id"
        const val EXTRA_FAST_CHECKOUT = "fast_checkout"

        fun newIntent(context: Context, orderJson: String, sectionId: String, fastCheckout: Boolean): Intent =
            Intent(context, CommerceCheckoutActivity::class.java)
                .putExtra(EXTRA_ORDER, orderJson)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_FAST_CHECKOUT, fastCheckout)
    }

    var checkoutFragment: CommerceCheckoutFragment? = null
    lateinit var viewModel: CommerceCheckoutViewModel
    private lateinit var mBanner: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commerce_checkout)
        mBanner = findViewById<TextView>(R.id.view_checkout_banner)
        BannerMessageManager.getInstance().registerBanner(checkoutBannerId, mBanner)
        CommerceRepository.getInstance().loadStoreSettings()
        UTMParamsManager.getInstance().readFrom(intent.data)

        val fastCheckout = intent.getBooleanExtra(EXTRA_FAST_CHECKOUT, false)
        val viewModelClass: Class<out CommerceCheckoutViewModel> =
            if (fastCheckout) FastCheckoutViewModel::class.java else CommerceCheckoutViewModel::class.java
        // ViewModelProvider returns the same instance to a recreated activity, which keeps the
        // order from the first creation.
        viewModel = ViewModelProvider(this)[viewModelClass]
        val orderJson = intent.getStringExtra(EXTRA_ORDER)
        // Starts only once; without orderJson the order stays empty.
        if (viewModel.mOrderLive.value == null && orderJson != null) {
            viewModel.start(Gson().fromJson(orderJson, GBOrder::class.java), intent.getStringExtra(EXTRA_SECTION_ID))
        }

        // A recreated activity gets its fragment back from the fragment manager, and adding
        // another would show the checkout twice.
        checkoutFragment = supportFragmentManager.findFragmentById(R.id.checkout_fragment_container) as CommerceCheckoutFragment?
        if (checkoutFragment == null) {
            checkoutFragment = CommerceCheckoutFragment.newInstance(fastCheckout)
            // commitNow runs the transaction at once, so the fragment is attached when onCreate
            // returns.
            supportFragmentManager.beginTransaction().add(R.id.checkout_fragment_container, checkoutFragment!!).commitNow()
        }
        // Only on first creation, so recreating the activity does not execute the same payment
        // again.
        if (savedInstanceState == null) executePaypalPayment(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reached when the activity is already running, for example when the launcher sends the
        // browser's return with newIntent.
        executePaypalPayment(intent)
    }

    /** PayPal's return (payment base URL?orderId=..&sectionId=..&token=<transaction>&PayerID=..) executes the payment. */
    private fun executePaypalPayment(intent: Intent) {
        val uri = intent.data ?: return
        // Intents whose data lies outside the payment base URL are ignored.
        if (!uri.toString().startsWith(CommerceAPIUtils.getCommercePaymentBaseUrl())) return
        PaypalPaymentAPIManager.postPaypalExecutePayment(
            uri.getQueryParameter("orderId"), uri.getQueryParameter("PayerID"), uri.getQueryParameter("token"), viewModel.paymentListener
        )
    }

    override fun onDestroy() {
        // The banner is released before the activity is torn down.
        BannerMessageManager.getInstance().unregisterBanner(checkoutBannerId, mBanner)
        super.onDestroy()
    }
}
