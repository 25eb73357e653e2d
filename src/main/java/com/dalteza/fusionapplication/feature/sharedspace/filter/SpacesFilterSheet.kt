/*
 * Shows a bottom sheet where the user picks shared-space filters: date and time, duration,
 * capacity, features and category. The arguments from newInstance are read in onViewCreated and
 * passed to the view model's initialize. Each state emission is drawn again by render, and user
 * edits flow back through the view model's update methods. Applying valid filters, or clearing
 * them, emits on the view model's selections. The sheet hands that value to its listener and then
 * dismisses itself.
 */
package com.dalteza.fusionapplication.feature.sharedspace.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.formfields.DateTimeInputView
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import app.ui.binding.BottomSheetSpacesFilterBinding
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import dagger.hilt.android.AndroidEntryPoint
import spacesfilter.SpacesFilterState
import java.util.Calendar
import com.zhuinden.fragmentviewbindingdelegatekt.FragmentViewBindingDelegate

@AndroidEntryPoint(com.dalteza.fusionapplication.customview.CustomBottomSheet::class)
class SpacesFilterSheet : Hilt_SpacesFilterSheet() {

    private var listener: SelectionListener? = null

    private val viewModel: SpacesFilterViewModel by viewModels()

    private val binding: BottomSheetSpacesFilterBinding by FragmentViewBindingDelegate(
        this, BottomSheetSpacesFilterBinding::bind
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData delivers only once this fragment is started, which comes after onViewCreated,
        // so render never runs before the binding exists.
        viewModel.state.observe(this) { render(it) }
        // A FilterSelections from applyFilters or a null from clearSelections both end up here, so
        // either one closes the sheet; with no listener set the sheet just dismisses.
        viewModel.selections.observe(this) {
            listener?.onFiltersSelected(it)
            dismiss()
        }
    }

    /**
     * Runs on every state copy and binds the listeners again each time, so each callback compares
     * against the snapshot it was built from.
     */
    private fun render(state: SpacesFilterState) {
        binding.apply {
            dateTimeField.apply {
                timeFrom = state.timeFrom
                // A null dateTime leaves whatever text the field already shows.
                state.dateTime?.also { value = FormFieldValue.StringValue(it) }
                // This replaces the listener set in onViewCreated, adding the onDateTimeSelected
                // forwarding.
                listener = object : DateTimeInputView.DateTimeListener {
                    override fun onDateSelected(calendar: Calendar) {
                        viewModel.updateDate(calendar)
                    }

                    override fun onDateTimeSelected(dateTime: String) {
                        viewModel.updateDateTime(dateTime)
                    }
                }
            }
            durationField.apply {
                // Detaching first means any callback fired while setting options or calling
                // selectOption below has no listener to reach the view model.
                setListener(null)
                options = state.durationOptions
                state.durationIndex?.also { selectOption(it) }
                // Skipping an unchanged index avoids emitting an identical state, which would only
                // trigger another render.
                setListener { index ->
                    if (state.durationIndex != index) {
                        viewModel.updateDuration(index)
                    }
                }
            }
            state.capacity?.also { capacityField.setText("$it") }
            state.featuresText?.also {
                featuresField.value = FormFieldValue.StringValue(it)
            }
            selectedFeaturesInfo.apply {
                setLabel(state.featuresLabel)
                // The view model sets a label only when more than three features are selected, so
                // the info line appears only then.
                visibility = if (state.featuresLabel.isNullOrBlank()) View.GONE else View.VISIBLE
            }
            // Opens the picker with the full Selectable list, including unselected items, and
            // routes its result to updateFeatures.
            featuresField.setOnClickListener {
                MultiSelectBottomSheet.newInstance(
                    state.selectedFeatures, getStringFromResourceWrapper(R.string.features)
                ).apply {
                    setListener { options -> viewModel.updateFeatures(options) }
                }.show(parentFragmentManager, null)
            }
            categoriesField.apply {
                options = state.categories
                // The index comes straight from state.categories, whose last entry is the "all"
                // option that the view model appends.
                setListener { index ->
                    val categoryId = state.categories[index].id
                    if (state.categoryId != categoryId) {
                        viewModel.updateCategory(categoryId)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_sheet_spaces_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selection: FilterSelections? = arguments?.getParcelable(BUNDLE_SELECTION)
        val features: List<SharedSpaceFeature>? = arguments?.getParcelableArrayList(BUNDLE_FEATURES)
        // A missing or non-numeric category string becomes null.
        val category: Int? = arguments?.getString(BUNDLE_CATEGORY)?.toIntOrNull()
        // initialize must run before any update method, because those only copy an existing state.
        viewModel.initialize(selection, features, category)
        binding.apply {
            dateTimeField.apply {
                fragmentManager = parentFragmentManager
                minDateNotice = 0
                listener = object : DateTimeInputView.DateTimeListener {
                    override fun onDateSelected(calendar: Calendar) {
                        viewModel.updateDate(calendar)
                    }
                }
            }
            durationField.apply {
                fragmentManager = parentFragmentManager
                hideQuantityAndPriceControls = true
            }
            capacityField.label = getStringFromResourceWrapper(R.string.capacity)
            selectedFeaturesInfo.state = InfoLabelView.State.INFO
            categoriesField.apply {
                fragmentManager = parentFragmentManager
                hideQuantityAndPriceControls = true
            }
            footerButton.apply {
                setOnClickListener {
                    if (isFormValid()) {
                        viewModel.applyFilters(
                            dateTimeField.value as FormFieldValue.StringValue, capacityField.value
                        )
                    }
                }
                setSecondaryButton(getStringFromResourceWrapper(R.string.clear_filters)) {
                    viewModel.clearSelections()
                }
            }
            closeBtn.setOnClickListener { dismiss() }
        }
    }

    /**
     * Both fields are always checked, with no early return, so both errors can show at once.
     */
    private fun isFormValid(): Boolean {
        var invalid = binding.dateTimeField.hasValidationError()
        if (invalid) {
            binding.dateTimeField.showError(null)
        }
        if (binding.durationField.hasValidationError()) {
            invalid = true
            binding.durationField.showError(null)
        }
        return !invalid
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * As a fun interface it can be given as a lambda.
     */
    fun interface SelectionListener {
        fun onFiltersSelected(filters: FilterSelections?)
    }

    companion object {

        private const val BUNDLE_FEATURES = "features"
        private const val BUNDLE_SELECTION = "selections"
        private const val BUNDLE_CATEGORY = "category"

        /**
         * Category travels as a String and is parsed back to Int in onViewCreated.
         */
        fun newInstance(
            features: List<SharedSpaceFeature>, selections: FilterSelections?, category: String?
        ): SpacesFilterSheet {
            return SpacesFilterSheet().apply {
                arguments = bundleOf(
                    BUNDLE_FEATURES to features,
                    BUNDLE_SELECTION to selections,
                    BUNDLE_CATEGORY to category
                )
            }
        }
    }
}
