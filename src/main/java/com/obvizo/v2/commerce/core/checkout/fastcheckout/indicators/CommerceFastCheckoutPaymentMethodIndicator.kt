package com.obvizo.v2.commerce.core.checkout.fastcheckout.indicators

import androidx.lifecycle.LiveData
import com.obvizo.v2.commerce.core.checkout.indicator.CommerceCheckoutPaymentMethodIndicator
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** The fast checkout's payment-method row: the same row as the regular checkout's. */
class CommerceFastCheckoutPaymentMethodIndicator(data: LiveData<GBOrder>?) : CommerceCheckoutPaymentMethodIndicator(data)
