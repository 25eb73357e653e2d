/*
 * Lists taxi stands and opens a stand's stream URL in a web view screen. onCreate subscribes to
 * the view model with the fragment itself as lifecycle owner. Stand results go through
 * handleState. Each stream URL is emitted when a stand item's click action runs, and each one
 * opens a TaxiWebViewFragment. onViewCreated starts the first fetch behind a network check, wires
 * pull-to-refresh, sets the toolbar title and records analytics. Each result state decides whether
 * the empty-state view covers the list, and success and error also stop the refresh spinner.
 */
package com.dalteza.fusionapplication.feature.taxi

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.format.setAdapterItems
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BaseFragment
import com.dalteza.fusionapplication.customview.EmptyStateView
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentTaxisBinding
import com.dalteza.fusionapplication.feature.taxi.model.TaxiStandAdapterItem
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName
import dagger.hilt.android.AndroidEntryPoint
import app.network.Resource
import timber.log.Timber
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

@AndroidEntryPoint(BaseFragment::class)
class TaxisFragment : Hilt_TaxisFragment(R.layout.fragment_taxis) {

    private val viewModel: TaxisViewModel by viewModels()
    private val binding by viewBinding(FragmentTaxisBinding::bind)

    companion object {
        @JvmStatic
        fun newInstance(screenTitle: String, navigation: String): TaxisFragment {
            return TaxisFragment().apply {
                arguments = bundleOf(
                    "screenTitle" to screenTitle,
                    "navigation" to navigation
                )
            }
        }
    }

    /**
     * Sends the taxi-opened event with the navigation argument under the menu-homepage parameter.
     * Without arguments, the event is still sent with an empty bundle.
     */
    private fun configureEventTrack() {
        val bundle = Bundle()
        arguments?.let {
            bundle.putString(EventParameter.MENU_HOMPAGE.getKey(), it.getString("navigation"))
        }
        AnalyticsTracker.trackEvent(activity, EventName.TAXI_OPENED.getKey(), bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.standsLiveData.observe(this, ::handleState)
        viewModel.streamUrlLiveData.observe(this) {
            TaxiWebViewFragment.create(it).display(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This call passes no argument, so showLoading is false and the view model first emits
        // Loading, which shows the loading empty state.
        UiHelper.checkNetwork(activity) { viewModel.fetchTaxiStands() }
        binding.swipeRefreshTaxis.setOnRefreshListener {
            // Passing true skips the Loading emission, so the current list stays on screen under
            // the swipe spinner until the result arrives.
            UiHelper.checkNetwork(activity) { viewModel.fetchTaxiStands(true) }
        }
        binding.taxiList.addItemDecoration(SpacingItemDecoration(includeEnds = true))
        arguments?.getString("screenTitle")?.let { cbreToolbar.setTitle(it) }
        AnalyticsTracker.trackScreen(activity, ScreenName.MOTHER_APP.getKey())
        configureEventTrack()
    }

    private fun handleState(state: Resource<List<TaxiStandAdapterItem>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> binding.emptyStateView.apply {
                this.isVisible = true
                showEmptyResults(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state),
                    getStringFromResourceWrapper(R.string.common_loading),
                    isLoading = true)
            }
            is Resource.Error -> handleError(state.throwable)
        }
    }

    private fun handleData(data: List<TaxiStandAdapterItem>) {
        // Hides the empty state, shows the items and ends any pull-to-refresh. An empty list still
        // hides the empty state rather than showing it.
        binding.emptyStateView.isVisible = false
        binding.taxiList.setAdapterItems(data)
        binding.swipeRefreshTaxis.isRefreshing = false
    }

    private fun handleError(throwable: Throwable?) {
        binding.emptyStateView.isVisible = true
        binding.emptyStateView.showEmptyResults(
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_no_notice),
            getStringFromResourceWrapper(R.string.taxi_empty_state_title),
            getStringFromResourceWrapper(R.string.taxi_empty_state_subtitle))
        // The spinner must be stopped here too, or a failed refresh would leave it spinning.
        binding.swipeRefreshTaxis.isRefreshing = false
        Timber.e(throwable)
    }
}
