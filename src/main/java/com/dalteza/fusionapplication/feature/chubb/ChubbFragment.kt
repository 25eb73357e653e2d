/*
 * Shows Chubb credential list items supplied by ChubbViewModel and keeps the view model told
 * whether NFC is on. NFC state comes from two places: an NfcObserver attached to the fragment
 * lifecycle, and a direct check of the default adapter in every onResume. On devices without NFC,
 * that onResume check swaps the list for an empty view. An event from the view model opens the
 * system NFC settings screen.
 */
package com.dalteza.fusionapplication.feature.chubb

import com.dalteza.fusionapplication.common.base.list.ListItem
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.AppManager
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.NfcObserver
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.ui.binding.FragmentChubbAccessBinding
import app.format.setAdapterItems
import app.format.startActivitySafely
import app.network.Resource
import timber.log.Timber

class ChubbFragment : CbreFragment(R.layout.fragment_chubb_access) {
    lateinit var viewModel: ChubbViewModel
    private val binding by viewBinding(FragmentChubbAccessBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory gets the base fragment's resourceWrapper and the AppManager singleton.
        viewModel = ViewModelProvider(
            this,
            ChubbViewModelFactory(resourceWrapper, AppManager.getInstance())
        )[ChubbViewModel::class.java]

        viewModel.credentialsState().observe(this) { state -> handleState(state) }
        viewModel.openNfcSettingsEvent().observe(this) { onCreateNfcSettings() }

        // NfcObserver is tied to this fragment's lifecycle and reports through
        // viewModel::setNfcState, so no unregistering is done here.
        lifecycle.addObserver(
            NfcObserver(
                requireContext(),
                viewModel::setNfcState
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // getDefaultAdapter returns null when the device has no NFC, in which case no state is
        // sent and only the empty view shows; re-checking on resume picks up a change made in the
        // settings screen.
        NfcAdapter.getDefaultAdapter(requireContext())?.let { nfcAdapter ->
            binding.credentialsList.visibility = View.VISIBLE
            binding.chubbEmptyView.visibility = View.GONE
            viewModel.setNfcState(
                if (nfcAdapter.isEnabled)
                    State.STATE_ON else State.STATE_OFF
            )

        } ?: run {
            binding.credentialsList.visibility = View.GONE
            binding.chubbEmptyView.visibility = View.VISIBLE
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.credentialsList.addItemDecoration(SpacingItemDecoration())
    }

    private fun handleState(state: Resource<List<ListItem<*>>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> showLoading()
            is Resource.Error -> handleError(state.error?.localizedMessage)
        }
    }

    private fun handleData(data: List<ListItem<*>>) {
        hideLoading()
        binding.credentialsList.setAdapterItems(data)
    }

    /**
     * Errors only hide the loader and log the message at debug level; the list keeps whatever
     * items it already had.
     */
    private fun handleError(string: String?) {
        hideLoading()
        string?.let { Timber.d(it) }
    }

    private fun onCreateNfcSettings() {
        // context is null once the fragment is detached, so a late event opens nothing.
        context?.let { startActivitySafely(it, Settings.ACTION_NFC_SETTINGS) }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChubbFragment = ChubbFragment()
    }
}
