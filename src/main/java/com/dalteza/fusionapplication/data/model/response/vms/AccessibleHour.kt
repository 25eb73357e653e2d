package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Locale

/** Visiting hours of one day: dayName is "monday".."sunday", times are "HH:mm". */
@Parcelize
data class AccessibleHour(
    val dayName: String,
    val startTime: String,
    val endTime: String,
    val isClosed: Boolean = false,
    val isTwentyFourHours: Boolean = false,
) : Parcelable {

    /** 0 for Sunday to 6 for Saturday, as Calendar.dayOfWeekIndex counts. */
    fun getDayOfWeek(): Int = DAYS.indexOf(dayName.lowercase(Locale.US))

    fun getStart(): String = startTime

    fun getEnd(): String = endTime

    private companion object {
        val DAYS = listOf("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday")
    }
}
