/*
 * Loads a space's month statuses and day blocks through AvailabilityRepository and exposes them as
 * LiveData, together with a shared loading flag and error text. init must run before any load,
 * because repository is lateinit and reading it earlier throws. Each load adds one to a count of
 * calls in flight, and both success and failure take one away. loading turns false only when that
 * count reaches zero. Month answers become a map of decorators keyed by CalendarDay.toString(), so
 * a lookup must build its key the same way.
 */
package com.dalteza.fusionapplication.feature.sharedspace.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ErrorResponse
import calendar.decorators.SpaceStatusDecorator
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.repository.AvailabilityRepository
import com.dalteza.fusionapplication.feature.sharedspace.model.FormInputModel
import com.prolificinteractive.materialcalendarview.CalendarDay
import org.threeten.bp.LocalDate
import java.util.Date

/**
 * Availability of one space: per-day status of a month (as calendar decorators, keyed by the
 * day's text) and the free blocks of the selected day; turns a picked block into the booking
 * form's input.
 */
class SpaceCalendarViewModel : ViewModel() {

    private val loadingData = MutableLiveData(false)
    /**
     * Pairs the day of month with its blocks, so an observer can tell which day a list answers.
     */
    private val availabilityData = MutableLiveData<Pair<Int, List<SpaceAvailabilityItem>>>()
    private val capacityData = MutableLiveData<Map<String, SpaceStatusDecorator>>()
    private val errorData = MutableLiveData<String>()

    @JvmField
    val loading: LiveData<Boolean> = loadingData

    @JvmField
    val availability: LiveData<Pair<Int, List<SpaceAvailabilityItem>>> = availabilityData

    @JvmField
    val calendarCapacity: LiveData<Map<String, SpaceStatusDecorator>> = capacityData

    @JvmField
    val error: LiveData<String> = errorData

    private lateinit var repository: AvailabilityRepository
    private var spaceId: String? = null
    private var dateFormats: DateFormats? = null
    /**
     * Number of repository calls not yet answered. With a month load and a day load in flight it
     * is 2, and after the first answer it is 1, so loading stays true.
     */
    private var pending = 0

    fun init(repository: AvailabilityRepository, spaceId: String?, dateFormats: DateFormats?) {
        this.repository = repository
        this.spaceId = spaceId
        this.dateFormats = dateFormats
    }

    /** month is 1-12. */
    fun loadMonth(year: Int, month: Int) {
        started()
        repository.fetchMonthAvailability(spaceId, year, month, object : ApiCallback2<Map<Int, Int>> {
            override fun onSuccess(data: Map<Int, Int>?) {
                finished()
                // Each key is a day of month in the requested year and month. LocalDate.of throws
                // DateTimeException for a day that month lacks, and a null answer gives an empty
                // map.
                capacityData.value = data.orEmpty().entries.associate { (day, status) ->
                    val calendarDay = CalendarDay.from(LocalDate.of(year, month, day))
                    calendarDay.toString() to SpaceStatusDecorator(status, calendarDay)
                }
            }

            override fun onError(errorResponse: ErrorResponse) {
                failed(errorResponse)
            }
        })
    }

    fun loadDay(date: CalendarDay) {
        started()
        repository.fetchDayAvailability(spaceId, date.year, date.month, date.day, object : ApiCallback2<List<SpaceAvailabilityItem>> {
            override fun onSuccess(data: List<SpaceAvailabilityItem>?) {
                finished()
                availabilityData.value = date.day to data.orEmpty()
            }

            override fun onError(errorResponse: ErrorResponse) {
                failed(errorResponse)
            }
        })
    }

    /** Null when no day is selected or the block has no start or end. */
    fun createFormInput(selectedDate: CalendarDay?, item: SpaceAvailabilityItem): FormInputModel? {
        // The duration is the minutes from start to end, as Timer.minutesSince counts them,
        // wrapped in a new Timer.
        if (selectedDate == null || item.startTime == null || item.endTime == null) return null
        val start = Timer(item.startTime)
        val duration = Timer(Timer(item.endTime).minutesSince(start))
        val day = selectedDate.date
        // The java.util.Date constructor counts years from 1900 and months from 0, so month 3
        // becomes 2. The result is that day's local midnight.
        val date = Date(day.year - 1900, day.monthValue - 1, day.dayOfMonth)
        return FormInputModel(date, start, duration, -1, null, null)
    }

    private fun started() {
        pending++
        loadingData.value = true
    }

    private fun finished() {
        // coerceAtLeast keeps the count at zero or above, so an extra answer cannot stop loading
        // from turning false.
        pending = (pending - 1).coerceAtLeast(0)
        if (pending == 0) loadingData.value = false
    }

    private fun failed(errorResponse: ErrorResponse) {
        finished()
        // finished runs first, so the loading flag settles before the error is posted.
        errorData.value = errorResponse.message
    }
}
