/*
 * Holds the state of the visitor invitation form. loadSettings must run first: it assigns the
 * lateinit settings, fills the floor list and posts the first Loaded state. The date, time, floor
 * and visit-type setters each read the current Loaded state through getLoadedState and post a
 * changed copy. submit posts Loading, sends the chosen type, dates, visitors and floor ids through
 * the repository in viewModelScope, then replaces the state with a Submitted confirmation or an
 * Error.
 */
package com.dalteza.fusionapplication.feature.vms.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.customview.multiselect.MultiSelectBottomSheet
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.vms.VisitType
import com.dalteza.fusionapplication.data.model.response.vms.VisitorSettings
import com.dalteza.fusionapplication.data.repository.VmsRepository
import com.dalteza.fusionapplication.feature.vms.request.view.VisitorDetailsView
import com.dalteza.fusionapplication.utility.DateTimeUtil
import app.format.clearTimeOfDay
import app.format.dayOfWeekIndex
import kotlinx.coroutines.launch
import app.network.Resource
import state.VmsRequestState
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@dagger.hilt.android.lifecycle.HiltViewModel class VmsRequestViewModel @javax.inject.Inject constructor(
    private val resources: ResourceProvider,
    private val dateFormats: DateFormats,
    private val repository: VmsRepository
) : ViewModel() {
    /**
     * After submit, this holds Loading, Submitted or Error rather than Loaded, so every form
     * setter does nothing until loadSettings posts a Loaded state again.
     */
    private val state = MutableLiveData<Resource<VmsRequestState>>()

    val stateLiveData: LiveData<Resource<VmsRequestState>> get() = state

    private var singleVisit = true

    fun isSingleVisit() = singleVisit

    lateinit var settings: VisitorSettings
    /**
     * Floor choices are seeded from the settings' floors by loadSettings and replaced in full by
     * updateSelection. submit sends the ids of the selected ones and drops any id that does not
     * parse as an integer.
     */
    val selectables = ArrayList<MultiSelectBottomSheet.Selectable>()
    private var selectedDate = Calendar.getInstance()

    fun setArrivalDate(calendar: Calendar) {
        selectedDate = calendar
        val visitingHours = settings.getVisitingHours(calendar)
        // Counts whole days between the chosen instant and today's midnight, and abs keeps the
        // count positive. For example, an arrival at 10:00 two days ahead is 58 hours away, which
        // truncates to 2, so departure dates start two days out.
        val daysBetween = TimeUnit.MILLISECONDS.toDays(
            abs(calendar.timeInMillis - Calendar.getInstance().clearTimeOfDay().timeInMillis)
        )
        getLoadedState()?.let {
            state.value = Resource.Success(
                it.copy(
                    departureSelectableDays = getDatesFrom(daysBetween.toInt()).toTypedArray(),
                    arrivalTimeFrom = visitingHours.getStart(),
                    arrivalTimeTo = visitingHours.getEnd(),
                    departureTimeFrom = visitingHours.getStart(),
                    departureTimeTo = visitingHours.getEnd()
                )
            )
        }
    }

    fun setArrivalTime(calendar: Calendar, now: String?) {
        // first throws NoSuchElementException if no accessible-hours entry matches the weekday of
        // the given calendar.
        val visitingHours = settings.getAccessibleHours()
            .first { it.getDayOfWeek() == calendar.dayOfWeekIndex() }
        // On the selected arrival day, the earliest time is the given current time
        val min = if (selectedDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
            selectedDate.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) && now != null) {
            now
        } else {
            visitingHours.getStart()
        }
        // Only the departure window changes here; the arrival window set by setArrivalDate stays
        // as it was.
        getLoadedState()?.let {
            state.value = Resource.Success(
                it.copy(
                    departureTimeFrom = min,
                    departureTimeTo = visitingHours.getEnd()
                )
            )
        }
    }

    fun loadSettings(settings: VisitorSettings) {
        this.settings = settings
        // The hours summary always describes the current day, whatever arrival date is later
        // chosen.
        val visitingHours = settings.getVisitingHours(Calendar.getInstance())
        val timeFormat = DateTimeUtil.getTimeFormat(dateFormats)
        val visitingHoursText = resources.getFormattedString(
            R.string.vms_visiting_hours_today,
            Timer(visitingHours.getStart()).withDisplayMode(timeFormat).toString(),
            Timer(visitingHours.getEnd()).withDisplayMode(timeFormat).toString()
        )
        settings.getFloors().forEach {
            selectables.add(MultiSelectBottomSheet.Selectable(it.id, it.name, false))
        }
        state.value = Resource.Success(
            VmsRequestState.Loaded(
                availableHours = visitingHoursText,
                visitTypeOptions = getVisitOptions(),
                arrivalSelectableDays = getSelectableDates().toTypedArray()
            )
        )
    }

    private fun getSelectableDates(): ArrayList<Calendar> {
        val calendar = Calendar.getInstance()
        // Builds the current time as minutes since midnight, so 18:30 gives 18 * 60 + 30 = 1110,
        // before comparing it with the end of today's visiting hours.
        val now = Timer(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
        val end = Timer(settings.getVisitingHours(calendar).getEnd())
        // Once today's visiting hours are over, dates start from tomorrow
        val day = if (now.compareTo(end) > 0) 1 else 0
        return getDatesFrom(day)
    }

    private fun getDatesFrom(day: Int): ArrayList<Calendar> {
        val result = ArrayList<Calendar>()
        var date = day
        // Walks day offsets from day up to the advance notice period, inclusive. Each offset is
        // added to the current instant, so the dates keep the current time of day, and closed days
        // are skipped. With day 1 and a period of 3, offsets 1, 2 and 3 are tried. If day is
        // already past the period, the list is empty.
        while (date <= settings.getAdvanceNoticePeriod()) {
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, date)
            }
            if (!settings.getVisitingHours(calendar).isClosed) {
                result.add(calendar)
            }
            date++
        }
        return result
    }

    fun updateSelection(items: List<MultiSelectBottomSheet.Selectable>) {
        selectables.clear()
        selectables.addAll(items)
        val selected = items.filter { it.isSelected }
        // Above three selections, the field shows a count label and the full comma-separated list
        // moves to floorsInfo. For example, four floors give the count label. With three or fewer,
        // the field shows the joined labels and floorsInfo is cleared to null.
        val selectionLabel = if (selected.size > 3) {
            resources.getFormattedString(R.string.vms_multiple_selected, selected.size)
        } else {
            selected.joinToString { it.label }
        }
        val selectionDetail = if (selected.size > 3) {
            selected.joinToString { it.label }
        } else {
            null
        }
        getLoadedState()?.let {
            state.value = Resource.Success(
                it.copy(
                    floorSelection = selectionLabel,
                    floorsInfo = selectionDetail
                )
            )
        }
    }

    fun setSingleVisit(single: Boolean) {
        // The state is posted again only on a real change. Both options are rebuilt, so exactly
        // one of them is marked selected.
        if (singleVisit != single) {
            singleVisit = single
            getLoadedState()?.let {
                state.value = Resource.Success(
                    it.copy(visitTypeOptions = getVisitOptions())
                )
            }
        }
    }

    private fun getVisitOptions(): List<QuantityPriceOption> {
        return listOf(
            QuantityPriceOption(resources.getString(R.string.vms_single_visit), singleVisit),
            QuantityPriceOption(resources.getString(R.string.vms_multiple_visit), !singleVisit)
        )
    }

    fun submit(title: String?, date: String, startTime: String, endDate: String, endTime: String, visitors: List<VisitorDetailsView.VisitorDetails>) {
        // Loading is posted at once, before the coroutine starts. The floor ids are captured now,
        // so selection changes during the request do not affect what is sent.
        state.value = Resource.Loading()
        val type = if (singleVisit) VisitType.SINGLE.label else VisitType.MULTIPLE.label
        val selectedFloors = selectables.filter { it.isSelected }.mapNotNull { it.id.toIntOrNull() }

        viewModelScope.launch {
            when (val result = repository.submit(type, date, startTime, endDate, endTime, visitors, selectedFloors)) {
                is HostApi.Result.Success -> {
                    state.value = Resource.Success(VmsRequestState.Submitted(ConfirmationScreenModel(
                        imageRes = R.drawable.ic_visitor_card,
                        toolbarTitle = title,
                        title = resources.getString(R.string.vms_invitation_success_title),
                        subtitle = resources.getFormattedString(R.string.vms_reference_number_short, result.data.id),
                        subtitleColor = R.color.status_pending,
                        prompt = resources.getString(R.string.vms_invitation_success_prompt),
                        ctaText = resources.getString(R.string.vms_invitation_success_cta),
                        dismissText = null
                    )))
                }
                is HostApi.Result.Error -> {
                    // Only the message of the API error is kept; it is wrapped in a new Throwable
                    // for the view.
                    state.value = Resource.Error(Throwable(result.error.message))
                }
            }
        }
    }

    /**
     * Returns null when there is no value yet, or when the value is Loading, Error or Submitted,
     * which turns the callers' updates into no-ops.
     */
    private fun getLoadedState() = (state.value as? Resource.Success)?.data as? VmsRequestState.Loaded
}
