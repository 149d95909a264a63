package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

/** The app's text input. */
class GBMatEditText @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    EditText(context, attrs)
