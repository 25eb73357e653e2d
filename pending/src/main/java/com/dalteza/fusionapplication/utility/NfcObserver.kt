package com.dalteza.fusionapplication.utility

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalteza.fusionapplication.feature.mobileaccess.model.State

/**
 * Reports the NFC adapter's state on every resume and each change while the screen is shown. A
 * device without NFC reports nothing.
 */
class NfcObserver(
    private val context: Context,
    private val callback: (State) -> Unit
) : LifecycleObserver {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            callback(toState(intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        val adapter = NfcAdapter.getDefaultAdapter(context) ?: return
        callback(if (adapter.isEnabled) State.STATE_ON else State.STATE_OFF)
        context.registerReceiver(receiver, IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        if (NfcAdapter.getDefaultAdapter(context) != null) context.unregisterReceiver(receiver)
    }

    private fun toState(state: Int) = when (state) {
        NfcAdapter.STATE_ON -> State.STATE_ON
        NfcAdapter.STATE_TURNING_ON -> State.STATE_TURNING_ON
        NfcAdapter.STATE_TURNING_OFF -> State.STATE_TURNING_OFF
        else -> State.STATE_OFF
    }
}
