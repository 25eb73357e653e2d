/*
 * Shows a ledger's balance, membership id and dated transactions from a WinHmsLedgerResponse that
 * newInstance placed in the arguments. onCreate obtains the view model, and onViewCreated hands it
 * the response before reading any of its properties, which stay unset until load runs. The bottom
 * navigation is hidden while this screen is shown. It is shown again on back, or before the top-up
 * concierge screen opens. Either the transaction list or an empty-state message becomes visible,
 * depending on whether the view model built any items.
 */
package com.dalteza.fusionapplication.feature.winHms

import android.os.Bundle
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.MainActivity
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse
import app.ui.binding.FragmentLedgerTransactionsBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.replaceItemDecoration
import app.format.setAdapterItems

class LedgerTransactionsFragment : CbreFragment(R.layout.fragment_ledger_transactions) {
    private lateinit var viewModel: LedgerTransactionsViewModel

    private val binding by viewBinding(FragmentLedgerTransactionsBinding::bind)

    /**
     * Does nothing when the host activity is not MainActivity.
     */
    private fun requestBottomNavigation() {
        (requireActivity() as? MainActivity)?.setBottomNavigationVisibility(View.VISIBLE)
    }

    override fun onBackPressed(): Boolean {
        requestBottomNavigation()
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LedgerTransactionsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the arguments set by newInstance, and throws here if the response is missing.
        val data = requireArguments().getParcelable<WinHmsLedgerResponse>(AppConsts.COMMON_API_KEYS.DATA.key)!!
        val config = cbreConfig
        // Must run before the bindings below, because they read lateinit view model fields that
        // load sets.
        viewModel.load(
            data,
            config.buildingData,
            resources,
            requireContext()
        )
        cbreToolbar.setup()

        (requireActivity() as? MainActivity)?.setBottomNavigationVisibility(View.GONE)

        // Restores the bottom navigation, then opens the concierge screen for the ledger's top-up
        // service, passing an empty first argument and the service id as text.
        binding.bAddFunds.setOnClickListener {
            (requireActivity() as? MainActivity)?.let {
                requestBottomNavigation()
                it.startConciergeFragment("", viewModel.topupServiceId.toString())
            }
        }
        binding.tvBalanceLabel.text = viewModel.balanceLabel
        // The raw balance fills my_ledger_balance with an empty sign slot, and the result is
        // trimmed at both ends.
        binding.tvBalance.text =
            getStringFromResourceWrapper(R.string.my_ledger_balance,"",viewModel.currencySymbol, viewModel.balance).trim().toString()
        binding.tvMembershipId.text = viewModel.membershipId

        val iconDrawable = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_cart_warning)
        val header = getStringFromResourceWrapper(R.string.my_ledger_transaction_empty_header)
        val durationInDays = viewModel.ledgerDurationInDays
        // A positive duration adds a body line with the day count. The view model reports -1 when
        // the response has no duration, and then only the header is shown.
        val content = if (durationInDays > 0) {
            getStringFromResourceWrapper(R.string.my_ledger_transaction_empty_content, durationInDays)
        } else {
            null
        }
        // The empty state is configured on every call, even when items exist, and is hidden below
        // in that case.
        binding.transactionsEmptyMessage.showEmptyState(
            iconDrawable,
            header,
            content,
            null,
            false,
            null
        )
        val items = viewModel.items
        if (items.isNotEmpty()) {
            binding.transactions.apply {
                // The spacing comes from spacing_12 as pixels, truncated to Int.
                replaceItemDecoration(
                    SpacingItemDecoration(
                        resources.getDimension(R.dimen.spacing_12).toInt(), true
                    )
                )
                setAdapterItems(items)
                visibility = View.VISIBLE
            }
            binding.transactionsEmptyMessage.visibility = View.GONE
        } else {
            binding.transactions.visibility = View.GONE
            binding.transactionsEmptyMessage.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Stores the response under the same key that onViewCreated reads.
         */
        fun newInstance(data: WinHmsLedgerResponse): LedgerTransactionsFragment {
            return LedgerTransactionsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(AppConsts.COMMON_API_KEYS.DATA.key, data)
                }
            }
        }
    }
}
