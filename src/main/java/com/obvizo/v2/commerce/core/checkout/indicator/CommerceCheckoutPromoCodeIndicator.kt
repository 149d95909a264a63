/*
 * A horizontal row with a promo code field and an apply button. Tapping apply copies the trimmed
 * field text into mPromoCode without touching the order.
 */
package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.*
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** A promo code input; applying keeps the code in the row. */
class CommerceCheckoutPromoCodeIndicator(data: LiveData<GBOrder>) : GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, String>(data) {

    var mPromoCode: String? = null

    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        // Width 0 with weight 1 lets the field take all the width the button leaves; -2 is
        // WRAP_CONTENT for the height.
        addView(EditText(context).apply { setHint(R.string.checkout_promo_code) }, LinearLayout.LayoutParams(0, -2, 1f))
        addView(Button(context).apply { setText(R.string.checkout_apply) })
    }

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, sectionId: String?) {}

    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, sectionId: String?, row: Int, section: Int) {
        holder.view.getChildAt(1).setOnClickListener {
            // Input is trimmed, and blank input stores null: " SAVE10 " becomes "SAVE10", and "
            // " becomes null.
            mPromoCode = (holder.view.getChildAt(0) as EditText).text.toString().trim().ifEmpty { null }
        }
    }

    override fun getUIParameters(sectionId: String?) = sectionId
}
