/*
 * Sends the given list under the key "policies" in a single HostApi call and reports a string
 * result to the callback.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint

/** Checkout steps shared by events, spaces and ordering. */
class CheckoutRepository {

    private val api = HostApi()

    fun acceptPolicies(policies: List<*>, callback: ApiCallback2<String>) =
        api.enqueue<String>(Endpoint.POLICIES_ACCEPT, mapOf("policies" to policies), callback = callback)
}
