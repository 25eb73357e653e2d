/*
 * Forwards three requests from the event details screen to the repositories and reports each
 * outcome to one listener. That listener must be set with setListener before the answers arrive,
 * because every callback reaches it through a null-safe call and otherwise drops the result.
 * Loading the event and cancelling a booking both report failures through the listener's onError,
 * with the server message. The cost request has its own pair of results, onCostLoaded and
 * onRequestFailed, and passes no message.
 */
package com.dalteza.fusionapplication.feature.events.details

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.request.adhocorder.AdHocOrderCostRequest
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.AdHocOrderRepository
import com.dalteza.fusionapplication.data.repository.EventRepository
import com.dalteza.fusionapplication.feature.concierge.request.AdHocOrderCostItem

/**
 * Event details: loads one event with its sessions, cancels a session booking, prices a
 * registration (ad-hoc order) before checkout.
 */
class EventDetailsInteractor(
    private val eventRepository: EventRepository,
    private val adHocOrderRepository: AdHocOrderRepository
) {
    interface Listener {
        fun onEventDetailsLoaded(events: Events?, eventId: String?, isPaidNow: Boolean?, isBookingConfirmed: Boolean)
        fun onEventCancelled(response: EventCancellationResponse?)
        fun onError(message: String?)
        fun onCostLoaded(adHocOrderCostItem: AdHocOrderCostItem)
        fun onRequestFailed()
    }

    /**
     * Null until setListener is called. Each call replaces the listener rather than adding one, so
     * only the latest listener hears later results.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun getEventDetails(eventId: String?, sessionDate: String?, isPaidNow: Boolean?, isBookingConfirmed: Boolean) {
        eventRepository.fetchEventDetails(eventId, sessionDate, object : ApiCallback2<Events> {
            override fun onSuccess(data: Events?) {
                // The server is not sent eventId, isPaidNow or isBookingConfirmed. They come back
                // unchanged with the loaded event, so the listener can act on the state the screen
                // was opened in.
                listener?.onEventDetailsLoaded(data, eventId, isPaidNow, isBookingConfirmed)
            }

            override fun onError(error: ErrorResponse) {
                listener?.onError(error?.message)
            }
        })
    }

    fun cancelSessionBooking(eventReference: String?, sessionId: String?, sessionDate: String?) {
        eventRepository.cancelBooking(eventReference, sessionId, sessionDate, object : ApiCallback2<EventCancellationResponse> {
            override fun onSuccess(data: EventCancellationResponse?) {
                listener?.onEventCancelled(data)
            }

            override fun onError(error: ErrorResponse) {
                listener?.onError(error?.message)
            }
        })
    }

    fun getAdHocOrderCost(request: AdHocOrderCostRequest) {
        adHocOrderRepository.fetchCost(request, object : ApiCallback2<AdHocOrderCostItem> {
            override fun onSuccess(data: AdHocOrderCostItem?) {
                // A successful call with no body counts as a failure, so onCostLoaded always
                // receives a non-null item.
                if (data != null) listener?.onCostLoaded(data) else listener?.onRequestFailed()
            }

            override fun onError(error: ErrorResponse) {
                listener?.onRequestFailed()
            }
        })
    }
}
