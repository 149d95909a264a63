package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context

/** A section break: its title only. */
class GBMatFieldBreak(context: Context?) : GBMatFieldCommon(context)
