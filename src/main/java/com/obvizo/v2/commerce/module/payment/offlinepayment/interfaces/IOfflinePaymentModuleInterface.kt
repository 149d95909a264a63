package com.obvizo.v2.commerce.module.payment.offlinepayment.interfaces

import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse

/** The offline payment module, as the checkout calls it. */
interface IOfflinePaymentModuleInterface {
    fun executePayment(orderId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>)
}
