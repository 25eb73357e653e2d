/*
 * Describes one loading bay with its booking limits and weekly opening times, and builds the short
 * opening-hours label shown for it. determineOpeningHoursText looks up days through
 * getOpeningTimeForDay, which is keyed by Calendar.DAY_OF_WEEK values. It walks a Calendar forward
 * one day at a time, either to find the next opening or to test whether the whole week is open all
 * day. Labels go through the passed ResourceProvider, and times are formatted by DateTimeUtil
 * according to dateFormats.
 */
package com.dalteza.fusionapplication.data.model.response.loadingbay

import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.Timer
import com.dalteza.fusionapplication.data.model.response.DateFormats
import com.dalteza.fusionapplication.utility.DateTimeUtil

import java.io.Serializable
import java.util.Calendar

class LoadingBayResponse(
    val id: Int,

    val name: String,
    val image: String,
    val address: String,
    val buildingName: String,
    val buildings: List<LoadingBayBuilding>,
    val heightClearance: Double,
    val maxVisits: Int,
    val description: String,
    val bookingInterval: Int,
    val bookingNotice: Int,
    val maxAllocationMinutes: Int,
    val advancedBookingDays: Int,
    val latestRequestMinutes: Int,
    val isAvailable: Boolean,
    val withinOpeningHours: Boolean,
    val openingTimes: List<OpeningTime>
) : Serializable {

    /**
     * Returns the first entry whose dayOfWeek equals the Calendar day (Sunday is 1, Saturday 7).
     * first throws NoSuchElementException when nothing matches, so openingTimes must cover every
     * day that is queried.
     */
    fun getOpeningTimeForDay(iCalendarDay: Int): OpeningTime {
        return this.openingTimes.first {
            it.dayOfWeek == iCalendarDay
        }
    }

    /**
     * Multiplies by 60, so a bookingNotice of 2 gives 120.
     */
    fun bookingNoticeInMinutes(): Int {
        return this.bookingNotice * 60
    }

    /**
     * Yields one of four results: a closed message with the next opening, a 24/7 or 24-hour label,
     * today's start-to-end range, or an empty string.
     */
    fun determineOpeningHoursText(
        resourceWrapper: ResourceProvider,
        dateFormats: DateFormats?
    ): String {
        // && binds before ||, so a closed day takes the first branch even when isAvailable is
        // false. The loops below advance this same Calendar, so it stops holding today once they
        // run.
        val calendar = Calendar.getInstance()
        // Closed right now, or today is a closed day
        return if (isAvailable && !withinOpeningHours ||
            getOpeningTimeForDay(calendar.get(Calendar.DAY_OF_WEEK)).isClosed
        ) {
            // Tell when it opens next
            val openingTimeForDay = getOpeningTimeForDay(calendar.get(Calendar.DAY_OF_WEEK))
            // Zero-pads to HH:mm before passing to Timer, so 7:05 becomes 07:05.
            val currentTime =
                String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            // A negative difference sends the label to today's start time. Otherwise the next six
            // days are searched.
            if (Timer(currentTime).toMinutes() - Timer(openingTimeForDay.startHour).toMinutes() < 0) {
                // Opens later today
                val date = DateTimeUtil.convertTimeFormat(openingTimeForDay.startHour, dateFormats)
                resourceWrapper.getFormattedString(R.string.loading_bay_closed_with_time, date)
            } else {
                // Find the next day that opens
                for (i in 1..6) {
                    // Adding to DAY_OF_MONTH rolls over month and year ends, so DAY_OF_WEEK keeps
                    // cycling.
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                    val nextOpeningTime = getOpeningTimeForDay(calendar.get(Calendar.DAY_OF_WEEK))
                    // The first open day among the next six wins. If all six are closed, this
                    // branch yields an empty string.
                    if (!nextOpeningTime.isClosed) {
                        val date = DateTimeUtil.dateToDayOfWeek(calendar.time)
                        val time = DateTimeUtil.convertTimeFormat(nextOpeningTime.startHour, dateFormats)
                        return resourceWrapper.getFormattedString(R.string.loading_bay_closed_with_day, date, time)
                    }
                }
                ""
            }
        } else if (isAvailable) {
            // always open?
            var alwaysOpen = getOpeningTimeForDay(calendar.get(Calendar.DAY_OF_WEEK)).isOpenAllDay
            // Iterate through other open days
            for (i in 1..6) {
                // Together with today, this checks seven consecutive days and stops at the first
                // day that is not open all day.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val nextOpeningTime = getOpeningTimeForDay(calendar.get(Calendar.DAY_OF_WEEK))
                if (!nextOpeningTime.isOpenAllDay) {
                    alwaysOpen = false
                    break
                }
            }
            if (alwaysOpen) {
                resourceWrapper.getString(R.string.always_twenty_four_seven)
            } else {
                // A fresh Calendar is taken because the loop above moved calendar up to six days
                // ahead.
                val openingTimeForDay =
                    getOpeningTimeForDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
                if (openingTimeForDay.isOpenAllDay) {
                    // all day open
                    resourceWrapper.getString(R.string.open_twenty_four_hours)
                } else {
                    // show date time frame
                    val closingTime = openingTimeForDay.endHour.let {
                        // An end of 23:59 is shown as 00:00, so a day from 08:00 to 23:59 is
                        // displayed as ending at 00:00.
                        if (it == "23:59")
                            "00:00"
                        else
                            it
                    }
                    val openingTime =
                        DateTimeUtil.convertTimeFormat(openingTimeForDay.startHour, dateFormats)
                    val closingTimeFormatted = DateTimeUtil.convertTimeFormat(closingTime, dateFormats)
                    "$openingTime - $closingTimeFormatted"
                }
            }
        } else {
            ""
        }
    }
}
