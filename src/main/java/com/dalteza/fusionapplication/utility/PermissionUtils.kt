package com.dalteza.fusionapplication.utility

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.SpannableString
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.castellana200.castellana200.R

/**
 * All granted runs permittedAction at once. Otherwise the first attempt requests the permissions;
 * later attempts re-request only if a rationale is flagged for every one, else show the settings
 * dialog.
 */
fun requestPermissionsWithRationale(
        activity: Activity,
        sharedPrefWrapper: SharedPrefWrapper,
        rationaleExplanation: SpannableString,
        permissions: Array<String>,
        requestCode: Int,
        permittedAction: () -> Unit
) {

    if (isAnyPermissionMissing(activity, permissions).not()) {
        permittedAction()
        return
    }

    // False only when every permission was already marked as asked, so this branch covers repeat
    // attempts.
    if (requestPermissionsIfNotAsked(activity, sharedPrefWrapper, permissions, requestCode).not()) {
        // Without a flagged rationale for every permission, a repeat request may not prompt, so
        // the user is sent to settings instead.
        if (shouldShowRationaleForAll(activity, permissions)) {
            activity.requestPermissions(permissions, requestCode)
        } else {
            ExternalLinkHelper.showDialog(
                    activity,
                    activity.getString(R.string.permission_required),
                    rationaleExplanation,
                    activity.getString(R.string.settings),
                    activity.getString(R.string.cancel)
            )
        }
    }
}

/**
 * Foreground is requested with code 100. Once it is granted, Q+ requests background location with
 * code 101 through the same flow; below Q, nothing more is needed.
 */
fun requestLocationPermissions(
        activity: Activity,
        sharedPrefWrapper: SharedPrefWrapper,
        permissions: Array<String> = AppConsts.FOREGROUND_LOCATION_PERMISSIONS
) {
    requestPermissionsWithRationale(
            activity = activity,
            sharedPrefWrapper = sharedPrefWrapper,
            rationaleExplanation = SpannableString(activity.getString(R.string.location_fg_permission_msg)),
            permissions = permissions,
            requestCode = 100,
            permittedAction = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissionsWithRationale(
                            activity = activity,
                            sharedPrefWrapper = sharedPrefWrapper,
                            rationaleExplanation = SpannableString(activity.getString(R.string.location_bg_permission_msg)),
                            permissions = AppConsts.BACKGROUND_LOCATION_PERMISSIONS,
                            requestCode = 101,
                            permittedAction = {}
                    )
                }
            }
    )
}

/**
 * From S onward a separate permission array is used.
 */
fun getForegroundLocationPermissions() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AppConsts.FOREGROUND_LOCATION_PERMISSIONS_S
        } else {
            AppConsts.FOREGROUND_LOCATION_PERMISSIONS
        }

fun requestForegroundLocation(
        activity: Activity,
        sharedPrefWrapper: SharedPrefWrapper
) {
    // Uses getForegroundLocationPermissions() for the running platform version.
    requestLocationPermissions(
            activity = activity,
            sharedPrefWrapper = sharedPrefWrapper,
            permissions = getForegroundLocationPermissions()
    )
}

/*
    utility method to return true if any of the permissions array values is not granted else false
 */
fun isAnyPermissionMissing(context: Context, permissions: Array<String>): Boolean {
    // An empty array yields false.
    var isAnyPermissionMissing = false
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            isAnyPermissionMissing = true
            break
        }
    }
    return isAnyPermissionMissing
}

/*
    utility method to return true if all of permissions array
    should show a flagged rationale.
 */
fun shouldShowRationaleForAll(activity: Activity, permissions: Array<String>): Boolean {
    // An empty array yields true.
    var shouldShowRationaleForAll = true
    for (permission in permissions) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission).not()) {
            shouldShowRationaleForAll = false
            break
        }
    }
    return shouldShowRationaleForAll
}

/*
    requests the permissions if any of them has not been asked for yet, marks all of them
    as asked and returns true; returns false when all were asked before.
 */
private fun requestPermissionsIfNotAsked(
        activity: Activity,
        sharedPrefWrapper: SharedPrefWrapper,
        permissions: Array<String>,
        notificationId: Int
): Boolean {
    // A missing or null stored flag counts as not asked. An empty array yields false.
    var isPermissionRequested = false
    for (permission in permissions) {
        if (sharedPrefWrapper.getBoolean(permission) != true) {
            isPermissionRequested = true
            // One request covers the whole array, and all permissions are marked asked before any
            // result arrives, so a dismissed prompt still counts.
            activity.requestPermissions(permissions, notificationId)
            for (i in permissions.indices) {
                sharedPrefWrapper.putBoolean(permissions[i], true)
            }
            break
        }
    }
    return isPermissionRequested
}

/*
    the names under which the splash screen checks and requests its permissions
 */
fun needsPermissions(context: Context, permissions: Array<String>): Boolean =
        isAnyPermissionMissing(context, permissions)

fun requestPermissions(activity: Activity, sharedPrefWrapper: SharedPrefWrapper) =
        requestLocationPermissions(activity, sharedPrefWrapper)
