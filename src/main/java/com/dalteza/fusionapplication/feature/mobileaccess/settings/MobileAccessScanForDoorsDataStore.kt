/*
 * Keeps one "scan for doors" boolean per provider key in its own private preferences file. A
 * missing key reads as true. `scanForDoorsEnabled` emits the current value, then each new value
 * stored under that key, until the collector stops. `setScanForDoorsEnabled` writes the value, and
 * the change listener then emits it.
 */
package com.dalteza.fusionapplication.feature.mobileaccess.settings

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Whether a mobile-access provider scans for doors, stored per provider key. On until turned off. */
@Singleton
class MobileAccessScanForDoorsDataStore @Inject constructor(@ApplicationContext context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("mobile_access_scan_for_doors", Context.MODE_PRIVATE)

    /**
     * Each collector gets its own listener, so several screens can watch different keys at once.
     */
    fun scanForDoorsEnabled(key: String): Flow<Boolean> = callbackFlow {
        // Changes to other keys are ignored. The value is read again, with true as the default for
        // a removed key.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(prefs.getBoolean(key, true))
        }
        // Sent before the listener is registered, so the first value is always the stored value or
        // true.
        trySend(prefs.getBoolean(key, true))
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Unregisters when collection ends. The listener is kept alive by this block while the
        // flow runs.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    fun setScanForDoorsEnabled(key: String, enabled: Boolean) {
        // `apply` writes in the background. The preference change listener still fires, so open
        // flows get the new value.
        prefs.edit().putBoolean(key, enabled).apply()
    }
}
