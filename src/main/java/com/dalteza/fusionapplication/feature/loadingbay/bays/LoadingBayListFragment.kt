/*
 * Shows the list of loading bays, offers filtering and sorting through a bottom sheet, and opens a
 * request screen when a bay is picked. Load state from the view model drives either the list or an
 * empty-state view. The unfiltered data, the last filtered result and the current option
 * selections are kept in fields, so they outlive view recreation within the same fragment
 * instance. onCreate wires the observers and builds the default options, onViewCreated starts the
 * first load or redisplays the kept lists, and onFilterPressed builds a sheet from the full data.
 */
package com.dalteza.fusionapplication.feature.loadingbay.bays

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.SpacingItemDecoration
import app.ui.binding.FragmentLoadingBayListBinding
import com.dalteza.fusionapplication.feature.filter.FilterBottomSheet
import com.dalteza.fusionapplication.feature.filter.FilterListener
import com.dalteza.fusionapplication.feature.filter.model.FilterOption
import com.dalteza.fusionapplication.feature.filter.model.FilterSection
import com.dalteza.fusionapplication.feature.loadingbay.bays.model.LoadingBayAdapterItem
import com.dalteza.fusionapplication.feature.loadingbay.request.LoadingBayRequestFragment
import com.dalteza.fusionapplication.utility.UiHelper
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker
import com.dalteza.fusionapplication.utility.analytics.model.EventCategory
import com.dalteza.fusionapplication.utility.analytics.model.EventName
import com.dalteza.fusionapplication.utility.analytics.model.EventParameter
import app.format.setAdapterItems
import app.filter.FilterableFragment
import app.network.Resource
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

import timber.log.Timber

@dagger.hilt.android.AndroidEntryPoint(com.dalteza.fusionapplication.common.base.CbreFragment::class) class LoadingBayListFragment : Hilt_LoadingBayListFragment(R.layout.fragment_loading_bay_list), FilterableFragment {
    private val viewModel: LoadingBaysViewModel by viewModels()
    private val binding: FragmentLoadingBayListBinding by FragmentViewBindingDelegate(
        this,
        FragmentLoadingBayListBinding::bind
    )

    private var bottomSheet: FilterBottomSheet<LoadingBayAdapterItem>? = null
    /**
     * Holds the unfiltered result of the last successful load; the filter sheet always starts from
     * this list, not from filteredItems.
     */
    private var data = emptyList<LoadingBayAdapterItem>()
    /**
     * Holds the last output of the filter sheet. It stays empty until a filter is applied, and an
     * empty result counts as no filter when the view is rebuilt.
     */
    private var filteredItems = emptyList<LoadingBayAdapterItem>()
    private var filterOptions: List<FilterOption<LoadingBayAdapterItem>> = emptyList()
    private var sortOptions: List<FilterOption<LoadingBayAdapterItem>> = emptyList()

    /**
     * Stores and shows the full list but leaves filteredItems untouched, so a new load replaces
     * any filtered view on screen.
     */
    private fun handleData(data: List<LoadingBayAdapterItem>) {
        binding.emptyStateView.visibility = View.GONE
        this.data = data
        binding.loadingBayList.setAdapterItems(data)
    }

    private fun handleError(throwable: Throwable?) {
        binding.emptyStateView.visibility = View.VISIBLE
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_truck)
        val title = getStringFromResourceWrapper(R.string.loading_bay_empty_state_title)
        val subtitle = getStringFromResourceWrapper(R.string.loading_bay_empty_state_subtitle)

        binding.emptyStateView.setState(icon, title, subtitle, null, false, null)
        Timber.e(throwable)
    }

    private fun handleState(state: Resource<List<LoadingBayAdapterItem>>) {
        when (state) {
            is Resource.Success -> handleData(state.data)
            is Resource.Loading -> {
                binding.emptyStateView.visibility = View.VISIBLE
                val icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_building_empty_state)
                val title = getStringFromResourceWrapper(R.string.common_loading)
                binding.emptyStateView.setState(icon, title, null, null, true, null)
            }

            is Resource.Error -> {
                handleError(state.throwable)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers follow the fragment's own lifecycle, so they are registered once per
        // instance rather than once per view.
        viewModel.loadingBaysState().observe(this) { handleState(it) }
        viewModel.requestEvent().observe(this) {
            AnalyticsTracker.logEventWithParameters(
                context,
                EventName.LOADING_BAY_NEW_REQUEST.key,
                EventCategory.LOADING_BAY.key,
                it.id.toString(),
                mapOf(
                    EventParameter.LOADING_BAY_ID.key to it.id.toString(),
                    EventParameter.LOADING_BAY_NAME.key to it.name
                )
            )

            LoadingBayRequestFragment.newInstance(it).display(requireActivity())
        }

        // The default filter and sort options start selected. Later these lists are replaced by
        // the options the sheet returns, which is how a reopened sheet shows the last choices.
        filterOptions = listOf(
            FilterOption.SingleSelectFilterOption(
                title = getStringFromResourceWrapper(R.string.common_default),
                isSelected = true,
                predicate = LoadingBayPredicates.defaultFilter
            ),
            FilterOption.SingleSelectFilterOption(
                title = getStringFromResourceWrapper(R.string.loading_bay_filter_open),
                isSelected = false,
                predicate = LoadingBayPredicates.openFilter
            ),
            FilterOption.SingleSelectFilterOption(
                title = getStringFromResourceWrapper(R.string.loading_bay_filter_closed),
                isSelected = false,
                predicate = LoadingBayPredicates.closedFilter
            )
        )
        sortOptions = listOf(
            FilterOption.SortOption(
                title = getStringFromResourceWrapper(R.string.common_default),
                isSelected = true,
                comparator = LoadingBayPredicates.defaultSortFilter
            ),
            FilterOption.SortOption(
                title = getStringFromResourceWrapper(R.string.loading_bay_sort_desc),
                isSelected = false,
                comparator = LoadingBayPredicates.descSortFilter
            ),
            FilterOption.SortOption(
                title = getStringFromResourceWrapper(R.string.loading_bay_sort_asc),
                isSelected = false,
                comparator = LoadingBayPredicates.ascSortFilter
            )
        )
    }

    override fun onFilterPressed() {
        // A visible sheet is not rebuilt, so repeated taps do not stack sheets.
        if (bottomSheet?.isVisible == true) {
            return
        }

        // Section order matters: the listener reads index 0 as the filter options and index 1 as
        // the sort options. If newInstance returns null, bottomSheet becomes null and nothing is
        // shown.
        bottomSheet = FilterBottomSheet.newInstance(
            data,
            listOf(
                FilterSection(
                    getStringFromResourceWrapper(R.string.loading_bay_filter_title),
                    filterOptions
                ),
                FilterSection(
                    getStringFromResourceWrapper(R.string.loading_bay_sorting_title),
                    sortOptions
                )
            )
        )?.also { sheet ->
            sheet.setFilterListener(object : FilterListener<LoadingBayAdapterItem>() {
                override fun onFilterApplied(
                    filteredData: List<LoadingBayAdapterItem>,
                    filterSections: MutableList<FilterSection<LoadingBayAdapterItem>>
                ) {
                    filteredItems = filteredData
                    binding.loadingBayList.setAdapterItems(filteredItems)
                    // The view jumps back to the top because the new list may be shorter or
                    // reordered.
                    binding.loadingBayList.layoutManager?.scrollToPosition(0)
                    filterOptions = filterSections[0].options
                    sortOptions = filterSections[1].options
                }
            })
        }

        bottomSheet?.show(parentFragmentManager, null)
    }

    override fun onPause() {
        // Closing the sheet on pause means the next tap builds a new one, since only a visible
        // sheet blocks rebuilding.
        bottomSheet?.dismiss()

        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh is turned off, so loading happens only through the check below.
        binding.refreshLayout.isEnabled = false

        // A load runs only when nothing is kept, as on the first view. Otherwise the kept lists
        // are shown: after a filter returned 3 of 10 bays, those 3 reappear. A filter that
        // returned 0 bays leaves filteredItems empty, so ifEmpty falls back to all 10. A load that
        // returned an empty list leaves data empty, so it is requested again.
        if (data.isEmpty() && filteredItems.isEmpty()) {
            UiHelper.runWithActivity(this.activity) { viewModel.loadLoadingBays() }
        } else {
            binding.loadingBayList.setAdapterItems(filteredItems.ifEmpty { data })
        }

        // The list view is new on each onViewCreated, so adding the decoration here does not stack
        // spacing.
        binding.loadingBayList.addItemDecoration(SpacingItemDecoration())
    }

    companion object {
        fun create() = LoadingBayListFragment()
    }
}
