/*
 * Lifecycle observers that push the current Bluetooth, NFC or location-services state to a
 * callback. On resume, DeviceStateObserver registers a receiver for one system broadcast action
 * and reports at once, so the callback gets the state that holds when the screen appears. On pause
 * it unregisters the receiver. Each subclass supplies only report(), which reads the setting
 * afresh rather than reading the broadcast. The observer must be added to a lifecycle; onPause
 * relies on onResume having registered the receiver.
 */
package com.dalteza.fusionapplication.utility

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.nfc.NfcAdapter
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * Reports a device setting to its callback while the observed screen is resumed: once on resume,
 * then on every change the system broadcasts, until the screen pauses.
 */
abstract class DeviceStateObserver(private val context: Context, private val action: String) :
    DefaultLifecycleObserver {

    /**
     * Every matching broadcast only triggers report(); the intent's contents are never read.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = report()
    }

    protected abstract fun report()

    override fun onResume(owner: LifecycleOwner) {
        // One register on each resume and one unregister on each pause keep the pair balanced,
        // since unregistering a receiver that is not registered throws.
        context.registerReceiver(receiver, IntentFilter(action))
        // Reporting here catches changes made while the screen was paused, when no broadcast was
        // received.
        report()
    }

    override fun onPause(owner: LifecycleOwner) {
        context.unregisterReceiver(receiver)
    }
}

/** Reports whether Bluetooth is on. */
class BluetoothObserver(private val context: Context, private val callback: (State) -> Unit) :
    DeviceStateObserver(context, BluetoothAdapter.ACTION_STATE_CHANGED) {

    override fun report() {
        // A missing Bluetooth service or adapter yields null, which is reported as off.
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        callback(if (adapter?.isEnabled == true) State.STATE_ON else State.STATE_OFF)
    }
}

/** Reports whether NFC is on. */
class NfcObserver(private val context: Context, private val callback: (State) -> Unit) :
    DeviceStateObserver(context, NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {

    override fun report() {
        // getDefaultAdapter returns null on devices without NFC, which is reported as off.
        callback(if (NfcAdapter.getDefaultAdapter(context)?.isEnabled == true) State.STATE_ON else State.STATE_OFF)
    }
}

/** Reports whether location services are on. */
class LocationServicesObserver(private val context: Context, private val callback: (Boolean) -> Unit) :
    DeviceStateObserver(context, LocationManager.PROVIDERS_CHANGED_ACTION) {

    override fun report() {
        // Unlike the other observers, this cast is not nullable; LocationManagerCompat then
        // decides from the manager whether location is on.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        callback(LocationManagerCompat.isLocationEnabled(manager))
    }
}
