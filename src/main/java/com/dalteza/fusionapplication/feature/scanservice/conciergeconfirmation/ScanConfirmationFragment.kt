/*
 * Shows a scanned service for confirmation before it is checked out or returned, then hands the
 * outcome to the completion screen. The fragment takes the scan response, hash and password from
 * its arguments and asks the view model to build the display state. It renders whatever arrives on
 * resultLiveData as a loading, error or filled view. Tapping the action button submits the scan,
 * and when the view model later publishes a completion model, the fragment opens
 * ScanCompleteFragment. A saved flag, together with the model's identity, keeps that navigation
 * from repeating after the fragment is recreated.
 */
package com.dalteza.fusionapplication.feature.scanservice.conciergeconfirmation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.customview.HeaderWithIconView
import com.dalteza.fusionapplication.data.model.response.qrscan.ScanServiceResponse
import app.ui.binding.FragmentScanConfirmationBinding
import com.dalteza.fusionapplication.feature.scanservice.complete.ScanCompleteFragment
import com.dalteza.fusionapplication.feature.scanservice.complete.ScanCompleteModel
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource
import scanconfirmation.ScanConfirmationState
import timber.log.Timber

@AndroidEntryPoint(CbreFragment::class)
class ScanConfirmationFragment : Hilt_ScanConfirmationFragment(R.layout.fragment_scan_confirmation) {
    private val binding by viewBinding(FragmentScanConfirmationBinding::bind)
    private val viewModel: ScanConfirmationViewModel by viewModels()

    /**
     * All three are set only in onCreate, from arguments written by newInstance; without arguments
     * they stay uninitialised, and the first access in onViewCreated or in a click throws.
     */
    private lateinit var scanServiceResponse: ScanServiceResponse
    private lateinit var hash: String
    private lateinit var password: String
    private var completeShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments ?: return

        scanServiceResponse = bundle.getSerializable("data key") as ScanServiceResponse

        // Bundle.getString with a default also returns the default for a key stored as null, so a
        // null password from newInstance becomes an empty string here.
        hash = bundle.getString("HASH_KEY", "")
        password = bundle.getString("PASSWORD_KEY", "")

        viewModel.resultLiveData.observe(this) { handleState(it) }
        // LiveData hands its latest value to a new observer, and the view model outlives
        // recreation, so after rotation the model already shown would open the completion screen
        // again. Example: a submit publishes model A, navigation sets the flag, and rotation
        // restores it. shownModel then becomes A, and the re-delivered A is skipped by reference,
        // while a later model B still navigates.
        completeShown = savedInstanceState?.getBoolean("COMPLETE_SHOWN_KEY") ?: false
        val shownModel = if (completeShown) viewModel.completeLiveData.value else null
        viewModel.completeLiveData.observe(this) { if (it !== shownModel) navigateToCheckoutReturnScreen(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cbreConfig.layoutConfig.headerImageHeight.let {
            if (it > 0) {
                binding.propertyImage.layoutParams.height = it.toInt()
            }
        }

        binding.cancelBtn.setOnClickListener { onBackPressed() }
        binding.actionBtn.setOnClickListener { viewModel.submitScan(scanServiceResponse, hash, password) }
        // Runs on every view creation, so returning to this screen rebuilds the state from the
        // original response.
        viewModel.showConfirmation(scanServiceResponse.mapToScanConfirmationViewModel())
    }

    private fun handleState(state: Resource<ScanConfirmationState>) {
        when (state) {
            is Resource.Error -> {
                Timber.e(state.throwable)
                state.throwable?.message?.let { err -> showError(err) }
                hideLoading()
            }
            is Resource.Loading -> showLoading()
            is Resource.Success -> handleData(state.data)
        }
    }

    private fun handleData(state: ScanConfirmationState) {
        hideLoading()

        binding.loanNameLabel.text = state.loanName
        binding.tenancyLabel.text = state.tenancy
        binding.statusLabel.text = state.statusTitle
        binding.serviceLabel.text = state.serviceName

        binding.currentServiceInfo.bind(title = "${state.currentService.title} (#${state.currentService.number})",
            subtitle = state.currentService.date,
            iconRes = R.drawable.ic_location)

        // Tapping an image in a custom field opens it in the screen's image viewer.
        binding.customFieldsContainer.setResponses(state.customFieldsData.orEmpty()) {
            binding.imageViewer.loadImage(it)
        }
        // The divider, the label and the list are all shown or hidden together, depending on
        // whether any history exists.
        binding.historyDivider.visibility = if(state.serviceHistory.isNotEmpty()) View.VISIBLE else View.GONE
        binding.historyLabel.visibility = if(state.serviceHistory.isNotEmpty()) View.VISIBLE else View.GONE
        binding.serviceHistoryList.isVisible = state.serviceHistory.isNotEmpty()

        // Each history entry gets its own header view, which is appended to the list container.
        state.serviceHistory.forEach {
            HeaderWithIconView(requireContext()).apply {
                bind(title = "${it.title} (#${it.number})",
                    subtitle = it.date,
                    iconRes = R.drawable.ic_location)
                binding.serviceHistoryList.addView(this)
            }
        }

        binding.actionBtn.text = state.actionButtonText
    }

    private fun navigateToCheckoutReturnScreen(model: ScanCompleteModel) {
        // Set before display, so that onSaveInstanceState records this model as already shown.
        completeShown = true
        ScanCompleteFragment.newInstance(model).display(activity, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("COMPLETE_SHOWN_KEY", completeShown)
    }

    companion object {
        /**
         * The static entry point for Java callers; it only forwards to newInstance.
         */
        @JvmStatic
        fun getInstance(response: ScanServiceResponse, hash: String, password: String?): ScanConfirmationFragment = newInstance(response, hash, password)

        fun newInstance(data: ScanServiceResponse, hash: String, password: String?): ScanConfirmationFragment {

            return ScanConfirmationFragment().apply {
                arguments = bundleOf(
                    "data key" to data,
                    "HASH_KEY" to hash,
                    "PASSWORD_KEY" to password
                )
            }
        }
    }
}
