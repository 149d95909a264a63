package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context

/** A postal address: a text field. */
class GBMatFieldAddress(context: Context?) : GBMatFieldBasic(context)
