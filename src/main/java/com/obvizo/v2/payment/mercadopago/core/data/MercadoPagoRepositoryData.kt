package com.obvizo.v2.payment.mercadopago.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.commerce.module.payment.mercadopago.data.MercadoPagoPaymentResponse

/** The last MercadoPago reply; each payment starts with a fresh LiveData (initData). */
object MercadoPagoRepositoryData {

    private var mLiveMercadoPagoResponse = MutableLiveData<MercadoPagoPaymentResponse>()

    fun initData() {
        mLiveMercadoPagoResponse = MutableLiveData()
    }

    /** Callable from any thread. */
    fun setLiveMercadoPagoResponse(response: MercadoPagoPaymentResponse) {
        mLiveMercadoPagoResponse.postValue(response)
    }

    fun getGetLiveMercadoPagoResponse(): LiveData<MercadoPagoPaymentResponse> = mLiveMercadoPagoResponse
}
