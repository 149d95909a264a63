package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.data.DesignSettings

/** A block title: its text on its background colour with its font. */
class CommerceCheckoutTitleIndicator(params: UIParams) :
    GBRecyclerViewIndicator<GBTextView, CommerceCheckoutTitleIndicator.UIParams, CommerceCheckoutTitleIndicator.UIParams>(params) {

    /** topSpace: the space above the title, in dp. */
    class UIParams @JvmOverloads constructor(
        val bgColor: Int, val font: DesignSettings.GBFont, val title: String, val topSpace: Int = 16
    )

    override fun getViewCell(context: Context, parent: ViewGroup?): GBTextView = GBTextView(context)

    override fun initCell(holder: GBRecyclerViewHolder<GBTextView>, parameters: UIParams?) {
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<GBTextView>, adapter: GBBaseRecyclerAdapter<*>?, parameters: UIParams, row: Int, section: Int) {
        val view = holder.view
        val density = view.resources.displayMetrics.density
        view.setPadding((16 * density).toInt(), ((12 + parameters.topSpace) * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
        view.text = parameters.title
        view.setGBFont(parameters.font)
        view.setBackgroundColor(parameters.bgColor)
    }

    override fun getUIParameters(sectionId: String?): UIParams = objectData
}
