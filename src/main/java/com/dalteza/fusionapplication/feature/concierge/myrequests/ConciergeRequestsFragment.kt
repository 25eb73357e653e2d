/*
 * Shows the user's concierge requests in a pull-to-refresh list driven by
 * ConciergeRequestsViewModel. Observers registered in onCreate receive the list state as a
 * Resource, a QR code string and a selected request. handleState maps Loading, Success and Error
 * onto the recycler view, the empty-state view and the refresh spinner, while the other two open a
 * QR dialog or the request details screen. The first load starts in onViewCreated and each
 * pull-to-refresh asks for a refresh, both through UiHelper.checkNetwork. The title argument is
 * carried through to the details screen.
 */
package com.dalteza.fusionapplication.feature.concierge.myrequests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import com.dalteza.fusionapplication.data.model.response.concierge.ConciergeRequest
import com.dalteza.fusionapplication.feature.concierge.requestdetails.ConciergeRequestDetailsFragment
import com.dalteza.fusionapplication.utility.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RequestsListBinding
import app.format.setAdapterItems
import app.network.Resource
import app.services.concierge.ConciergeRequestAdapterItem
import timber.log.Timber

@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class ConciergeRequestsFragment : Hilt_ConciergeRequestsFragment() {
    private val viewModel: ConciergeRequestsViewModel by viewModels()

    /**
     * Read from the arguments on first use; null when there are no arguments or no title key.
     */
    private val title: String? by lazy { arguments?.getString("title") }

    private var _binding: RequestsListBinding? = null

    private val binding get() = _binding!!

    private fun handleState(state: Resource<List<ConciergeRequestAdapterItem>>) {
        when (state) {
            is Resource.Success -> {
                binding.requestsRecyclerView.setAdapterItems(state.data)
                binding.emptyStateView.visibility = View.GONE
                // Success and error results stop the pull-to-refresh spinner.
                binding.refreshLayout.isRefreshing = false
            }
            is Resource.Loading -> {
                // Loading reuses the empty-state view as a placeholder with a loader and leaves
                // the refresh spinner alone, so a pull-to-refresh keeps spinning until Success or
                // Error arrives.
                binding.emptyStateView.apply {
                    visibility = View.VISIBLE
                    setImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_building_empty_state))
                    setTitle(getStringFromResourceWrapper(R.string.common_loading))
                    setShowLoader(true)
                }
            }
            is Resource.Error -> {
                binding.emptyStateView.apply {
                    // The error is logged and an empty-state message covers the list; items
                    // already in the recycler view are not cleared here.
                    Timber.e(state.error)
                    setImage(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_no_services))
                    setTitle(getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_title))
                    setSubtitle(getStringFromResourceWrapper(R.string.loading_bay_requests_empty_state_subtitle))
                    setShowLoader(false)
                    visibility = View.VISIBLE
                }
                binding.refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Opens the details screen on the host activity, passing on this fragment's title.
     */
    private fun viewDetails(request: ConciergeRequest) {
        ConciergeRequestDetailsFragment.newInstance(title, request)
            .display(requireActivity())
    }

    private fun viewQrCode(qrCode: String) {
        QrCodeDialog.newInstance(qrCode)
            .show(parentFragmentManager, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use the fragment itself as lifecycle owner and are registered once per
        // fragment instance, not once per view.
        viewModel.requestsState.observe(this, { handleState(it) })
        viewModel.qrCode.observe(this, { viewQrCode(it) })
        viewModel.selectedRequest.observe(this, { viewDetails(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RequestsListBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is inflated anew each time, so this adds one spacing decoration to a fresh
        // recycler view.
        binding.requestsRecyclerView.addItemDecoration(SpacingItemDecoration(true))
        UiHelper.checkNetwork(activity) {
            // First load for a newly created view, started through the network check rather than
            // directly.
            viewModel.loadRequests()
        }
        binding.refreshLayout.setOnRefreshListener {
            UiHelper.checkNetwork(activity) {
                // A pull-to-refresh goes through the same network check as the first load and
                // calls refreshRequests with true.
                viewModel.refreshRequests(true)
            }
        }
    }

    companion object {

        fun newInstance(title: String?): ConciergeRequestsFragment =
            ConciergeRequestsFragment().also {
                // Only the title is stored; the title property reads it lazily.
                it.arguments = bundleOf("title" to title)
            }
    }
}
