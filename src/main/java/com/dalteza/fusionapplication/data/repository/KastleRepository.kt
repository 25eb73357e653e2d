package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint

class KastleRepository {

    private val api = HostApi()

    /** Asks the backend to authorize the user with the building's Kastle system. */
    fun authorizeUser(callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.KASTLE_AUTHORIZE, callback = callback)
}
