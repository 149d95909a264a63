/*
 * Shows a MercadoPago authorization page in a full-screen WebView. The companion's startActivity
 * packs the URL and a section ID into the intent. onCreate reads the URL back, shows it as the
 * window title and loads it.
 */
package com.obvizo.v2.payment.mercadopago.core.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/** Shows MercadoPago's authorization page for a pending payment. */
class MercadoPagoPaymentExternalAuthorizationActivity : Activity() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_SECTION_ID = "section_id"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets a caller pass any Context, such as the application, and not
         * only an activity.
         */
        fun startActivity(context: Context, url: String, sectionId: String?) {
            context.startActivity(
                Intent(context, MercadoPagoPaymentExternalAuthorizationActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_SECTION_ID, sectionId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The URL extra is required: if it is missing, the !! throws and the activity fails to
        // open.
        val url = intent.getStringExtra(EXTRA_URL)!!
        title = url
        val webView = WebView(this)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(url)
    }
}
