package com.dalteza.fusionapplication.data.model.response.loadingbay

import java.io.Serializable

/** The hours of one day; dayOfWeek counts as Calendar.DAY_OF_WEEK (1 = Sunday), hours are "HH:mm". */
data class OpeningTime(
    val dayOfWeek: Int,
    val startHour: String,
    val endHour: String,
    val isClosed: Boolean = false,
    val isOpenAllDay: Boolean = false,
) : Serializable
