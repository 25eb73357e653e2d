/*
 * Covers event booking: listing events, one event's details for a session date, booking and
 * reading a booking, the user's bookings, cancelling, and the attempt and user-key calls. Each
 * method packs its arguments into a query or request map and makes one callback-style HostApi
 * enqueue.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.events.EventAttemptResponse
import com.dalteza.fusionapplication.data.model.response.events.SendUserKeyResponse
import booking.BookingItem
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.feature.events.checkout.EventBookingResult

class EventRepository {

    private val api = HostApi()

    fun attemptEvent(date: String, code: String, buildingId: Any?, callback: ApiCallback2<EventAttemptResponse>) =
        api.enqueue<EventAttemptResponse>(
            Endpoint.EVENT_ATTEMPT, mapOf("date" to date, "code" to code, "buildingId" to buildingId),
            callback = callback
        )

    /**
     * Sends the user key together with the building, event time, event, tenant and date it belongs
     * to. All values except userKey may be null.
     */
    fun submitUserKey(
        userKey: String, buildingId: Any?, eventTimeId: Any?, eventId: Any?, tenantId: Any?, date: Any?,
        callback: ApiCallback2<SendUserKeyResponse>
    ) = api.enqueue<SendUserKeyResponse>(
        Endpoint.EVENT_USER_KEY,
        mapOf(
            "userKey" to userKey, "buildingId" to buildingId, "eventTimeId" to eventTimeId,
            "eventId" to eventId, "tenantId" to tenantId, "date" to date
        ),
        callback = callback
    )

    /**
     * buildingId and category go as query parameters.
     */
    fun fetchEvents(buildingId: Any?, category: Any?, callback: ApiCallback2<Events>) = api.enqueue<Events>(
        Endpoint.EVENTS, query = mapOf("buildingId" to buildingId, "category" to category), callback = callback
    )

    /**
     * The session date goes as the date query parameter and the event id in the id slot. The
     * result has the same Events type as the event list.
     */
    fun fetchEventDetails(eventId: Any?, sessionDate: Any?, callback: ApiCallback2<Events>) =
        api.enqueue<Events>(Endpoint.EVENT, query = mapOf("date" to sessionDate), id = eventId, callback = callback)

    fun fetchMyBookings(buildingId: Any?, callback: ApiCallback2<List<BookingItem>>) = api.enqueue<List<BookingItem>>(
        Endpoint.EVENT_BOOKINGS, query = mapOf("buildingId" to buildingId), callback = callback
    )

    /**
     * payload is passed through untouched, so the caller decides its shape.
     */
    fun bookEvent(payload: Any, callback: ApiCallback2<EventBookingResult>) =
        api.enqueue<EventBookingResult>(Endpoint.EVENT_BOOK, payload, callback = callback)

    fun fetchBooking(bookingId: Any?, callback: ApiCallback2<EventBookingResult>) =
        api.enqueue<EventBookingResult>(Endpoint.EVENT_BOOKING, id = bookingId, callback = callback)

    /**
     * Cancels by booking reference plus session id and time, not by the booking id that
     * fetchBooking uses.
     */
    fun cancelBooking(reference: Any?, sessionId: Any?, sessionTime: Any?, callback: ApiCallback2<EventCancellationResponse>) =
        api.enqueue<EventCancellationResponse>(
            Endpoint.EVENT_CANCEL, mapOf("reference" to reference, "sessionId" to sessionId, "sessionTime" to sessionTime),
            callback = callback
        )
}
