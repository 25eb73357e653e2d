package com.dalteza.fusionapplication.data.model.response.vms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A visitor invitation; dates and times are as the server formats them for display. */
@Parcelize
data class Invite(
    val id: Int,
    val status: InvitationStatus?,
    val visitType: VisitType?,
    val startDate: String?,
    val startTime: String?,
    val endDate: String?,
    val endTime: String?,
    val canCancel: Boolean = false,
    val floorAccess: List<FloorAccess> = emptyList(),
    val visitors: List<Visitor> = emptyList(),
) : Parcelable {

    @Parcelize
    data class FloorAccess(
        val floorName: String,
    ) : Parcelable {
        fun floorAccessLabel(): String = floorName
    }
}
