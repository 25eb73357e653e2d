/*
 * Shows the entry screen for a TSR integration. It asks the view model to load the form definition
 * and shows a progress overlay while waiting. It then reveals the issue, request or external-link
 * buttons according to what the response contains. Results reach the screen through a LiveData
 * observer registered in onCreate, which handleState routes to the loading, failure or data
 * handlers. The issue and request buttons open TsrRequestFragment with the loaded form, and the
 * external button hands its URL to another app.
 */
package com.dalteza.fusionapplication.feature.tsr.landing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.data.model.response.tsr.TsrFormResponse
import app.ui.binding.FragmentTsrLandingBinding
import com.dalteza.fusionapplication.feature.tsr.request.TsrRequestFragment
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import app.format.getStringOrThrow
import app.format.startActivitySimple
import app.network.Resource
import timber.log.Timber

@AndroidEntryPoint(CbreFragment::class)
class TsrLandingFragment : Hilt_TsrLandingFragment(R.layout.fragment_tsr_landing) {

    private lateinit var integration: String
    private var title: String? = null
    /**
     * Assigned only in handleData on success; goToRequestForm and loadExternalBtn read it, so both
     * depend on a load having succeeded first.
     */
    private lateinit var tsrData: TsrFormResponse

    private val viewModel: TsrLandingViewModel by viewModels()
    private val binding by viewBinding(FragmentTsrLandingBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment itself as lifecycle owner, so the observer is added once per instance
        // and keeps working across view recreation.
        viewModel.state.observe(this, this::handleState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // integration must be present, while title may be absent.
        integration = requireArguments().getStringOrThrow("integration")
        title = arguments?.getString("title")
        // The result arrives asynchronously through the observer set up in onCreate.
        viewModel.load(integration)

        binding.issueBtn.setOnClickListener {
            // false marks an issue rather than a request, and the button's visible label is
            // forwarded so the form can reuse it.
            goToRequestForm(false, binding.issueBtn.text.toString())
        }

        binding.requestBtn.setOnClickListener {
            goToRequestForm(true, binding.requestBtn.text.toString())
        }

        binding.externalBtn.setOnClickListener {
            loadExternalBtn()
        }
    }

    private fun goToRequestForm(forRequest: Boolean, buttonText: String) {
        TsrRequestFragment.newInstance(integration, tsrData, forRequest, title, buttonText)
            .display(requireActivity())
    }

    override fun showLoading() {
        binding.tsrProgressBar.progressContainer.isVisible = true
    }

    override fun hideLoading() {
        binding.tsrProgressBar.progressContainer.isVisible = false
    }

    private fun handleData(tsrData: TsrFormResponse) {
        hideLoading()
        this.tsrData = tsrData

        // Each button shows only when its category list is non-empty; for example, no requests and
        // two issues leaves just the issue button.
        binding.requestBtn.isVisible = tsrData.categories.requests.isNotEmpty()
        binding.issueBtn.isVisible = tsrData.categories.issues.isNotEmpty()

        val externalButtonUrl = tsrData.emailOnlyUrl
        // A null, empty or whitespace-only URL hides the external button.
        binding.externalBtn.isVisible = !externalButtonUrl.isNullOrBlank()

        val externalLabel = tsrData.emailOnlyLabel
        // Without a usable label from the response, the button keeps the text from its layout.
        if (!externalLabel.isNullOrBlank()) {
            binding.externalBtn.text = externalLabel
        }
    }

    private fun handleFailure(e: Throwable?) {
        hideLoading()
        Timber.e(e)
        // e may be null, in which case showError receives null too.
        showError(e?.localizedMessage)
    }

    private fun handleState(state: Resource<TsrFormResponse>) {
        when (state) {
            is Resource.Loading -> showLoading()
            is Resource.Error -> handleFailure(state.throwable)
            is Resource.Success -> handleData(state.data)
        }
    }

    private fun loadExternalBtn() {
        // Reached only through externalBtn, which handleData shows only for a non-blank URL.
        val uri = Uri.parse(tsrData.emailOnlyUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.startActivitySimple(requireContext())
    }

    companion object {
        fun create(integration: String, title: String?): TsrLandingFragment {
            return TsrLandingFragment().apply {
                arguments = bundleOf(
                    "integration" to integration,
                    "title" to title
                )
            }
        }
    }
}
