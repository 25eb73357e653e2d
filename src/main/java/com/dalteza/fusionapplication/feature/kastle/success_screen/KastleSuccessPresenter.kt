/*
 * Controls the "start using Kastle" step from the Bluetooth state. Every state update goes through
 * `updateBluetooth`, which keeps the error note and the button in step with `bluetoothOn`.
 * `onStartUsingClicked` checks that flag again before it navigates.
 */
package com.dalteza.fusionapplication.feature.kastle.success_screen

import android.bluetooth.BluetoothAdapter
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * The user can start using Kastle only with Bluetooth on; otherwise the note asks to turn it on.
 */
class KastleSuccessPresenter {

    interface KastleSuccessView {
        fun displayBluetoothError(show: Boolean)
        fun enableStartUsingButton(enabled: Boolean)
        fun launchBluetoothSettings()
        fun navigateToKastlePresenceScreen()
    }

    private var view: KastleSuccessView? = null
    /**
     * Off until the first refresh or state update arrives, so the button stays disabled.
     */
    private var bluetoothOn = false

    fun attachView(view: KastleSuccessView?) {
        this.view = view
    }

    fun refreshBluetoothState() {
        // A device with no Bluetooth adapter gives null, which is treated as off.
        updateBluetooth(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
    }

    fun onBluetoothStateChanged(state: State) {
        // STATE_TURNING_ON still counts as off. Only STATE_ON enables the button.
        updateBluetooth(state == State.STATE_ON)
    }

    private fun updateBluetooth(enabled: Boolean) {
        bluetoothOn = enabled
        view?.displayBluetoothError(!enabled)
        view?.enableStartUsingButton(enabled)
    }

    fun onStartUsingClicked() {
        // If Bluetooth is off, the error is shown instead of navigating.
        if (bluetoothOn) view?.navigateToKastlePresenceScreen() else view?.displayBluetoothError(true)
    }

    fun onBluetoothSettingsClicked() {
        view?.launchBluetoothSettings()
    }
}
