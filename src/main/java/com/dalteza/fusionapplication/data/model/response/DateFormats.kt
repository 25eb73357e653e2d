/*
 * Holds the building's date and time patterns, each null unless given; it is Serializable so it
 * can travel inside BuildingDataModel.
 */
package com.dalteza.fusionapplication.data.model.response

import com.dalteza.fusionapplication.data.Timer
import java.io.Serializable

/** The building's date and time patterns (SimpleDateFormat patterns). */
data class DateFormats(
    val date: Format? = null,
    val shortDate: Format? = null,
    val longDate: Format? = null,
    val dateTime: Format? = null,
    val time: Format? = null,
    val eventDateFormat: Format? = null,
) : Serializable {

    /**
     * One pattern and how it is shown; displayMode may be null and isLowercase defaults to false.
     */
    data class Format(
        val format: String? = null,
        val displayMode: Timer.DisplayMode? = null,
        val isLowercase: Boolean = false,
    ) : Serializable
}
