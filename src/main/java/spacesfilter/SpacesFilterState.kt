package spacesfilter

import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet.Selectable
import com.dalteza.fusionapplication.data.Timer

/** What the spaces filter sheet shows: date and time, duration, capacity, features, category. */
data class SpacesFilterState(
    val dateTime: String?,
    val timeFrom: String?,
    val durations: List<Timer>,
    val durationOptions: List<QuantityPriceOption>,
    val durationIndex: Int?,
    val capacity: Int?,
    val selectedFeatures: List<Selectable>,
    val categories: List<QuantityPriceOption>,
    val categoryId: Int?,
    val featuresText: String?,
    val featuresLabel: String?,
    val featureIds: List<Int>
)
