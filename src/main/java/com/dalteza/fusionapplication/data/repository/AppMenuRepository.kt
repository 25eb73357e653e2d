/*
 * Fetches the app menu with one HostApi enqueue that takes no parameters. It returns whatever
 * enqueue returns and hands the AppMenuResponse to the callback.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.AppMenuResponse

class AppMenuRepository {

    private val api = HostApi()

    fun fetchAppMenu(callback: ApiCallback2<AppMenuResponse>) =
        api.enqueue<AppMenuResponse>(Endpoint.APP_MENU, callback = callback)
}
