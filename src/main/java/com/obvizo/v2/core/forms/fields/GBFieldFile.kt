package com.obvizo.v2.core.forms.fields

/** File fields: the screen holding the form picks the file when a field asks for one. */
class GBFieldFile private constructor() {
    interface FormFileFieldListener {
        fun onFileFieldClick(field: GBFieldCommon)
    }
}
