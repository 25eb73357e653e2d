package com.dalteza.fusionapplication.data.model.response.events

import java.io.Serializable

/** One session (date and time) of an event, and the user's booking of it. Flags "1"/"0" are strings. */
data class EventSession(
    val sessionId: String? = null,
    val sessionName: String? = null,
    val sessionTime: String? = null,
    val sessionEndTime: String? = null,
    val startDateTime: String? = null,
    val endDateTime: String? = null,
    val timeRange: String? = null,
    val displayTime: String? = null,
    val timeZone: String? = null,
    val timeZoneLabel: String? = null,
    val duration: String? = null,
    val nextSession: String? = null,
    val location: String? = null,
    val venueName: String? = null,
    val meetingLink: String? = null,
    val statusMessage: String? = null,
    val isEnabled: Boolean = true,
    var isSoldOut: Boolean = false,
    val bookable: Boolean = true,
    val bookingType: String? = null,
    val registrationOpen: Boolean = true,
    val registrationOpenDate: String? = null,
    val userBooked: String? = null,
    var isBooked: Boolean = false,
    var bookedFlag: String? = null,
    var bookingId: String? = null,
    val bookingStatus: String? = null,
    val canCancel: String? = null,
    val cancellable: Boolean = true,
    val cancellationOverridden: Boolean = false,
    val cancelled: Boolean = false,
) : Serializable {

    /** Marks the session as booked or not, as a cancellation does. */
    fun setSelected(selected: Boolean) {
        isBooked = selected
    }

    /** Sets the booked flag ("1" or "0"). */
    fun setStatus(status: String) {
        bookedFlag = status
    }
}
