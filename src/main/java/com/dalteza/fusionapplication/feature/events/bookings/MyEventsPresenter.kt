/*
 * Sits between the bookings screen's View and MyEventsInteractor. It starts loads and
 * cancellations, and the interactor calls back into its internal methods with the results. Each
 * booking becomes an adapter row through toBookingViewModel, with click lambdas that open the
 * cancel dialog or the booking details. The cancelling field carries the tapped row's event name
 * and date from the dialog to the screen shown after a successful cancellation.
 */
package com.dalteza.fusionapplication.feature.events.bookings

import app.mybookings.MyBookingAdapterItem
import booking.BookingItem
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventCancellationResponse
import events.mapping.toBookingViewModel

/**
 * "My bookings" of events: lists the user's bookings, asks before cancelling one, and after a
 * cancellation tells the other event screens, shows the refund note and reloads the list.
 */
class MyEventsPresenter(
    private val interactor: MyEventsInteractor,
    private val buildingData: BuildingDataModel
) {
    interface View {
        fun showLoading()
        fun hideLoading()
        fun presentMyBookingsList(myEvents: List<MyBookingAdapterItem>)
        fun presentMyBookingDetail(eventId: String?, bookingId: String?, bookingTitle: String?, bookingPassed: Boolean?)
        fun showCancellationDialog(eventTitle: String?, bookingId: String?, bookingRef: String?, sessionTime: String?)
        fun notifyCancellationCompleted(response: EventCancellationResponse?)
        fun displayEventCancelDetailScreen(eventName: String?, sessionTime: String?)
        fun showErrorToast(message: String?)
    }

    private var view: View? = null
    /**
     * Set on a cancel tap, then read and cleared after a successful cancellation. A failed
     * cancellation leaves it until the next tap overwrites it.
     */
    private var cancelling: Pair<String?, String?>? = null

    fun attachView(view: View?) {
        this.view = view
    }

    fun loadMyBookings() {
        view?.showLoading()
        interactor.fetchMyBookings(buildingData.buildingID)
    }

    fun cancelBooking(bookingId: String?, bookingRef: String?, sessionTime: String?) {
        view?.showLoading()
        interactor.cancelBooking(bookingId, bookingRef, sessionTime)
    }

    internal fun onBookingsLoaded(bookings: List<BookingItem>) {
        view?.hideLoading()
        // Rows capture this presenter, so their clicks reach whichever view is attached at tap
        // time, not necessarily the one that received the list.
        view?.presentMyBookingsList(bookings.map { booking ->
            booking.toBookingViewModel(
                buildingData,
                onCancelClick = { eventId, eventName, bookingRef, eventDate ->
                    cancelling = eventName to eventDate
                    view?.showCancellationDialog(eventName, eventId, bookingRef, eventDate)
                },
                onViewDetailsClick = { eventName, bookingId, bookingRef, cancelled, _, _ ->
                    view?.presentMyBookingDetail(eventName, bookingId, bookingRef, cancelled)
                }
            )
        })
    }

    internal fun onBookingCancelled(response: EventCancellationResponse?) {
        view?.hideLoading()
        view?.notifyCancellationCompleted(response)
        // The pending name and date go to the cancel detail screen before being cleared, and the
        // reload then shows the loading state again.
        view?.displayEventCancelDetailScreen(cancelling?.first, cancelling?.second)
        cancelling = null
        loadMyBookings()
    }

    internal fun onRequestFailed(message: String?) {
        view?.hideLoading()
        view?.showErrorToast(message)
    }
}
