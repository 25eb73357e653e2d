/*
 * Keeps the filter sheet's form in one immutable SpacesFilterState that is replaced by a copy on
 * each edit, plus a separate selections stream for the final result. initialize builds the
 * duration options, the feature list and the category list, and marks any earlier choices as
 * selected. The update methods each copy the state with a few fields changed; before initialize
 * they do nothing, because state.value is null. applyFilters turns the state and the raw form
 * values into a FilterSelections.
 */
package com.dalteza.fusionapplication.feature.sharedspace.filter

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.AppConfig
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.common.consts.AppSettings
import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet.Selectable
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpaceFeature
import com.dalteza.fusionapplication.feature.sharedspace.filter.model.FilterSelections
import spacesfilter.SpacesFilterState
import java.util.Calendar

@HiltViewModel
class SpacesFilterViewModel @Inject constructor(
    private val config: AppConfig, private val resources: ResourceProvider
) : ViewModel() {

    private var _state = MutableLiveData<SpacesFilterState>()
    val state: LiveData<SpacesFilterState>
        get() = _state

    private var _selections = MutableLiveData<FilterSelections>()
    val selections: LiveData<FilterSelections>
        get() = _selections

    fun updateDateTime(dateTime: String) {
        _state.value = state.value?.copy(dateTime = dateTime)
    }

    fun updateCategory(categoryId: Int) {
        _state.value = state.value?.copy(categoryId = categoryId)
    }

    fun updateDuration(durationIndex: Int) {
        _state.value = state.value?.copy(durationIndex = durationIndex)
    }

    /**
     * The full list, unselected items included, is kept so the picker can reopen with the same
     * marks, while only selected ids that parse as Int go to featureIds. With five selected, the
     * text is the resource string with count 5 and the label joins all five names with ", ". With
     * two selected, the text is "A, B" and the label is null.
     */
    fun updateFeatures(features: List<Selectable>) {
        val selectedFeatures = features.filter { it.isSelected }
        val featureIds = selectedFeatures.mapNotNull { it.id.toIntOrNull() }
        val featuresText = if (selectedFeatures.size > 3) resources.getString(
            R.string.vms_multiple_selected, selectedFeatures.size
        ) else selectedFeatures.joinToString { it.label }
        val featuresLabel =
            if (selectedFeatures.size > 3) selectedFeatures.joinToString { it.label } else null
        _state.value = state.value?.copy(
            selectedFeatures = features,
            featuresText = featuresText,
            featuresLabel = featuresLabel,
            featureIds = featureIds
        )
    }

    fun updateDate(calendar: Calendar) {
        val now = Calendar.getInstance()
        // A date on the current day gets minutes since midnight as the lower bound. For
        // example, 14:30 gives 870. Any other day clears the bound.
        val timeFrom = when (now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR)) {
            // Day of year never exceeds 366, so year times 1000 plus day of year is unique per
            // day.
            calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR) -> Timer(
                now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
            ).apply {
                displayMode = Timer.DisplayMode.VERBOSE
            }.toString()
            else -> null
        }
        _state.value = state.value?.copy(timeFrom = timeFrom)
    }

    fun clearSelections() {
        // The sheet forwards this null to its listener as the cleared result.
        _selections.value = null
    }

    fun applyFilters(value: FormFieldValue.StringValue, value2: FormFieldValue) {
        // Returns without emitting when initialize has not run.
        val state = state.value ?: return
        val capacityValue = (value2 as? FormFieldValue.NumberValue)?.number
        // initialize builds dateTime as date, one space, then start time, so the first part is the
        // date and the second the start time.
        val fields = value.text.split(" ")
        _selections.value = FilterSelections(
            fields[0],
            fields[1],
            state.durations[state.durationIndex!!].minutes,
            capacityValue,
            state.featureIds,
            state.categoryId
        )
    }

    /**
     * Durations run in fixed steps below one day: a step of 15 gives 15, 30 up to 1425 minutes (95
     * options), and a step of 30 gives 30 up to 1410 (47 options). timers and durationOptions
     * share indexes, so durationIndex selects from both.
     */
    fun initialize(selections: FilterSelections?, features: List<SharedSpaceFeature>?, category: Int?) {
        val timers = mutableListOf<Timer>()
        val durationOptions = mutableListOf<QuantityPriceOption>()
        val stepMinutes = if (AppSettings.client == AppConsts.CLIENT.HKL) 30 else 15
        (stepMinutes until 60 * 24 step stepMinutes).forEach { minutes ->
            Timer(minutes).apply {
                displayMode = Timer.DisplayMode.HOUR_MINUTE
            }.also {
                timers.add(it)
                durationOptions.add(QuantityPriceOption(it.toString()))
            }
        }
        val selectedFeatures = features?.map {
            // Feature ids are strings here but Ints in selections, hence the parse before
            // matching.
            val isSelected = selections?.features?.contains(it.id.toIntOrNull()) ?: false
            Selectable(it.id, it.name, isSelected)
        }
        // An earlier selection's category takes priority over the category argument.
        val categoryId = selections?.category ?: category
        val categories = mutableListOf<QuantityPriceOption>()
        config.appData.spaceCategories.forEach {
            categories += QuantityPriceOption(it.id, it.label, categoryId == it.id)
        }
        // -100 stands for "all categories"
        val allLabel = resources.getString(R.string.common_all)
        val allIsSelected = categoryId == -100
        val all = QuantityPriceOption(-100, allLabel, allIsSelected)
        // Appended last, after every configured category.
        categories += all
        _state.value = SpacesFilterState(
            dateTime = when {
                selections?.date == null -> null
                else -> "${selections.date} ${selections.startTime}"
            },
            timeFrom = null,
            durations = timers,
            durationOptions = durationOptions,
            durationIndex = timers.indexOfFirst { it.minutes == selections?.durationMinutes },
            capacity = selections?.capacity,
            selectedFeatures = selectedFeatures ?: emptyList(),
            categories = categories,
            categoryId = categories.find {
                categoryId == it.id
            }?.id,
            featuresText = null,
            featuresLabel = null,
            featureIds = selections?.features ?: emptyList()
        )
        // Runs after the state is set, because updateFeatures copies the current state to fill in
        // featuresText and featuresLabel.
        if (selectedFeatures?.any { it.isSelected } == true) {
            updateFeatures(selectedFeatures)
        }
    }

    companion object
}
