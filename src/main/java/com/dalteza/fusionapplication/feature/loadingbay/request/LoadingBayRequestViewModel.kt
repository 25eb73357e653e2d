/*
 * Turns a loaded loading bay into booking form state, works out which days and arrival times can
 * be booked, and submits a booking request. The caller must assign loadingBay first, because every
 * method reads it. publishFormState sets the Available or Unavailable state and also fills the
 * floors list. loadTimeSlots only updates an existing Available state, and submit maps the
 * selected indices back through floors and loadingBay.buildings. All results reach the UI through
 * the single state LiveData.
 */
package com.dalteza.fusionapplication.feature.loadingbay.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.ConfirmationScreenModel
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.customview.InfoLabelView
import com.dalteza.fusionapplication.customview.formfields.QuantityPriceOption
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.data.model.response.loadingbay.BayRequest
import com.dalteza.fusionapplication.data.model.response.loadingbay.LoadingBayResponse
import com.dalteza.fusionapplication.data.repository.LoadingBayRepository
import com.dalteza.fusionapplication.utility.DateTimeUtil
import app.format.indexOfOrNull
import kotlinx.coroutines.launch
import app.network.Resource
import states.LoadingBayState
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Locale

@dagger.hilt.android.lifecycle.HiltViewModel class LoadingBayRequestViewModel @javax.inject.Inject constructor(
    val repository: LoadingBayRepository,
    val dateFormats: DateFormats,
    val resourceWrapper: ResourceProvider
) : ViewModel() {

    /**
     * Holds one Resource at a time; loadTimeSlots reads the current value and copies it, so its
     * output depends on what publishFormState last stored here.
     */
    private val state = MutableLiveData<Resource<LoadingBayState>>()

    /**
     * Must be assigned before any other method runs; otherwise Kotlin throws
     * UninitializedPropertyAccessException on first access.
     */
    lateinit var loadingBay: LoadingBayResponse
    /**
     * Floor codes sent to the server, kept in the same order as the floorOptions labels so that a
     * selected option index maps straight to its code in submit.
     */
    private val floors = ArrayList<String>()

    fun getStateLiveData(): LiveData<Resource<LoadingBayState>> {
        return state
    }

    /**
     * Rounds starting up to the next multiple of bookingInterval counted from opening; for
     * example, if minutesBetween gives 20 and the interval is 30, the remainder 20 makes it add 10
     * minutes, while a remainder of 0 returns starting unchanged.
     */
    private fun alignToBookingInterval(starting: Timer, opening: Timer): Timer {
        val diffFromOpen = starting.minutesBetween(opening)
        val diffToAlignment = diffFromOpen % loadingBay.bookingInterval
        return if (diffToAlignment != 0) {
            starting.timerPlusOffset(loadingBay.bookingInterval - diffToAlignment)
        } else {
            starting
        }
    }

    /**
     * Returns one Calendar per open day, from today (or tomorrow, when today's window has passed)
     * up to advancedBookingDays ahead; an empty list makes publishFormState show the bay as
     * unavailable.
     */
    private fun getBookableDays(): ArrayList<Calendar> {
        val todayCalendar = Calendar.getInstance()
        val todayDayOfWeek = todayCalendar.get(Calendar.DAY_OF_WEEK)
        val openingTime = loadingBay.getOpeningTimeForDay(todayDayOfWeek)

        // Minutes since midnight, e.g. 14:35 gives 14 * 60 + 35 = 875.
        val todayCurrentTimer = Timer(todayCalendar.get(Calendar.HOUR_OF_DAY) * 60 + todayCalendar.get(Calendar.MINUTE))
        val todayOpeningTimer = Timer(openingTime.startHour)

        // 0 starts the scan at today; 1 skips today. If today is closed the offset stays 0, and
        // the closed check in the loop drops today anyway.
        var daysInFutureIndexOffset = 0

        // Set whether today is bookable based on what time/day is currently
        if (!openingTime.isClosed) { // If the bay opens today
            // Add the booking notice to the later of the current and opening times
            val todayClosingTimer = Timer(maxOf(todayCurrentTimer.minutes, todayOpeningTimer.minutes) + loadingBay.bookingNoticeInMinutes())

            // Set today's start time as the next time that lands on the booking interval
            // Rounds up to a multiple of the interval counted from opening time, as loadTimeSlots
            // does.
            val startingTimer = alignToBookingInterval(todayClosingTimer, todayOpeningTimer)

            // Create timer for latest possible booking on the bay
            val closingTimer = Timer(Timer(openingTime.endHour).minutes - loadingBay.latestRequestMinutes)

            // If the earliest start exceeds the latest booking time for today, skip today or give up without advanced booking
            if (startingTimer > closingTimer) {
                // With no advance booking allowed, today was the only candidate, so there is
                // nothing to offer.
                if (loadingBay.advancedBookingDays == 0) return ArrayList()
                daysInFutureIndexOffset = 1
            }
        }

        val bookableDays = ArrayList<Calendar>()
        // The range is inclusive: offset 0 with advancedBookingDays 3 checks four dates (today
        // plus three), while offset 1 checks days 1 to 3.
        for (daysInFuture in daysInFutureIndexOffset..loadingBay.advancedBookingDays) {
            // A fresh Calendar per iteration keeps each list entry a separate object, each
            // carrying the current time of day; loadTimeSlots relies on that timestamp.
            val dateCalendar = Calendar.getInstance()
            dateCalendar.add(Calendar.DAY_OF_YEAR, daysInFuture)
            val openingTimeForDay = loadingBay.getOpeningTimeForDay(dateCalendar.get(Calendar.DAY_OF_WEEK))
            // Closed days are skipped but still use up the range, so advancedBookingDays counts
            // calendar days, not open days.
            if (!openingTimeForDay.isClosed) {
                bookableDays.add(dateCalendar)
            }
        }

        return bookableDays
    }

    /**
     * Builds the time slot options for the selected day.
     */
    fun loadTimeSlots(calendarDay: Calendar) {
        val bayOpeningTimeForDay = loadingBay.getOpeningTimeForDay(calendarDay.get(Calendar.DAY_OF_WEEK))

        val openingTimer = Timer(bayOpeningTimeForDay.startHour)

        // calendarDay.after compares full timestamps. A day from getBookableDays was stamped
        // earlier than these calendars, so today's entry is not after now (today branch),
        // tomorrow's entry is not after tomorrowCalendar (tomorrow branch), and later days take
        // the opening-time branch.
        val startingCalendar = Calendar.getInstance()
        val tomorrowCalendar = Calendar.getInstance()
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)

        val currentTimeTimer = Timer(startingCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startingCalendar.get(Calendar.MINUTE))

        var startingTime =
        if (calendarDay.after(tomorrowCalendar)) { // If it's some future point (more than tomorrow)
            openingTimer
        } else if (calendarDay.after(startingCalendar)) { // If this day is tomorrow
            // Add notice to the current time, shifted back by 24 hours
            val personalizedOpeningTimerMinutes = currentTimeTimer.minutes + loadingBay.bookingNoticeInMinutes() - (24 * 60)

            // Use the notice-adjusted time if it falls after opening
            if (personalizedOpeningTimerMinutes > openingTimer.minutes) {
                Timer(personalizedOpeningTimerMinutes)
            } else {
                openingTimer
            }
        } else { // If today is this day (current day)
            // Same rule as getBookableDays: the later of now and opening, plus the booking notice.
            val todayOpeningTimer = Timer(maxOf(currentTimeTimer.minutes, openingTimer.minutes) + loadingBay.bookingNoticeInMinutes())
            todayOpeningTimer
        }

        // Subtract the latest request time from close time for true closing time
        val closingTimer = Timer(Timer(bayOpeningTimeForDay.endHour).minutes - loadingBay.latestRequestMinutes)

        val timeOptions = arrayListOf<QuantityPriceOption>()
        // Aligns relative to opening time, so slots always fall on opening + n * bookingInterval.
        startingTime = alignToBookingInterval(startingTime, openingTimer)
        // The bound is inclusive, so a slot exactly at the latest request time is offered.
        while (startingTime <= closingTimer) {
            // Each Timer gets the display mode before toString, so slot names follow the user's
            // configured time format.
            startingTime.displayMode = DateTimeUtil.getTimerDisplayMode(dateFormats)
            timeOptions.add(QuantityPriceOption(
                name = startingTime.toString()
            ))
            // Stops before a step would reach 1440 minutes, so the slots never run past midnight
            // into the next day.
            if (startingTime.minutes + loadingBay.bookingInterval >= 1440) break
            startingTime = startingTime.timerPlusOffset(loadingBay.bookingInterval)
        }

        val filledState = state.value

        // Slots are applied only while the state is Available; during Loading, Error or
        // Unavailable they are discarded, and copy keeps every other form field.
        if (filledState is Resource.Success && filledState.data is LoadingBayState.Display.Available) {
            state.value = Resource.Success(filledState.data.copy(
                arrivalTimes = timeOptions
            ))
        }
    }

    /**
     * formValues restores earlier input; when it is null, no building, floor or text fields are
     * preselected.
     */
    fun publishFormState(
        formValues: BayRequest?
    ) {
        var heightClearance: String? = null
        if (loadingBay.heightClearance > 0) {
            // Whole values print without decimals and others with two: 4.0 becomes "4" and 2.5
            // becomes "2.50".
            val format = if (loadingBay.heightClearance % 1 == 0.0) "0" else "0.00"
            val df = DecimalFormat(format)
            heightClearance = resourceWrapper.getString(R.string.loading_bay_height_clearance, df.format(loadingBay.heightClearance))
        }

        val openingHours = if (loadingBay.isAvailable) {
            if (loadingBay.openingTimes.any { !it.isClosed }) {
                loadingBay.determineOpeningHoursText(resourceWrapper, dateFormats)
            } else {
                resourceWrapper.getString(R.string.common_closed)
            }
        } else {
            resourceWrapper.getString(R.string.common_closed)
        }

        // The same Unavailable state is used here and when no day is bookable (below), so the UI
        // cannot tell the two apart.
        if (!loadingBay.isAvailable) {
            state.value = Resource.Success(LoadingBayState.Display.Unavailable(
                heightClearance,
                openingHours,
                InfoLabelView.State.ERROR,
                resourceWrapper.getString(R.string.loading_bay_unavailable, loadingBay.name)
            ))
            return
        }

        val bookableDays = getBookableDays()

        if (bookableDays.isEmpty()) {
            state.value = Resource.Success(LoadingBayState.Display.Unavailable(
                heightClearance,
                openingHours,
                InfoLabelView.State.ERROR,
                resourceWrapper.getString(R.string.loading_bay_unavailable, loadingBay.name)
            ))
            return
        }

        val floorOptions = arrayListOf<QuantityPriceOption>()

        // Codes and labels are appended in step: 4 named floors followed by 50 numbered ones gives
        // 54 entries, with 1 to 9 zero-padded as "01" to "09".
        floors.apply {
            clear()
            add("B")
            floorOptions.add(QuantityPriceOption(resourceWrapper.getString(R.string.loading_bay_basement)))
            add("LG")
            floorOptions.add(QuantityPriceOption(resourceWrapper.getString(R.string.loading_bay_lower_ground)))
            add("G")
            floorOptions.add(QuantityPriceOption(resourceWrapper.getString(R.string.loading_bay_ground)))
            add("M")
            floorOptions.add(QuantityPriceOption(resourceWrapper.getString(R.string.loading_bay_mezzanine)))

            for (i in 1..50) {
                val prefix = if (i < 10) "0" else ""
                add("$prefix$i")
                floorOptions.add(QuantityPriceOption("$prefix$i"))
            }
        }

        val buildingOptions = loadingBay.buildings.map { QuantityPriceOption(it.name) }
        // Looks up the saved building id in buildings order, which matches buildingOptions, so the
        // result lines up with the option list.
        val selectedBuilding = loadingBay.buildings.map { it.id }.indexOfOrNull(formValues?.buildingId)

        // Arrival times start empty here; loadTimeSlots fills them in once a day is chosen.
        state.value = Resource.Success(LoadingBayState.Display.Available(
            heightClearance,
            openingHours,
            buildingOptions,
            selectedBuilding,
            floorOptions,
            floors.indexOfOrNull(formValues?.floor),
            formValues?.vehicle,
            bookableDays,
            emptyList(),
            formValues?.company,
            formValues?.registration,
            formValues?.shop
        ))
    }

    /**
     * buildingSelection and floorSelection are option indices into loadingBay.buildings and
     * floors, so publishFormState must have filled floors first or the lookup goes out of bounds.
     */
    @Suppress("LongParameterList")
    fun submit(
        buildingSelection: Int,
        floorSelection: Int,
        shop: String,
        company: String,
        vehicle: String,
        registration: String,
        date: String,
        time: String,
        comments: String
    ) {
        // Set synchronously before the coroutine starts, so observers see Loading while the
        // request is in flight.
        state.value = Resource.Loading()

        viewModelScope.launch {
            // The registration has all whitespace removed ("AB12 CDE" becomes "AB12CDE"), and the
            // time is reparsed from the user's display pattern into the fixed TIME_FORMAT in
            // Locale.US.
            val message = when (val data = repository.submitBooking(
                loadingBay.id,
                loadingBay.buildings[buildingSelection].id,
                floors[floorSelection],
                shop,
                date,
                company,
                vehicle,
                registration.replace("\\s".toRegex(), ""),
                DateTimeUtil.convertBetweenDateFormat(
                    time,
                    DateTimeUtil.getTimePattern(dateFormats),
                    Locale.getDefault(),
                    TIME_FORMAT,
                    Locale.US
                ),
                comments
            )) {
                is HostApi.Result.Success -> {
                    // Non-blank comments mark the booking as pending review, which switches the
                    // icon, heading, prompt and status colour; the reference number is the same
                    // either way.
                    val commentsExist = comments.isNotBlank()
                    val icon = if (commentsExist) R.drawable.ic_event_cancel_alert else R.drawable.ic_event_booking_success
                    val heading = if (commentsExist) {
                        resourceWrapper.getString(R.string.loading_bay_requires_review)
                    } else {
                        resourceWrapper.getString(R.string.loading_bay_successfully_submitted)
                    }
                    val referenceNumber = if (commentsExist) {
                        resourceWrapper.getString(R.string.loading_bay_ref_num, data.data.id)
                    } else {
                        resourceWrapper.getString(R.string.loading_bay_ref_num, data.data.id)
                    }
                    val subheading = if (commentsExist) {
                        resourceWrapper.getString(R.string.loading_bay_approval_prompt)
                    } else {
                        resourceWrapper.getString(R.string.loading_bay_success_prompt, resourceWrapper.getString(R.string.common_my_request))
                    }
                    val locationName = loadingBay.name
                    val statusColor = if (commentsExist) R.color.status_pending else R.color.status_complete
                    val primaryLabel = resourceWrapper.getString(R.string.loading_bay_view_requests)
                    val secondaryLabel = resourceWrapper.getString(R.string.loading_bay_view_listings)

                    Resource.Success(LoadingBayState.Submitted(ConfirmationScreenModel(
                        imageRes = icon,
                        toolbarTitle = locationName,
                        title = heading,
                        subtitle = referenceNumber,
                        subtitleColor = statusColor,
                        prompt = subheading,
                        ctaText = primaryLabel,
                        dismissText = secondaryLabel
                    )))
                }
                is HostApi.Result.Error -> {
                    // Error code 1400 maps to MaxQuotaError and every other code to GenericError;
                    // both carry the server's message.
                    if (data.error.code == 1400) {
                        Resource.Error(LoadingBayRequestError.MaxQuotaError(data.error.message))
                    } else {
                        Resource.Error(LoadingBayRequestError.GenericError(data.error.message))
                    }
                }
            }

            // viewModelScope runs on the main dispatcher, so setting value here is on the main
            // thread that MutableLiveData.setValue requires.
            state.value = message
        }
    }

    companion object {
        /**
         * A fixed 24-hour pattern in Locale.US, so the submitted time does not depend on the
         * device's locale.
         */
        private const val TIME_FORMAT = "HH:mm"
    }
}
