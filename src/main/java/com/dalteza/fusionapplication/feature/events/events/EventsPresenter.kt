/*
 * Drives the event list screen. loadEvents either jumps straight to one event's details, or shows
 * loading and asks the interactor for the building's events. That answer comes back through
 * onEventsLoaded or onLoadFailed. The category last requested is kept, so filterByCategory can
 * skip a reload when the category doesn't change.
 */
package com.dalteza.fusionapplication.feature.events.events

import com.dalteza.fusionapplication.common.base.ResourceProvider
import com.dalteza.fusionapplication.data.model.BuildingDataModel
import com.dalteza.fusionapplication.data.model.response.events.EventDetails
import events.mapping.toEventItem
import events.viewmodel.EventViewModel

/**
 * The event list: loads the building's events (of the chosen category, or all) and maps them to
 * cards; a card's "read more" opens the event's details.
 */
class EventsPresenter(
    private val interactor: EventsInteractor,
    private val buildingData: BuildingDataModel,
    private val resources: ResourceProvider
) {
    interface EventsView {
        fun showLoading()
        fun hideLoading()
        fun clearDataInView()
        fun presentEventList(eventViewModels: List<EventViewModel>)
        fun presentEventDetails(details: String?)
    }

    private var view: EventsView? = null
    private var category: String? = null

    fun setView(view: EventsView?) {
        this.view = view
    }

    fun loadEvents(category: String?, eventId: String?) {
        this.category = category
        // An event id skips the list load entirely and shows no loading. The category is still
        // recorded above, so a later filter to that same category does nothing.
        if (eventId != null) {
            view?.presentEventDetails(eventId)
            return
        }
        view?.showLoading()
        interactor.fetchEvents(buildingData.buildingID, category)
    }

    fun filterByCategory(category: String?) {
        if (category == this.category) return
        view?.clearDataInView()
        loadEvents(category, null)
    }

    internal fun onEventsLoaded(events: List<EventDetails>) {
        view?.hideLoading()
        view?.presentEventList(events.map { event ->
            event.toEventItem(resources, buildingData) { eventId -> view?.presentEventDetails(eventId) }
        })
    }

    internal fun onLoadFailed() {
        view?.hideLoading()
        // A failure shows an empty list rather than an error.
        view?.presentEventList(emptyList())
    }
}
