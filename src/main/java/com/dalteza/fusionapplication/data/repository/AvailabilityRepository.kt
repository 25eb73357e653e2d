/*
 * Wraps the shared-space calls: categories and spaces, a single space, availability for a month or
 * a day, booking, listing and reading bookings, cancelling and unlocking. Each method makes one
 * callback-style HostApi enqueue. Ids go in the id slot and other values go in a query or request
 * map. The month and day lookups share one availability endpoint and differ only by the day key
 * and the result type.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.common.base.AppConfig
import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse
import com.dalteza.fusionapplication.data.model.response.sharedspace.SharedSpace
import com.dalteza.fusionapplication.feature.sharedspace.bookings.BookedSpaceItem
import com.dalteza.fusionapplication.feature.sharedspace.calendar.SpaceAvailabilityItem
import javax.inject.Inject

/**
 * Injectable without dependencies, yet it builds its own HostApi rather than taking one.
 */
class AvailabilityRepository @Inject constructor() {

    private val api = HostApi()

    fun bookSpace(request: BookSpaceRequest, callback: ApiCallback2<BookSpaceResponse>) =
        api.enqueue<BookSpaceResponse>(Endpoint.SPACE_BOOKING, request, callback = callback)

    /**
     * Sends buildingId, category and filters as the request map rather than as query parameters,
     * unlike fetchSpaceCategories. Any of the three may be null.
     */
    fun fetchSpaces(buildingId: Any?, category: Any?, filters: Any?, callback: ApiCallback2<List<SharedSpace>>) =
        api.enqueue<List<SharedSpace>>(
            Endpoint.SPACES, mapOf("buildingId" to buildingId, "category" to category, "filters" to filters), callback = callback
        )

    fun fetchSpaceCategories(buildingId: Any?, callback: ApiCallback2<List<AppConfig.SpaceCategory>>) =
        api.enqueue<List<AppConfig.SpaceCategory>>(Endpoint.SPACE_CATEGORIES, query = mapOf("buildingId" to buildingId), callback = callback)

    fun fetchSpace(spaceId: Any?, callback: ApiCallback2<SharedSpace>) =
        api.enqueue<SharedSpace>(Endpoint.SPACE, id = spaceId, callback = callback)

    /**
     * Uses the same endpoint as fetchDayAvailability. Without a day key the result is a Map<Int,
     * Int> for the month instead of a list of slot items.
     */
    fun fetchMonthAvailability(spaceId: Any?, year: Int, month: Int, callback: ApiCallback2<Map<Int, Int>>) =
        api.enqueue<Map<Int, Int>>(
            Endpoint.SPACE_AVAILABILITY, query = mapOf("year" to year, "month" to month), id = spaceId, callback = callback
        )

    fun fetchDayAvailability(spaceId: Any?, year: Int, month: Int, day: Int, callback: ApiCallback2<List<SpaceAvailabilityItem>>) =
        api.enqueue<List<SpaceAvailabilityItem>>(
            Endpoint.SPACE_AVAILABILITY, query = mapOf("year" to year, "month" to month, "day" to day), id = spaceId,
            callback = callback
        )

    fun fetchBookings(callback: ApiCallback2<List<BookedSpaceItem>>) =
        api.enqueue<List<BookedSpaceItem>>(Endpoint.SPACE_BOOKINGS, callback = callback)

    fun fetchBooking(bookingId: Any?, callback: ApiCallback2<BookedSpaceItem>) =
        api.enqueue<BookedSpaceItem>(Endpoint.SPACE_BOOKING_DETAILS, id = bookingId, callback = callback)

    /**
     * Cancel and unlock both take a booking id, not a space id, and report a plain string.
     */
    fun cancelBooking(bookingId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.SPACE_BOOKING_CANCEL, id = bookingId, callback = callback)

    fun unlockSpace(bookingId: Any?, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.SPACE_UNLOCK, id = bookingId, callback = callback)
}
