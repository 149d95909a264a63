package com.obvizo.v2.core.forms.fields

import android.content.Context

/** The field of a type the app does not show. */
class GBFieldEmpty(context: Context?) : GBFieldCommon(context)
