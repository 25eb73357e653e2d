package com.dalteza.fusionapplication.feature.sharedspace.filter.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The filters the user applied to the space list (date, start time, duration, capacity, features, category). */
@Parcelize
data class FilterSelections(
    @JvmField val date: String?,
    @JvmField val startTime: String?,
    @JvmField val durationMinutes: Int?,
    @JvmField val capacity: Int?,
    @JvmField val features: List<Int>,
    @JvmField val category: Int?
) : Parcelable
