/*
 * Connects the app to the Proxy SDK: it starts the SDK with the stored user id, picks the fragment
 * to show from the SDK's auth state, and starts or stops Bluetooth LE scanning and advertising to
 * match the app's settings. initProxySdk must run before any method that reads sharedPrefs,
 * because that is the only place the field is assigned. Scanner errors reach the UI through the
 * single errorListener slot. The token, pin and verification calls wrap the caller's lambdas in
 * callback objects and hand them to the SDK.
 */
package com.dalteza.fusionapplication.feature.proxy

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import co.proxy.sdk.ProxySDK
import co.proxy.sdk.ProxySDKConfig
import co.proxy.sdk.ProxySDKEnv
import co.proxy.sdk.api.Presence
import co.proxy.sdk.api.http.ApiCallback
import co.proxy.sdk.services.BleAdvertiserServiceListener
import co.proxy.sdk.services.BleScannerServiceListener
import co.proxy.sdk.services.NotificationInfo
import co.proxy.sdk.services.ProxyOperation
import co.proxy.sdk.util.EmailUtil
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.CbreConfig
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.ContextWrapper2
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.common.consts.AppConsts
import com.dalteza.fusionapplication.feature.proxy.cards.ProxyCardsFragment
import com.dalteza.fusionapplication.feature.proxy.checkuser.ProxyCheckUserFragment
import com.dalteza.fusionapplication.feature.splash.SplashActivity
import com.dalteza.fusionapplication.utility.getAppComponent
import com.dalteza.fusionapplication.utility.isAnyPermissionMissing
import app.format.isLocationEnabled
import app.mobileaccess2.CardAdapterItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ProxyManager {
    @JvmStatic
    fun getProxyFragment(context: Context): CbreFragment
    {
        // Initializes the SDK on first use, so the auth check below asks an initialized SDK.
        if (!ProxySDK.getInitStatus()) {
            initProxySdk(context = context)
        }
        // An authenticated user goes straight to the cards screen; anyone else is sent to the
        // check-user flow first.
        return if (isAuthenticated()) {
            ProxyCardsFragment.newInstance()
        } else {
            ProxyCheckUserFragment.newInstance()
        }
    }

    @JvmStatic
    fun initProxySdk(context: Context) {

        val resources = context.resources

        // The only assignment of the lateinit field; saveUserId, isProxyActive, isOptedIn and
        // setSignalEnabled depend on it.
        sharedPrefs = SharedPrefWrapper(context)

        // With no stored id the SDK gets an empty client id; saveUserId calls this again once a
        // real id is known.
        val userId = sharedPrefs.getUserId() ?: ""

        val proxyNotification =
            NotificationInfo
                .Builder()
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setTitle(resources.getString(R.string.proxy_notification_title))
                .setText(resources.getString(R.string.proxy_notification_body))
                .setLauncherActivity(SplashActivity::class.java)
                .setColor(R.color.dark_gray)
                .setGeoFenceNotificationId(9001)
                .setForegroundServiceNotificationId(9002)
                .setNotificationChannelName(resources.getString(R.string.proxy_notification_channel_name))
                .build()


        val sdkConfig =
            ProxySDKConfig
                .Builder()
                .setAppId("com.castellana200.castellana200")
                .setClientId(userId)
                .setEnv(ProxySDKEnv.PROD)
                .setFileLoggingEnabled(true)
                .setDefaultNotificationInfo(proxyNotification)
                .build()

        // Passes the application context, so the SDK keeps the application rather than a caller's
        // Activity.
        ProxySDK.init(context.applicationContext, sdkConfig)
    }


    /**
     * A single shared instance, so callers can match it by identity.
     */
    object InvalidPin : Throwable()

    private lateinit var sharedPrefs: SharedPrefWrapper
    /**
     * Holds one listener at a time; a new call to setErrorListener replaces the old one, and null
     * clears it.
     */
    private var errorListener: ErrorListener? = null

    fun setErrorListener(listener: ErrorListener?) {
        errorListener = listener
    }

    @JvmStatic
    fun saveUserId(userId: String?, context: Context) {
        // Null or blank ids are ignored, so an existing stored id is never cleared here.
        if (userId != null && !userId.isBlank()) // input is valid
        {
            val currentId = sharedPrefs.getUserId()
            // Re-initializes only when the id changes. For example, with "a" stored, saving "a"
            // does nothing, while saving "b" stores it and restarts the SDK with client id "b".
            if (currentId.isNullOrBlank() || (currentId != userId)) // current is invalid or is not equal to input
            {
                sharedPrefs.saveUserId(userId)
                initProxySdk(context)
            }
        }
    }

    @JvmStatic
    fun isProxyActive(context: Context): Boolean {
        val config = context.getAppComponent()
        // Proxy counts as available if the building flag is set or any menu item has the proxy
        // action; either one alone is enough.
        val buildingId = config.buildingData?.isProxyEnabled == true
        val hasProxyFeature = config.menuItems?.any { it.action == "proxy_building_access" } == true
        var isProxyActive = buildingId || hasProxyFeature
        if (isProxyActive) {
            if (!ProxySDK.getInitStatus()) // if false
            {
                initProxySdk(context = context)
            }
            // Even when available, it is active only for an authenticated user who has opted in.
            // For example, the menu item is present and the user is authenticated but not opted
            // in, so the result is false.
            isProxyActive = isAuthenticated() && sharedPrefs.isOptedIn()
        }
        if (!isProxyActive) {
            // Any inactive result stops the BLE services, and the signal setting below is set to
            // match, so the SDK state follows the returned value.
            ProxySDK.stopBleServices(context)
        }
        ProxySDK.getSignalEnabledSetting().set(isProxyActive)
        return isProxyActive
    }

    fun buildCards(cbreConfig: CbreConfig): List<CardAdapterItem> {
        val tenant = cbreConfig.buildingData.tenant
        val name = "${cbreConfig.user.firstName} ${cbreConfig.user.lastName}"

        return listOf(
            CardAdapterItem(
                "ProxyCard",
                tenant,
                null,
                name,
                null
            )
        )

    }

    /**
     * Turning the signal on rechecks the full conditions in isProxyActive before starting BLE.
     * Turning it off stops BLE and clears the signal setting directly.
     */
    private fun applySignalSetting(isOptedIn: Boolean) {
        if (isOptedIn) {
            val context = ContextWrapper2.getInstance().appContext
            if (isProxyActive(context)) {
                startBleServices(context)
            }
        } else {
            ProxySDK.stopBleServices(ContextWrapper2.getInstance().appContext)
            ProxySDK.getSignalEnabledSetting().set(false)
        }
    }

    @JvmStatic
    fun startBleServices(context: Context) {
        // Returns early when services are already running, so repeated calls do not start a second
        // set.
        if (ProxySDK.areBleServicesRunning(context)) {
            return
        }
        // Every listener callback is a no-op except onScannerError, which is the only path to the
        // error listener.
        ProxySDK.startBleServices(
            context,
            false,
            object : BleAdvertiserServiceListener {
                override fun onAdvertiserStatus(status: Int, code: Int) = Unit
                override fun onStart(started: Boolean) = Unit

            },
            object : BleScannerServiceListener {
                override fun onPresence(presence: Presence?) = Unit
                override fun onScannerEvent(
                    presence: Presence?,
                    event: ProxyOperation.OperationEvent?,
                    message: String?
                ) = Unit

                override fun onScannerStatus(status: Int, code: Int) = Unit
                override fun onStart(started: Boolean) = Unit
                override fun onPresenceList(presenceList: MutableList<Presence>?) = Unit
                override fun onDiagnosticLog(message: String?) = Unit
                override fun onScannerError(
                    deviceId: String?,
                    token: String?,
                    errorType: ProxyOperation.OperationErrorType?,
                    errorCode: ProxyOperation.OperationErrorCode?,
                    errorCodeInt: Int
                ) {
                    // The listener is read when the error arrives, so a listener set after BLE
                    // started still gets the error. A null error type gives a null description,
                    // and the numeric code is passed on as text.
                    getErrorListener()?.onError(
                        ReaderError(
                            errorType?.description,
                            errorCodeInt.toString()
                        )
                    )
                }
            })

    }

    /**
     * Unbinds both the advertiser and the scanner. Whether the services keep running after this
     * depends on the SDK.
     */
    @JvmStatic
    fun unbindBleServices(context: Context) {
        ProxySDK.unbindBleAdvertiserService(context)
        ProxySDK.unbindBleScannerService(context)
    }

    fun getErrorListener(): ErrorListener?
    {
        return errorListener
    }

    fun requestVerificationEmail(
        email: String,
        onError: (Throwable) -> Unit,
        onSuccess: () -> Unit)
    {
        // The caller's lambdas are wrapped in a callback object, so the result is delivered
        // asynchronously rather than returned.
        ProxySDK.requestVerification(email, VerificationCallback(
                onFailure = onError,
                onSuccess = onSuccess
            )
        )

    }

    fun sendFeedbackEmail(activity: Activity)
    {
        // Fixed to Locale.US, so the date in the email is formatted the same way whatever the
        // device language is.
        val nowString = SimpleDateFormat("yyyy-MM-dd 'at' HH:mm z", Locale.US).format(Date())
        val locationStatus =
            if (activity.isLocationEnabled) "Enabled"
            else "Disabled"

        val locationPermissionStatus =
            when{
                // Android 10 (Q) and later is the only case checked against AppConsts.BACKGROUND_LOCATION_PERMISSIONS. Earlier
                // versions fall through to the AppConsts.FOREGROUND_LOCATION_PERMISSIONS check.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !isAnyPermissionMissing(activity, AppConsts.BACKGROUND_LOCATION_PERMISSIONS) -> "Background Granted"
                // Also reached on Android 10 and later when background permission is missing. For
                // example, foreground permission granted but background denied on Android 11 gives
                // "Foreground Only".
                !isAnyPermissionMissing(activity, AppConsts.FOREGROUND_LOCATION_PERMISSIONS) -> "Foreground Only"
                else -> "Denied"
            }


        // A device without a Bluetooth service or adapter reports "Missing" rather than failing.
        val bluetoothAdapter = (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        val bluetoothStatus = when{
            bluetoothAdapter == null -> "Missing"
            bluetoothAdapter.isEnabled -> "Enabled"
            else -> "Disabled"
        }

        val isBleScannerRunning = ProxySDK.isBleScannerRunning(activity)
        val scanningStatus = if(isBleScannerRunning) "Scanning on" else "Scanning off" // add to strings

        val isCommunicatingOn = ProxySDK.getSignalEnabledSetting().get()
        val communicatingStatus = when(isCommunicatingOn){
            true -> "Signalling On" // add to strings
            false -> "Signalling Off" // add to strings
        }

        // getDefaultAdapter returns null on devices without NFC, which is reported as "Missing".
        val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        val nfcStatus = when {
            nfcAdapter == null -> "Missing"
            nfcAdapter.isEnabled -> "Enabled"
            else -> "Disabled"
        }

        // The body collects the device and app status gathered above, plus the user's email and
        // building name from the app component.
        val emailAppIntents = EmailUtil.getEmailAppsIntent(
            activity,
            "host-support@proxy.com",
            "Proxy Android App Feedback",
            """
           Tell us how we can make Proxy better:
            —
            A log file is attached to help us diagnose any issues you may be having.

            Date: $nowString
            Device: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE}) running ${Build.VERSION.RELEASE}
            Version: com.castellana200.castellana200 1.63.1
            Language: ${Locale.getDefault().displayName}
            Location: $locationStatus and $locationPermissionStatus
            Bluetooth: $bluetoothStatus, $scanningStatus, $communicatingStatus
            NFC: $nfcStatus
            Email: ${activity.getAppComponent().user.emailAddress}
            Building: ${activity.getAppComponent().buildingData.buildingName} 
        """.trimIndent(), "com.castellana200.castellana200"
        )

        // The chooser wraps an empty SENDTO intent; the email-app intents added as initial intents
        // are the choices the user actually sees.
        val chooserIntent =
            Intent.createChooser(Intent(Intent.ACTION_SENDTO), activity.getString(R.string.share))


        val extraIntents = emailAppIntents.toTypedArray()

        chooserIntent.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            extraIntents
        )
        activity.startActivity(chooserIntent)
    }

    fun isOptedIn(): Boolean = sharedPrefs.isOptedIn()

    /**
     * The setting is saved first and then applied.
     */
    fun setSignalEnabled(isSignalEnabled: Boolean) {
        sharedPrefs.setSignalEnabled(isSignalEnabled)
        applySignalSetting(isSignalEnabled)
    }

    @JvmStatic
    fun isAuthenticated() = ProxySDK.isAuth()

    @JvmStatic
    fun revokeProxyToken() {
        // Both the success and the failure of the revoke are ignored, so callers get no result.
        ProxySDK.revokeToken(
            object : ApiCallback<Void> {
                override fun onSuccess(result: Void?) = Unit
                override fun onFailure(error: Throwable?) = Unit

            }
        )
    }

    /**
     * Exchanges a token for SDK authentication; errors reach the caller only through onError.
     */
    fun exchangeToken(
        token: String,
        onError: (Throwable) -> Unit,
        onSuccess: () -> Unit
    ) {
        ProxySDK.requestToken(
            token,
            TokenCallback(
                onSuccess = onSuccess,
                onFailure = onError,
            )
        )
    }

    fun requestTokenByPin(
        email: String,
        pin: String,
        onError: (Throwable) -> Unit,
        onSuccess: () -> Unit
    ) {
        // Asks for a token using the email and the pin the user entered; the outcome reaches the
        // caller through PinCallback.
        ProxySDK.requestTokenForCode(
            email,
            pin,
            PinCallback(
                onSuccess = onSuccess,
                onFailure = onError,
            )
        )
    }
    /**
     * A fun interface, so callers can pass a lambda as the listener.
     */
    fun interface ErrorListener
    {
        fun onError(error: ReaderError)
    }

    /**
     * The fields are private and read through explicit getter methods. Equality still compares
     * both values, as in any data class.
     */
    data class ReaderError(private val errorType: String?, private val errorCode: String?)
    {
        fun getErrorType(): String? = errorType
        fun getErrorCode(): String? = errorCode
    }

}
