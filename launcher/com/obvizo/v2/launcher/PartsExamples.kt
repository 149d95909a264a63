/*
 * Builds three parts of the commerce module on top of the running checkout and turns each into
 * printable text: a bag reminder list, the quick-buy popup and form fields. Each one uses the
 * CheckoutScreen helpers to lay out, settle and read texts, so its output looks like the
 * checkout's own rows.
 */
package com.obvizo.v2.launcher

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.common.bagreminder.indicators.BagReminderItemIndicator
import com.obvizo.v2.commerce.core.common.quickbuy.QuickBuyPopupManager
import com.obvizo.v2.commerce.core.common.quickbuy.fragments.QuickBuyPopupFragment
import com.obvizo.v2.commerce.core.forms.utils.FormFactory
import com.obvizo.v2.core.data.commerce.models.GBBagVariant
import com.obvizo.v2.core.forms.fields.GBFieldCommon

/** The parts made for other screens, one example each, on the running checkout. */
object PartsExamples {

    /** A bag reminder list over the checkout; its rows, with [image] and [separator] when shown. */
    fun bagReminder(activity: CommerceCheckoutActivity, bagJson: String): List<CheckoutScreen.Row> {
        // Each bag variant becomes one BagReminderItemIndicator row, styled with the activity's
        // section.
        val adapter = object : GBBaseRecyclerAdapter<GBBagVariant>(activity, activity.viewModel.sectionId) {
            override fun addListData(list: List<GBBagVariant>, clearOldList: Boolean) =
                addGBListIndicators(list.map { BagReminderItemIndicator(it) }, clearOldList)
        }
        val list = RecyclerView(activity).apply { setBackgroundColor(Color.WHITE) }
        list.layoutManager = adapter.createLayoutManager()
        list.adapter = adapter
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the list spans the width and is as tall as
        // its rows.
        activity.addContentView(list, ViewGroup.LayoutParams(-1, -2))
        // true clears any earlier rows before the parsed variants are added.
        adapter.addListData(Gson().fromJson(bagJson, Array<GBBagVariant>::class.java).toList(), true)
        // Laid out before reading, so every position has a view holder; the !! below relies on
        // this.
        CheckoutScreen.layOut(list)
        CheckoutScreen.settle()
        return CheckoutScreen.rows(list).mapIndexed { i, row ->
            val view = list.findViewHolderForAdapterPosition(i)!!.itemView
            val image = view.findViewById<ImageView>(R.id.view_iv_image)
            // [image] is added only when the image is shown and has a drawable; [separator] is
            // added when the bottom separator is shown.
            row.copy(texts = row.texts + listOfNotNull(if (image.isShown && image.drawable != null) "[image]" else null,
                if (view.findViewById<View>(R.id.view_separator_bottom).isShown) "[separator]" else null))
        }
    }

    /** Opens the quick-buy popup; whether it is found by its tag, its arguments and texts. */
    fun quickBuy(activity: CommerceCheckoutActivity, sectionId: String, productId: String, variantId: String): String {
        // idle lets the popup's fragment transaction run before it is looked up by its tag.
        QuickBuyPopupManager.initalizePopup(activity, sectionId, productId, variantId)
        CheckoutScreen.idle()
        val popup = activity.supportFragmentManager.findFragmentByTag(QuickBuyPopupFragment.TAG) as QuickBuyPopupFragment?
            ?: return "${QuickBuyPopupFragment.TAG} not found"
        // Arguments are sorted by key and read as strings, for example a=1, b=2.
        val args = popup.requireArguments().let { b -> b.keySet().sorted().joinToString { "$it=${b.getString(it)}" } }
        return "${QuickBuyPopupFragment.TAG} found ($args): " + CheckoutScreen.texts(popup.requireDialog().window!!.decorView).joinToString(" | ")
    }

    class FormRow(val field: GBFieldCommon) {
        /**
         * The field's class, the texts it shows, and the data it would submit.
         */
        override fun toString() = "${field.javaClass.simpleName}: ${CheckoutScreen.texts(field).joinToString(" | ")} -> ${field.getFieldData()}"
    }

    /** A form section's fields, built and prefilled as the app does. */
    fun form(activity: CommerceCheckoutActivity, sectionId: String, fieldIds: List<String>) = fieldIds.map { id ->
        FormRow(FormFactory.createField(activity, sectionId, id, null, false, 0).also { FormFactory.setDefaultFieldValue(it) })
    }
}
