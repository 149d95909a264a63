/*
 * Wraps the offline payment call so that every reply first records the start of an OFFLINE,
 * REGULAR checkout flow in the bag repository. The reply is then passed unchanged to the caller's
 * listener.
 */
package com.obvizo.v2.payment.offlinepayment.module

import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.module.payment.offlinepayment.interfaces.IOfflinePaymentModuleInterface
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.payment.offlinepayment.core.data.OfflinePaymentAPIManager

class GBOfflinePaymentModuleBridge : IOfflinePaymentModuleInterface {

    /*** Bridge methods ***/
    override fun executePayment(orderId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>) =
        OfflinePaymentAPIManager.payOrderOfflinePayment(orderId, object : CommerceAPIManagerListener<GBPaymentResponse> {
            override fun onRequestResponse(response: CommerceAPIResponse<GBPaymentResponse>?) {
                // Recorded for each reply, whether the request succeeded or not, before the caller
                // sees it.
                CommerceRepository.getInstance().bagRepository.registStartPaymentFlow(StatsManager.PaymentMethod.OFFLINE, StatsManager.CheckoutPath.REGULAR)
                listener.onRequestResponse(response)
            }
        })
}
