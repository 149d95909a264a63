/*
 * Builds the payment-method row from the store's payment services: one radio button per method
 * label, named from a matching string resource when one exists. Checking a button stores a new
 * CommerceCheckoutPaymentMethod in the view model and shows the card inputs only for the card
 * label. On the ready-to-pay check, checkReady marks the view model not ready when no method is
 * chosen or a card field is missing. Otherwise it fills the card and the save flag into the stored
 * method.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutPaymentMethod
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.stripe.android.model.Card

/**
 * The payment-method row: the store's payment methods as radio buttons, and the card inputs when
 * the card (CB) is chosen.
 */
class CommerceCheckoutPaymentMethodView(context: Context?) : LinearLayout(context) {

    /**
     * Hard cast: the view must be created with a CommerceCheckoutActivity context, or construction
     * throws ClassCastException.
     */
    val mViewModel: CommerceCheckoutViewModel = (context as CommerceCheckoutActivity).viewModel
    private val mMethods: RadioGroup
    private val mCardContainer: View
    private val mCardNumber: EditText
    private val mCardMonth: EditText
    private val mCardYear: EditText
    private val mCardCvc: EditText
    private val mSaveCard: CheckBox

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_checkout_payment_method, this)
        // The inflated layout must define every id below; a missing one throws a
        // NullPointerException during construction.
        mMethods = findViewById(R.id.view_payment_methods)!!
        mCardContainer = findViewById(R.id.view_card_container)!!
        mCardNumber = findViewById(R.id.view_card_number)!!
        mCardMonth = findViewById(R.id.view_card_month)!!
        mCardYear = findViewById(R.id.view_card_year)!!
        mCardCvc = findViewById(R.id.view_card_cvc)!!
        mSaveCard = findViewById(R.id.view_card_save)!!
    }

    fun initUI() {
        CommerceRepository.getInstance().paymentServices.value?.paymentMethods?.forEach { label ->
            val button = RadioButton(context)
            // Looks up a string resource named after the lowercased label, so "CB" becomes
            // payment_method_cb. getIdentifier returns 0 when none exists, and the raw label is
            // then shown.
            val nameId = resources.getIdentifier("payment_method_" + label.lowercase(), "string", context.packageName)
            button.text = if (nameId == 0) label else context.getString(nameId)
            // Acts only when a button becomes checked, not when the group unchecks the previous
            // one.
            button.setOnCheckedChangeListener { _, checked -> if (checked) select(label) }
            mMethods.addView(button)
        }
    }

    private fun select(label: String) {
        // A fresh method object on each selection drops any card that an earlier checkReady set.
        mViewModel.paymentMethod = CommerceCheckoutPaymentMethod(label)
        // Every label other than CARD hides the card inputs.
        mCardContainer.visibility = if (label == CARD) View.VISIBLE else View.GONE
    }

    /** On the ready-to-pay check: a method must be chosen, and for a card the card's details. */
    fun checkReady() {
        val method = mViewModel.paymentMethod
            ?: return mViewModel.setNotReady(context.getString(R.string.payment_method_missing))
        if (method.paymentLabel != CARD) return
        // toIntOrNull turns empty or non-numeric text, e.g. "ab", into null, which counts as
        // missing below.
        val month = mCardMonth.text.toString().toIntOrNull()
        val year = mCardYear.text.toString().toIntOrNull()
        if (mCardNumber.text.isBlank() || month == null || year == null || mCardCvc.text.isBlank()) {
            return mViewModel.setNotReady(context.getString(R.string.payment_card_missing))
        }
        // Reached only for a card with all four inputs filled. The Card is built from the raw
        // number and CVC text.
        method.card = Card(mCardNumber.text.toString(), month, year, mCardCvc.text.toString())
        method.saveCreditCard = mSaveCard.isChecked
    }

    companion object {
        /**
         * The payment label that selects the card inputs.
         */
        const val CARD = "CB"
    }
}
