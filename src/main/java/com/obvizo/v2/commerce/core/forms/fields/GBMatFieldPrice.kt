package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context

/** A price: a text field with a decimal keyboard. */
class GBMatFieldPrice(context: Context?) : GBMatFieldBasic(context)
