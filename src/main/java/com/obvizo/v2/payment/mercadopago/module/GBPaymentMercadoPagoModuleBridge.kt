/*
 * Starts a MercadoPago payment for an order and sends the reply either to an external
 * authorization screen or back to the caller. executePayment first runs initModule, then hands the
 * order to MercadoPagoAPIManager. Its callback records the start of the flow, publishes the reply
 * into the shared MercadoPagoRepositoryData LiveData, and only then picks a branch. When a
 * redirect is opened the listener gets no call, so the outcome can only be followed through
 * getGetLiveMercadoPagoResponse, which reads that same stored data.
 */
package com.obvizo.v2.payment.mercadopago.module

import android.content.Context

import androidx.lifecycle.LiveData

import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.module.payment.mercadopago.data.MercadoPagoPaymentResponse
import com.obvizo.v2.commerce.module.payment.mercadopago.interfaces.IPaymentMercadoPagoModuleInterface
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.payment.mercadopago.core.activities.MercadoPagoPaymentExternalAuthorizationActivity
import com.obvizo.v2.payment.mercadopago.core.data.MercadoPagoAPIManager
import com.obvizo.v2.payment.mercadopago.core.data.MercadoPagoRepositoryData

class GBPaymentMercadoPagoModuleBridge: IPaymentMercadoPagoModuleInterface {

    /*** Init ***/
    override fun initModule() {
        MercadoPagoRepositoryData.initData()
    }

    override fun executePayment(
        context: Context,
        orderId: String?,
        sectionId: String?,
        listener: CommerceAPIManagerListener<GBPaymentResponse>
    ) {
        // Runs on every payment, so the shared MercadoPagoRepositoryData is set up before the
        // reply is stored into it below.
        initModule()
        MercadoPagoAPIManager.payOrderMercadoPago(
            orderId,
            sectionId,
            object : CommerceAPIManagerListener<GBPaymentResponse> {
                override fun onRequestResponse(response: CommerceAPIResponse<GBPaymentResponse>?) {
                    CommerceRepository.getInstance().bagRepository.registStartPaymentFlow(
                        StatsManager.PaymentMethod.MERCADOPAGO,
                        StatsManager.CheckoutPath.REGULAR
                    )
                    // Published before the branch so that LiveData observers get the reply in both
                    // the redirect case and the direct case. A null response is still wrapped in a
                    // MercadoPagoPaymentResponse here.
                    MercadoPagoRepositoryData.setLiveMercadoPagoResponse(
                        MercadoPagoPaymentResponse().apply {
                            this.paymentResponse = response
                        }
                    )

                    // Redirects only when a final URL exists and the status is PENDING. For
                    // example, a PENDING reply with no URL, or any other status that has a URL,
                    // goes to the listener instead. In the redirect branch the listener is never
                    // called.
                    if (null != response?.dataResponse?.finalRedirectUrl && response.dataResponse.status == GBPaymentResponse.PaymentStatus.PENDING) {
                        MercadoPagoPaymentExternalAuthorizationActivity.startActivity(
                            context,
                            response.dataResponse.finalRedirectUrl
                                ?: throw NullPointerException(),
                            sectionId
                        )
                    } else {
                        listener.onRequestResponse(response)
                    }
                }
            })
    }

    override fun getGetLiveMercadoPagoResponse(): LiveData<MercadoPagoPaymentResponse> {
        return MercadoPagoRepositoryData.getGetLiveMercadoPagoResponse()
    }

}
