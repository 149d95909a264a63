/*
 * A dialog fragment built through newInstance, which stores the section, product and variant ids
 * in its arguments. onCreateDialog reads them back and shows a titled alert naming the product and
 * variant, with a cancel button only.
 */
package com.obvizo.v2.commerce.core.common.quickbuy.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.obvizo.v2.commerce.R

/** The quick-buy popup of one product variant. */
class QuickBuyPopupFragment : DialogFragment() {

    companion object {
        const val TAG = "QuickBuyPopupFragment"
        const val ARG_SECTION_ID = "section_id"
        const val ARG_PRODUCT_ID = "product_id"
        const val ARG_VARIANT_ID = "variant_id"

        /**
         * Arguments survive recreation of the fragment, so the dialog is rebuilt from them rather
         * than from fields.
         */
        fun newInstance(sectionId: String, productId: String, variantId: String) = QuickBuyPopupFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_SECTION_ID, sectionId)
                putString(ARG_PRODUCT_ID, productId)
                putString(ARG_VARIANT_ID, variantId)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws when the fragment has no arguments. The section id is stored, but this dialog
        // reads only the product and variant ids.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.quick_buy_title)
            .setMessage(getString(R.string.quick_buy_variant, args.getString(ARG_PRODUCT_ID), args.getString(ARG_VARIANT_ID)))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
