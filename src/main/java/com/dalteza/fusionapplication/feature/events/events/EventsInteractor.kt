/*
 * Runs the event list request and passes the outcome to the presenter set through setPresenter. A
 * null body or a missing list arrives as an empty list, and any error arrives as onLoadFailed with
 * no detail.
 */
package com.dalteza.fusionapplication.feature.events.events

import app.network.ErrorResponse
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.model.response.events.Events
import com.dalteza.fusionapplication.data.repository.EventRepository

/** Loads the events of the building, of one category or all, through the event repository. */
class EventsInteractor(private val repository: EventRepository) {
    /**
     * Kept until it is replaced; results that arrive before it is set are dropped.
     */
    private var presenter: EventsPresenter? = null

    fun setPresenter(presenter: EventsPresenter) {
        this.presenter = presenter
    }

    fun fetchEvents(buildingId: String?, category: String?) {
        repository.fetchEvents(buildingId, category, object : ApiCallback2<Events> {
            override fun onSuccess(data: Events?) {
                presenter?.onEventsLoaded(data?.eventList.orEmpty())
            }

            override fun onError(error: ErrorResponse) {
                presenter?.onLoadFailed()
            }
        })
    }
}
