package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.request.sharedspace.BookSpaceRequest
import com.dalteza.fusionapplication.data.model.response.sharedspace.BookSpaceResponse

class AvailabilityRepository {

    private val api = HostApi()

    fun bookSpace(request: BookSpaceRequest, callback: ApiCallback2<BookSpaceResponse>) =
        api.enqueue<BookSpaceResponse>(Endpoint.SPACE_BOOKING, request, callback = callback)
}
