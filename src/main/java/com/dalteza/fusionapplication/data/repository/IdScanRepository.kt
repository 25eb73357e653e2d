/*
 * Supports ID scanning at a location: listing scan locations, checking a location PIN, scanning a
 * user's QR code and recording a guest count. Every call after the list sends the location id and
 * PIN again, so the caller must keep both from the PIN check.
 */
package com.dalteza.fusionapplication.data.repository

import com.dalteza.fusionapplication.data.ApiCallback2
import com.dalteza.fusionapplication.data.HostApi
import com.dalteza.fusionapplication.data.api.Endpoint
import com.dalteza.fusionapplication.feature.scanservice.idscanner.IDScannerModel
import com.dalteza.fusionapplication.feature.scanservice.idscanner.ScanLocation

/** Staff ID scanning at a scan location. */
class IdScanRepository {

    private val api = HostApi()

    fun fetchScanLocations(callback: ApiCallback2<ArrayList<ScanLocation>>) =
        api.enqueue<ArrayList<ScanLocation>>(Endpoint.SCAN_LOCATIONS, callback = callback)

    fun verifyPin(locationId: Any?, pin: String, callback: ApiCallback2<Any>) =
        api.enqueue<Any>(Endpoint.SCAN_LOCATION_PIN, mapOf("locationId" to locationId, "pin" to pin), callback = callback)

    fun scanQrCode(locationId: Any?, pin: String, qrCode: String, callback: ApiCallback2<IDScannerModel>) = api.enqueue<IDScannerModel>(
        Endpoint.ID_SCAN, mapOf("locationId" to locationId, "pin" to pin, "qrCode" to qrCode), callback = callback
    )

    /**
     * Sends the user's code under the qrCode key, the same key scanQrCode uses, with guestCount
     * alongside.
     */
    fun submitGuestCount(locationId: Any?, pin: Any?, userQrCode: Any?, guestCount: Int, callback: ApiCallback2<Any>) = api.enqueue<Any>(
        Endpoint.ID_SCAN_GUESTS,
        mapOf("locationId" to locationId, "pin" to pin, "qrCode" to userQrCode, "guestCount" to guestCount),
        callback = callback
    )
}
