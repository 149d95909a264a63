/*
 * Builds the checkout screen as a RecyclerView whose adapter is the fast or the regular checkout
 * adapter, chosen by a boolean argument, and feeds it the order from the activity's view model
 * whenever the order changes. It also turns the address row's modify action into an edit dialog.
 * For Stripe payment confirmations, it either shows Stripe's failure message or asks the view
 * model's Stripe bridge for the payment status. The fragment must be hosted by a
 * CommerceCheckoutActivity.
 */
package com.obvizo.v2.commerce.core.checkout.fragments

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.commerce.core.checkout.activities.CommerceCheckoutActivity
import com.obvizo.v2.commerce.core.checkout.adapter.CommerceCheckoutOrderAdapter
import com.obvizo.v2.commerce.core.checkout.fastcheckout.CommerceFastCheckoutOrderAdapter
import com.obvizo.v2.commerce.core.checkout.views.shared.CommerceCheckoutUserAddressView
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe

/**
 * The checkout list: the order's rows, built by the regular or the fast checkout adapter from the
 * activity's view model.
 */
class CommerceCheckoutFragment : Fragment() {

    companion object {
        private const val ARG_FAST_CHECKOUT = "fast_checkout"

        /**
         * The flag goes into the fragment's arguments, so onCreateView can still read it after the
         * fragment is re-created.
         */
        fun newInstance(fastCheckout: Boolean) = CommerceCheckoutFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FAST_CHECKOUT, fastCheckout) }
        }
    }

    /**
     * Set in onCreateView; onViewCreated and the modify listener only use it after that.
     */
    lateinit var adapter: CommerceCheckoutOrderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = (requireActivity() as CommerceCheckoutActivity).viewModel
        val context = requireContext()
        adapter = if (requireArguments().getBoolean(ARG_FAST_CHECKOUT))
            CommerceFastCheckoutOrderAdapter(context, viewModel.sectionId, childFragmentManager)
        else CommerceCheckoutOrderAdapter(context, viewModel.sectionId, childFragmentManager)
        // The listener is set on whichever adapter was built, so both checkout kinds open the same
        // address dialog.
        adapter.onModifyClickListener = object : CommerceCheckoutUserAddressView.OnModifyClickListener {
            override fun onModifyClick() {
                showAddressDialog()
            }
        }
        val list = RecyclerView(context)
        list.layoutManager = adapter.createLayoutManager()
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = (requireActivity() as CommerceCheckoutActivity).viewModel
        // Each order change passes the LiveData itself, not the new value, to the adapter. The
        // observer is tied to the view's lifecycle, so it stops when the view is destroyed.
        viewModel.mOrderLive.observe(viewLifecycleOwner) { adapter.updateOrder(viewModel.mOrderLive) }
    }

    /** Stripe's confirmation result: a failure message in the banner, or the payment status polled. */
    @Deprecated("Stripe hands its result back through onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = requireActivity() as CommerceCheckoutActivity
        val viewModel = activity.viewModel
        val bridge = viewModel.stripeBridge
        // The non-null assertions throw if the payment services or their public key have not been
        // loaded.
        Stripe(requireContext(), CommerceRepository.getInstance().paymentServices.value!!.stripePublicKey!!)
            .onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
                override fun onSuccess(result: PaymentIntentResult) {
                    // A non-null message is shown as an error. A null message leads to asking the
                    // bridge for the current order's payment status.
                    val message = bridge.getPaymentPaymentIntentResultFailureMessage(result)
                    if (message != null) viewModel.showError(message)
                    else bridge.getPaymentStatus(activity, viewModel, viewModel.sectionId!!, viewModel.mOrderLive.value!!.id!!, false, false)
                }

                override fun onError(e: Exception) = viewModel.showError(e.message)
            })
    }

    /** Lets the user change the order's delivery address. */
    private fun showAddressDialog() {
        val viewModel = (requireActivity() as CommerceCheckoutActivity).viewModel
        val input = EditText(requireContext())
        input.setText(viewModel.mOrderLive.value?.address)
        AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                viewModel.mOrderLive.value?.address = input.text.toString()
                // The dialog writes into the order held by the LiveData and then asks the view
                // model to refresh it.
                viewModel.refreshOrder()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
