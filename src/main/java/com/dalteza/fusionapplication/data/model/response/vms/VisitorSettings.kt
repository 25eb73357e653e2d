package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Calendar

/** The building's visitor settings: texts, limits, floors and visiting hours per day. */
@Parcelize
data class VisitorSettings(
    val buildingName: String? = null,
    val buildingAddress: String? = null,
    val imageUrl: String? = null,
    val headerDescription: String? = null,
    val description: String = "",
    val terms: String = "",
    val maxVisitors: Int = 1,
    val maxDateNotice: Int = 0,
    val advanceNoticeDays: Int = 0,
    @SerializedName("floors") private val floorList: List<Floor> = emptyList(),
    val visitingHours: ArrayList<AccessibleHour> = arrayListOf(),
) : Parcelable {

    fun getAccessibleHours(): List<AccessibleHour> = visitingHours

    /** The hours of the calendar's day. */
    fun getVisitingHours(calendar: Calendar): AccessibleHour =
        visitingHours.first { it.getDayOfWeek() == calendar.get(Calendar.DAY_OF_WEEK) - 1 }

    fun getFloors(): List<Floor> = floorList

    /** How many days ahead a visit may be booked. */
    fun getAdvanceNoticePeriod(): Int = advanceNoticeDays

    @Parcelize
    data class Floor(
        val id: String,
        val name: String,
    ) : Parcelable
}
