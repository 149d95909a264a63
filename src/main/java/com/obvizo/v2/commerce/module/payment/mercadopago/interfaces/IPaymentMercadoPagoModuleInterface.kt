package com.obvizo.v2.commerce.module.payment.mercadopago.interfaces

import android.content.Context
import androidx.lifecycle.LiveData
import com.obvizo.v2.commerce.core.data.requests.interfaces.CommerceAPIManagerListener
import com.obvizo.v2.commerce.module.payment.mercadopago.data.MercadoPagoPaymentResponse
import com.obvizo.v2.core.data.commerce.models.GBPaymentResponse

/** The MercadoPago payment module, as the checkout calls it. */
interface IPaymentMercadoPagoModuleInterface {
    fun initModule()

    fun executePayment(context: Context, orderId: String?, sectionId: String?, listener: CommerceAPIManagerListener<GBPaymentResponse>)

    /** The last MercadoPago reply, including one that went on to external authorization. */
    fun getGetLiveMercadoPagoResponse(): LiveData<MercadoPagoPaymentResponse>
}
