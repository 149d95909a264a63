/*
 * A plain CheckBox subtype; the totals cell looks up its terms checkbox by this type.
 */
package com.obvizo.v2.commerce.core.checkout.views.shared

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CommerceCheckoutCheckboxView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    CheckBox(context, attrs)
