/*
 * Presents a filter list in a bottom sheet dialog and reports the user's choice back to a caller.
 * newInstance stores the items and sections in the fragment arguments, and onCreate reads them
 * back and subscribes to the view model. onViewCreated then hands the inputs to the view model,
 * and the done button asks it to confirm. When the view model publishes a result, the listener
 * receives the removed entries and values and the sheet dismisses itself.
 */
package com.dalteza.fusionapplication.feature.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.CustomBottomSheet
import app.ui.binding.BottomSheetFilterBinding
import com.dalteza.fusionapplication.feature.filter.model.FilterSection
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import app.format.setAdapterItems

class FilterBottomSheet<T> : CustomBottomSheet() {
    /**
     * Held only in this field and not in the arguments, so a caller must set it through
     * setFilterListener on each instance; while it is null, a result still dismisses the sheet but
     * reaches no one.
     */
    private var filterListener: FilterListener<T>? = null
    val viewModel: FilterViewModel<T> by viewModels()
    private var filterableItems: List<T> = emptyList()
    private var filterSections: List<FilterSection<T>> = emptyList()
    private val binding by viewBinding(BottomSheetFilterBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written by newInstance; because generics are erased, these
        // casts do not check the element type T at runtime.
        filterableItems = arguments?.get("items") as List<T>
        filterSections = arguments?.get("filterSections") as List<FilterSection<T>>
        viewModel.items().observe(this) { binding.filterList.setAdapterItems(it) }
        viewModel.results().observe(this) { (removed, removedValues) ->
            filterListener?.onFilterApplied(removed, removedValues)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inputs are given to the view model here, after onCreate has already subscribed to
        // its items and results.
        viewModel.setInputs(filterableItems, filterSections)
        binding.doneButton.setOnClickListener { viewModel.confirm() }
    }

    fun setFilterListener(filterListener: FilterListener<T>?) {
        this.filterListener = filterListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Show the sheet fully expanded
            setOnShowListener {
                // If the dialog has no view with this id, the safe call skips the expansion and
                // the sheet opens in its default state.
                findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { frameLayout ->
                    BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
    }

    companion object {
        fun <T> newInstance(
            items: List<T>,
            filterSections: List<FilterSection<T>>,
        ): FilterBottomSheet<T> {
            return FilterBottomSheet<T>().apply {
                arguments = bundleOf(
                    "items" to items,
                    "filterSections" to filterSections
                )
            }
        }
    }
}
