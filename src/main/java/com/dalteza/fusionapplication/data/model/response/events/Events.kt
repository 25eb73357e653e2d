/*
 * Wraps the list of events a call returns; the list may be null.
 */
package com.dalteza.fusionapplication.data.model.response.events

data class Events(
    val eventList: List<EventDetails>? = null,
)
