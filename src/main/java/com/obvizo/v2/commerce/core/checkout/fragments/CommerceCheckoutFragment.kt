package com.obvizo.v2.commerce.core.checkout.fragments

import android.app.AlertDialog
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

/**
 * The checkout list: the order's rows, built by the regular or the fast checkout adapter from the
 * activity's view model.
 */
class CommerceCheckoutFragment : Fragment() {

    companion object {
        private const val ARG_FAST_CHECKOUT = "fast_checkout"

        fun newInstance(fastCheckout: Boolean) = CommerceCheckoutFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_FAST_CHECKOUT, fastCheckout) }
        }
    }

    lateinit var adapter: CommerceCheckoutOrderAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewModel = (requireActivity() as CommerceCheckoutActivity).viewModel
        val context = requireContext()
        adapter = if (requireArguments().getBoolean(ARG_FAST_CHECKOUT))
            CommerceFastCheckoutOrderAdapter(context, viewModel.sectionId, childFragmentManager)
        else CommerceCheckoutOrderAdapter(context, viewModel.sectionId, childFragmentManager)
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
        viewModel.mOrderLive.observe(viewLifecycleOwner) { adapter.updateOrder(viewModel.mOrderLive) }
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
                viewModel.refreshOrder()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
