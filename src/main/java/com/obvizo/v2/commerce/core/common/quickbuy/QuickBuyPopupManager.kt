/*
 * Opens the quick-buy popup by adding a newly built QuickBuyPopupFragment, under its tag, to the
 * calling activity's fragment manager.
 */
package com.obvizo.v2.commerce.core.common.quickbuy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.obvizo.v2.commerce.core.common.quickbuy.fragments.QuickBuyPopupFragment

object QuickBuyPopupManager {
    fun initalizePopup(context: Context, sectionId: String, productId: String, variantId: String) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        val ft: FragmentTransaction =
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
        val quickBuyPopupFragment = QuickBuyPopupFragment.newInstance(sectionId, productId, variantId)
        ft.add(quickBuyPopupFragment, QuickBuyPopupFragment.TAG)
        // Commits even after the activity's state is saved, so the added popup may be lost if
        // state is restored.
        ft.commitAllowingStateLoss()
    }
}
