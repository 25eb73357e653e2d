package com.dalteza.fusionapplication.feature.braxos

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.SystemClock
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.pow

/**
 * Scans for the lift beacons over Bluetooth LE and keeps the car groups seen in the last scan
 * period. A beacon sends the iBeacon frame: major is the car group, minor bit 0 busy, bit 1 out of
 * service, and the last byte the signal strength at one metre.
 */
@Singleton
class BeaconManager @Inject constructor(@ApplicationContext private val context: Context) {

    private class Sighting(val group: CarGroup, val at: Long)

    private val sightings = ConcurrentHashMap<String, Sighting>()
    private var scanPeriodSeconds = 5
    private var scanning = false

    private val callback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) = onSighting(result)
        override fun onBatchScanResults(results: MutableList<ScanResult>) = results.forEach(::onSighting)
        override fun onScanFailed(errorCode: Int) { scanning = false }
    }

    fun setScanPeriod(seconds: Int) {
        scanPeriodSeconds = seconds
    }

    fun isScanning() = scanning

    fun startScan(context: Context) {
        val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter?.bluetoothLeScanner ?: return
        try {
            scanner.startScan(callback)
            scanning = true
        } catch (e: SecurityException) {
            scanning = false
        }
    }

    /** The groups seen within the last scan period, the nearest sighting of each. */
    fun getCarGroups(): List<CarGroup> {
        val oldest = SystemClock.elapsedRealtime() - scanPeriodSeconds * 1000L
        sightings.values.removeAll { it.at < oldest }
        return sightings.values.map { it.group }
    }

    /** MainActivity calls this as it goes away, beside unbinding the other door services: the scan stops. */
    fun deleteDefaultChannel() {
        if (!scanning) return
        try {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                ?.adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: SecurityException) {
            // without the permission no scan was running
        }
        scanning = false
        sightings.clear()
    }

    private fun onSighting(result: ScanResult) {
        val frame = result.scanRecord?.getManufacturerSpecificData(APPLE_ID) ?: return
        if (frame.size < 23 || frame[0] != 0x02.toByte() || frame[1] != 0x15.toByte()) return
        val major = ((frame[18].toInt() and 0xff) shl 8) or (frame[19].toInt() and 0xff)
        val minor = ((frame[20].toInt() and 0xff) shl 8) or (frame[21].toInt() and 0xff)
        val txPower = frame[22].toInt()
        val distance = 10.0.pow((txPower - result.rssi) / 20.0)
        val id = major.toString()
        val now = SystemClock.elapsedRealtime()
        val previous = sightings[id]
        // Within a period the nearest sighting of a group stands; its flags are the latest.
        val nearest = if (previous != null && now - previous.at < scanPeriodSeconds * 1000L && previous.group.distance < distance) previous.group.distance else distance
        sightings[id] = Sighting(CarGroup(id, nearest, minor and 1 != 0, minor and 2 != 0), now)
    }

    private companion object {
        const val APPLE_ID = 0x004C
    }
}
