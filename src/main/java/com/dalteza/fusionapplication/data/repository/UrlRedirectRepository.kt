/*
 * Asks the backend for a redirect answer for a location in one callback call; the location is
 * passed as a query value and may be null.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.urlredirect.UrlRedirectResponse

class UrlRedirectRepository {

    private val api = HostApi()

    fun fetchRedirect(location: Any?, callback: ApiCallback2<UrlRedirectResponse>) =
        api.enqueue<UrlRedirectResponse>(Endpoint.URL_REDIRECT, query = mapOf("location" to location), callback = callback)
}
