/*
 * Reads ledger data from one endpoint. With no query it returns the user's own ledger, and with
 * floorId as a query parameter it returns that floor's ledger.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.data.model.response.winHms.WinHmsLedgerResponse

class LedgerRepository {

    private val api = HostApi()

    fun fetchMyLedger(callback: ApiCallback2<WinHmsLedgerResponse>) =
        api.enqueue<WinHmsLedgerResponse>(Endpoint.LEDGER, callback = callback)

    fun fetchFloorLedger(floorId: Int, callback: ApiCallback2<WinHmsLedgerResponse>) =
        api.enqueue<WinHmsLedgerResponse>(Endpoint.LEDGER, query = mapOf("floorId" to floorId), callback = callback)
}
