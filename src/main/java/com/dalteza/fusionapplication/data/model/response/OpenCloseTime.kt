/*
 * Keeps one day's opening and closing times and renders them as a range; getDisplayText and format
 * both forward to getAvailabilityTime.
 */
package com.dalteza.fusionapplication.data.model.response

import com.dalteza.fusionapplication.utility.DateTimeUtil
import java.io.Serializable

/** Opening hours of one day, "HH:mm" to "HH:mm". */
data class OpenCloseTime(
    val openTime: String,
    val closeTime: String,
    val isOpen24Hours: Boolean = false,
) : Serializable {

    fun isOpenAllDay(): Boolean = isOpen24Hours

    /**
     * Formats each end on its own and joins them with " - ", so "09:00" and "17:00" give the two
     * formatted times around a dash, whatever isOpen24Hours says.
     */
    fun getAvailabilityTime(dateFormats: DateFormats?): String =
        DateTimeUtil.formatTimer(openTime, dateFormats) + " - " + DateTimeUtil.formatTimer(closeTime, dateFormats)

    fun getDisplayText(dateFormats: DateFormats?): String = getAvailabilityTime(dateFormats)

    fun format(dateFormats: DateFormats?): String = getAvailabilityTime(dateFormats)
}
