/*
 * Sends the device's push token to the backend in one callback call on a HostApi built per
 * instance.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint

class TokenRepository {

    private val api = HostApi()

    fun sendPushToken(token: String, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.PUSH_TOKEN, mapOf("token" to token), callback = callback)
}
