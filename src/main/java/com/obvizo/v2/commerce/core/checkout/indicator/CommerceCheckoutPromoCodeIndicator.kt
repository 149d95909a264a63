package com.obvizo.v2.commerce.core.checkout.indicator

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.commerce.models.GBOrder

/** A promo code input; applying keeps the code in the row. */
class CommerceCheckoutPromoCodeIndicator(data: LiveData<GBOrder>) :
    GBRecyclerViewIndicator<LinearLayout, LiveData<GBOrder>, CommonListCellBaseUIParameters>(data) {

    var mPromoCode: String? = null

    override fun getViewCell(context: Context, parent: ViewGroup?) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(24, 16, 24, 16)
        val line = LinearLayout(context)
        line.addView(EditText(context).apply { setHint(R.string.commerce_checkout_promo_code) },
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        line.addView(Button(context).apply { setText(R.string.commerce_checkout_apply) })
        addView(line)
        addView(GBTextView(context))
    }

    override fun initCell(holder: GBRecyclerViewHolder<LinearLayout>, parameters: CommonListCellBaseUIParameters?) {
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<LinearLayout>, adapter: GBBaseRecyclerAdapter<*>?, parameters: CommonListCellBaseUIParameters?, row: Int, section: Int) {
        val line = holder.view.getChildAt(0) as LinearLayout
        val applied = holder.view.getChildAt(1) as GBTextView
        applied.text = mPromoCode?.let { holder.view.context.getString(R.string.commerce_checkout_promo_code_kept, it) }
        line.getChildAt(1).setOnClickListener {
            mPromoCode = (line.getChildAt(0) as EditText).text.toString().trim().ifEmpty { null }
            applied.text = mPromoCode?.let { holder.view.context.getString(R.string.commerce_checkout_promo_code_kept, it) }
        }
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
