/*
 * Reply to a session cancellation: the session id and an optional eventID.
 */
package com.dalteza.fusionapplication.data.model.response.events

data class EventCancellationResponse(
    val sessionId: String?,
    val eventID: String? = null,
)
