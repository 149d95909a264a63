/*
 * Shows a section title row drawn entirely from its UIParams: text, font, background colour and a
 * top space added to the base padding. The same UIParams object is both the indicator's data and
 * its UI parameters.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.*
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings

/** A block title: its text on its background colour with its font. */
class CommerceCheckoutTitleIndicator(params: UIParams) :
    GBRecyclerViewIndicator<GBTextView, CommerceCheckoutTitleIndicator.UIParams, CommerceCheckoutTitleIndicator.UIParams>(params) {

    /** topSpace: extra space above the title, in pixels. */
    class UIParams @JvmOverloads constructor(val bgColor: Int, val font: DesignSettings.GBFont, val title: String, val topSpace: Int = 32)

    override fun getViewCell(context: Context, parent: ViewGroup?) = GBTextView(context)

    override fun initCell(holder: GBRecyclerViewHolder<GBTextView>, parameters: UIParams?) {}

    override fun refreshCell(holder: GBRecyclerViewHolder<GBTextView>, adapter: GBBaseRecyclerAdapter<*>?, parameters: UIParams, row: Int, section: Int) {
        // With the default topSpace of 32, the top padding is 24 + 32 = 56 pixels; a topSpace of 0
        // gives 24.
        holder.view.setPadding(24, 24 + parameters.topSpace, 24, 24)
        holder.view.text = parameters.title
        holder.view.setGBFont(parameters.font)
        holder.view.setBackgroundColor(parameters.bgColor)
    }

    override fun getUIParameters(sectionId: String?): UIParams = objectData
}
