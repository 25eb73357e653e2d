package com.dalteza.fusionapplication.data.model.response.events

import java.io.Serializable

/** The event found for a scanned code. */
data class EventAttemptResponse(
    val eventid: String?,
    val eventtimeid: String?,
    val tenantid: String?,
    val date: String?,
    val eventName: String?,
) : Serializable
