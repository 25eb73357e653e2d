/*
 * Reads the taxi stands from one endpoint in two styles: a callback call decoded into a wrapper
 * list type, and a suspending call decoded into a plain list that may be null.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.CBREList
import com.dalteza.fusionapplication.data.model.response.taxi.TaxiDataModel

class TaxiRepository(private val api: HostApi) {

    fun fetchTaxiData(callback: ApiCallback2<CBREList<TaxiDataModel>>) =
        api.enqueue<CBREList<TaxiDataModel>>(Endpoint.TAXI_STANDS, callback = callback)

    suspend fun getTaxiStands() = api.request<List<TaxiDataModel>?>(Endpoint.TAXI_STANDS)
}
