/*
 * Runs the bookings fetch and the cancellation through EventRepository and forwards the results to
 * the presenter given to setPresenter. With no presenter set, results are dropped, and a null
 * bookings list arrives as an empty one.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import app.network.ErrorResponse
import booking.BookingItem
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import com.dalteza.fusionapplication.data.repository.EventRepository

/** The user's event bookings: loads them and cancels one, through the event repository. */
class MyEventsInteractor(private val repository: EventRepository) {
    private var presenter: MyEventsPresenter? = null

    fun setPresenter(presenter: MyEventsPresenter) {
        this.presenter = presenter
    }

    fun fetchMyBookings(buildingId: String?) {
        repository.fetchMyBookings(buildingId, object : ApiCallback2<List<BookingItem>> {
            override fun onSuccess(data: List<BookingItem>?) {
                presenter?.onBookingsLoaded(data.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                // Errors of both calls end in onRequestFailed with only the message.
                presenter?.onRequestFailed(error?.message)
            }
        })
    }

    fun cancelBooking(bookingId: String?, bookingRef: String?, sessionTime: String?) {
        // The repository receives bookingRef before bookingId, the opposite of this method's
        // parameter order.
        repository.cancelBooking(bookingRef, bookingId, sessionTime, object : ApiCallback2<EventCancellationResponse> {
            override fun onSuccess(data: EventCancellationResponse?) {
                // The response is passed on unchanged, null or not.
                presenter?.onBookingCancelled(data)
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onRequestFailed(error?.message)
            }
        })
    }
}
