/* Stand-in for the Stripe Android SDK's ApiResultCallback (see Stripe.kt). */
package com.stripe.android

interface ApiResultCallback<R> {
    fun onSuccess(result: R)
    fun onError(e: Exception)
}
