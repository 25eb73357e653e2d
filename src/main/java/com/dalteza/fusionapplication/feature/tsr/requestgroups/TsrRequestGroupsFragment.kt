/*
 * Shows one integration's request groups in a swipe-to-refresh list and opens a requests screen
 * for the group the user picks. The integration id travels in the arguments bundle, is read once
 * the view exists, and is passed to the view model on the first load and on each pull to refresh.
 * The view model's state decides which of the list, the empty view and the progress overlay is
 * visible. Its jobs stream triggers navigation and is cleared straight after.
 */
package com.dalteza.fusionapplication.feature.tsr.requestgroups

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentTsrRequestGroupsBinding
import com.dalteza.fusionapplication.feature.tsr.requestgroups.model.TsrRequestGroupAdapterItem
import com.dalteza.fusionapplication.feature.tsr.requests.TsrRequestsFragment
import com.dalteza.fusionapplication.utility.UiHelper
import dagger.hilt.android.AndroidEntryPoint
import app.format.getStringOrThrow
import app.format.replaceItemDecoration
import app.format.setAdapterItems
import app.network.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

/**
 * Hilt generates Hilt_TsrRequestGroupsFragment from this annotation, extending the named base
 * class, so the fragment gets injection plus the base class's showError and loading hooks.
 */
@AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class)
class TsrRequestGroupsFragment : Hilt_TsrRequestGroupsFragment(R.layout.fragment_tsr_request_groups) {

    private val binding: FragmentTsrRequestGroupsBinding by viewBinding(FragmentTsrRequestGroupsBinding::bind)

    private val viewModel: TsrRequestGroupsViewModel by viewModels()

    /**
     * Set in onViewCreated before any fetch or refresh listener can read it.
     */
    private lateinit var integration: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.state.observe(this) { handleState(state = it) }

        // Every emission of jobs opens a new requests screen showing that group's jobs, once.
        viewModel.jobs.observe(this) { jobs ->
            jobs ?: return@observe
            TsrRequestsFragment.newInstance(jobs).display(requireActivity())
            // Resetting to null emits again. The null guard above ignores that emission, and a
            // later re-observation sees null instead of the old list.
            viewModel.onJobsShown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        integration = requireArguments().getStringOrThrow(KEY_ID)

        binding.tsrRecyclerView.replaceItemDecoration(SpacingItemDecoration())

        // A pull passes withoutProgress as true, so no Loading is emitted and the refresh spinner
        // alone shows progress until handleData or handleFailure stops it.
        binding.swipeRefresh.setOnRefreshListener {
            UiHelper.checkNetwork(activity) { viewModel.fetchTsrs(integration, true) }
        }

        UiHelper.checkNetwork(activity) { viewModel.fetchTsrs(integration) }
    }

    private fun handleState(
        state: Resource<List<TsrRequestGroupAdapterItem>>,
    ) = when (state) {
        is Resource.Loading -> showLoading()
        is Resource.Success -> handleData(state.data)
        is Resource.Error -> handleFailure(state.throwable)
    }

    private fun handleData(data: List<TsrRequestGroupAdapterItem>) {
        hideLoading()
        binding.tsrRecyclerView.visibility = View.VISIBLE
        binding.emptyStateView.visibility = View.GONE
        binding.tsrRecyclerView.setAdapterItems(data)
        binding.swipeRefresh.isRefreshing = false
    }

    private fun handleFailure(throwable: Throwable?) {
        hideLoading()
        binding.swipeRefresh.isRefreshing = false
        Timber.e(throwable)

        binding.tsrRecyclerView.visibility = View.GONE
        binding.emptyStateView.visibility = View.VISIBLE

        showError(throwable?.localizedMessage)
    }

    override fun showLoading() {
        binding.requestsProgressBar.progressContainer.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.requestsProgressBar.progressContainer.visibility = View.GONE
    }

    companion object {
        /**
         * Shared by newInstance and onViewCreated, so both sides of the bundle use the same key.
         */
        private const val KEY_ID = "integration"

        fun newInstance(integration: String): TsrRequestGroupsFragment {
            return TsrRequestGroupsFragment().apply {
                arguments = bundleOf(KEY_ID to integration)
            }
        }
    }
}
