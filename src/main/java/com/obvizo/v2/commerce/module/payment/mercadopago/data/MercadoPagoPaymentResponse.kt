/*
 * A mutable holder for the commerce API's payment reply, null until one is set.
 */
package com.obvizo.v2.commerce.module.payment.mercadopago.data

import com.obvizo.v2.commerce.core.data.requests.data.CommerceAPIResponse
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse

class MercadoPagoPaymentResponse {
    var paymentResponse: CommerceAPIResponse<GBPaymentResponse>? = null
}
