/*
 * On every resume of the observed lifecycle, works out which location permissions are still
 * missing and hands them to the callback. The foreground set is checked first, and background
 * permissions are checked only after that set is fully granted.
 */
package com.dalteza.fusionapplication.utility

import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dalteza.fusionapplication.common.consts.AppConsts

class LocationPermissionsObserver(
        private val context: Context,
        private val permissions: Array<String> = AppConsts.FOREGROUND_LOCATION_PERMISSIONS,
        private val callback: (Array<String>) -> Unit
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        val missingPermissions: Array<String>

        // Only one set is reported per resume. An empty array means nothing is missing, and the
        // callback still runs in that case. Below Q, background permissions are never checked.
        missingPermissions = when {
            isAnyPermissionMissing(context, permissions)
            -> permissions
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && isAnyPermissionMissing(context, AppConsts.BACKGROUND_LOCATION_PERMISSIONS))
            -> AppConsts.BACKGROUND_LOCATION_PERMISSIONS
            else -> emptyArray()
        }
        callback(missingPermissions)
    }
}
