/*
 * Wraps the Kastle SDK's single KastleManager instance in static helpers for opening doors, push
 * handling, BLE setup, user registration and validation, settings, log export and the feedback
 * e-mail. Most public methods hand a request to one of the manager's interactors and route the
 * asynchronous reply to a private handler. That handler turns the reply into a plain callback: 0
 * plus data on success, or the SDK error code and description otherwise. Registration state is
 * kept in SharedPrefWrapper (the stored Kastle user and reset-PIN state) and in the selected
 * building's isKastleRegisteredUser flag. resolveEntryFragment and hasKastleRegistration read that
 * state, and clearKastleRegistration resets it.
 */
package com.dalteza.fusionapplication.feature.kastle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import com.dalteza.fusionapplication.common.base.CbreFragment
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.kastle.new_pin.KastleNewPinFragment
import com.dalteza.fusionapplication.feature.kastle.pin_entry.KastleOtpEntryFragment
import com.dalteza.fusionapplication.feature.kastle.presence.KastlePresenceFragment
import com.dalteza.fusionapplication.feature.kastle.registration.KastleRegisterFragment
import com.dalteza.fusionapplication.feature.mobileaccess.requestaccess.MobileAccessRequestAccessFragment
import com.dalteza.fusionapplication.utility.AppUtils2
import com.dalteza.fusionapplication.utility.UiHelper
import com.kastle.kastlesdk.KSInitBLECallback
import com.kastle.kastlesdk.KastleManager
import com.kastle.kastlesdk.ble.KSBLECallback
import com.kastle.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel
import com.kastle.kastlesdk.logging.model.KSPDFDataModel
import com.kastle.kastlesdk.permission.KSPermission
import com.kastle.kastlesdk.services.api.model.KSServiceResponse
import com.kastle.kastlesdk.services.api.model.request.KSRegisterUserWithPin
import com.kastle.kastlesdk.services.api.model.request.KSValidateUser
import com.kastle.kastlesdk.services.api.model.response.KSAuthorizedUserResponse
import com.kastle.kastlesdk.services.api.model.response.KSGetAppPreferenceResponse
import com.kastle.kastlesdk.services.api.model.response.KSRegisterUserResponse
import com.kastle.kastlesdk.services.api.model.response.KSValidateUserResponse
import com.kastle.kastlesdk.storage.preference.KSAdvanceSettingModel
import com.kastle.kastlesdk.storage.preference.KSUserPreferenceModel
import com.kastle.kastlesdk.storage.preference.KSUserSettingModel
import java.util.Locale
import textutil.TextHelper

object KastleUtils {
    /**
     * Written only by onAppPreferencesFetched: the fetched data on success and null on an error
     * reply. It stays null until a fetch has completed, so getAppPreference returns null before
     * then.
     */
    private var cachedAppPreference: KSUserPreferenceModel? = null
    /**
     * Taken once, when the object is first used; every method here goes through this same
     * instance.
     */
    private val kastleManager: KastleManager = KastleManager.getInstance()

    /**
     * Passed to the OTP and new-PIN fragments to tell apart setting a PIN during registration from
     * replacing one during a reset.
     */
    enum class PinFlow {
        REGISTRATION_PINFLOW,
        RESET_PINFLOW
    }

    /**
     * Stored through setResetPinState. resolveEntryFragment resumes a reset at the OTP screen for
     * RESETPIN_INIT and at the new-PIN screen for RESETPIN_OTP_VERIFIED, while RESETPIN_DONE or
     * null fall through to the normal flow.
     */
    enum class ResetPinState {
        RESETPIN_INIT,
        RESETPIN_OTP_VERIFIED,
        RESETPIN_DONE
    }

    enum class ACCESSMODES {
        HANDS_FREE
    }

    /**
     * Synchronized on this object, so overlapping calls run one at a time. A null model is ignored
     * and a reader whose readerZone is 1 is skipped; any other zone value gets an open request for
     * its intent type.
     */
    @JvmStatic
    @Synchronized
    fun openDoor(ksbleReaderModel: KSBLEReaderModel?) {
        ksbleReaderModel?.let {
            if(it.readerZone != 1)
                kastleManager.fetchReaderInteractor().openDoorForIntentType(it)
        }
    }

    @JvmStatic
    fun initKastle(application: Application) {
        // The completion model goes to onInitComplete, whose body is empty, so callers get no
        // result from init.
        kastleManager.init(application) { onInitComplete(it) }
    }

    @JvmStatic
    fun onPushMessageReceived(message: String) {
        kastleManager.fetchPushNotificationInteractor().processReceivedMessage(message)
    }

    @JvmStatic
    fun registerPushToken(token: String) {
        kastleManager.fetchPushNotificationInteractor().processToken(token)
    }

    @JvmStatic
    fun refreshReaderData() {
        // When the refresh replies, onReaderDataRefreshed calls initBle whatever the response, and
        // that call also re-fetches app preferences.
        kastleManager.fetchServiceManagerInteractor().refreshReaderData() { onReaderDataRefreshed(it) }
    }

    @JvmStatic
    fun registerReaderCallback(callback: KSBLECallback) {
        kastleManager.fetchReaderInteractor().registerReaderCallback(callback)
    }

    @JvmStatic
    fun registerUserWithPin2(pin: String, callback: (Int, String, KastleUserModel?) -> Unit) {
        // The PIN is sent as temporaryPin. On success the callback gets 0, the success message and
        // a KastleUserModel built from the returned names and image URL with an empty last field;
        // on error it gets the SDK code, the description and a null model.
        kastleManager.fetchServiceManagerInteractor().registerUserWithPin(KSRegisterUserWithPin().also {
            it.temporaryPin = pin }) { onRegisterUserResponse(callback, it) }
    }

    @JvmStatic
    fun saveAdvanceSetting(advancedSettings: KSAdvanceSettingModel) {
        kastleManager.fetchServiceManagerInteractor().saveAdvanceSetting(advancedSettings) { onSaveAdvanceSettingResponse(it) }
    }

    @JvmStatic
    fun saveUserSetting2(userSettings: KSUserSettingModel) {
        kastleManager.fetchServiceManagerInteractor().saveUserSetting(userSettings) { onSaveUserSettingResponse(it) }
    }

    @JvmStatic
    fun unregisterReaderCallback() {
        kastleManager.fetchReaderInteractor().unregisterReaderCallback()
    }

    @JvmStatic
    fun validateUser2(emailId: String, callback: (Int, String) -> Unit) {
        // The callback receives 0 with the success message, or the SDK error code with its
        // description.
        kastleManager.fetchServiceManagerInteractor().validateUser(KSValidateUser().also {
            it.emailId = emailId }) { onValidateUserResponse(callback, it) }
    }

    @JvmStatic
    fun forceStopBleService() {
        kastleManager.forceStopBLEService()
    }

    @JvmStatic
    fun getAppPreference(): KSUserPreferenceModel? = cachedAppPreference

    @JvmStatic
    fun hasKastleRegistration(context: Context): Boolean {
        // The flag must be exactly true; a false flag or a null building returns false before
        // preferences are read.
        if(UiHelper.getAppComponent(context).getSelectedBuilding()?.isKastleRegisteredUser != true)
            return false

        val prefs = SharedPrefWrapper(context)
        val localUseraccount = prefs.getKastleUser() ?: return false
        // Needs both names non-blank and a PIN that isValidPin accepts; a stored user with names
        // and PIN "123" still returns false.
        if (AppUtils2.isNotBlank(localUseraccount.firstName) &&
            AppUtils2.isNotBlank(localUseraccount.lastName) &&
            isValidPin(localUseraccount.pin))
            return true

        return false
    }

    /**
     * Checks length only, not the characters: "1234" and "abcdef" pass, while "123" and "1234567"
     * fail.
     */
    @JvmStatic
    fun isValidPin(pin: String?): Boolean = pin != null && pin.length >= 4 && pin.length <= 6

    /**
     * True only for these three codes; every other code, 0 included, gives false.
     */
    fun isRecoverableErrorCode(errorCode: Int): Boolean {
        return errorCode == 9009 || errorCode == 9002 || errorCode == 9003
    }

    /**
     * The callback receives 0 only when the reply has no error and is a KSAuthorizedUserResponse;
     * otherwise it receives the reply's error code.
     */
    fun validateAuthorizedUser(callback: (Int) -> Unit) {
        kastleManager.fetchServiceManagerInteractor().validateAuthorizedUser() { onAuthorizedUserValidated(callback, it) }
    }

    /**
     * Removes the stored user and reset state, turns off the selected building's registration flag
     * and saves the building, then stops the BLE service. Afterwards resolveEntryFragment returns
     * the request-access screen.
     */
    fun clearKastleRegistration(context: Context) {
        val prefs = SharedPrefWrapper(context)
        prefs.setKastleUser((null))
        prefs.setResetPinState(null)
        UiHelper.getAppComponent(context).getSelectedBuilding().apply {
            isKastleRegisteredUser= false
            UiHelper.getAppComponent(context).saveSelectedBuilding(this)
        }
        kastleManager.forceStopBLEService()
    }

    @JvmStatic
    fun fetchAppPreferences(onSettingsInit: (Boolean) -> Unit) {
        kastleManager.fetchServiceManagerInteractor().getAppPreferences() {  onAppPreferencesFetched(onSettingsInit, it) }
    }

    @JvmStatic
    fun resolveEntryFragment(context: Context): CbreFragment {
        // Checks run in this order: building not registered leads to request access, no stored
        // user to registration, a pending reset to the OTP or new-PIN screen, and then the
        // account's names and PIN decide.
        val currentBuilding = UiHelper.getAppComponent(context).getSelectedBuilding()
        if (!currentBuilding.isKastleRegisteredUser)
            return MobileAccessRequestAccessFragment.newInstance("requestKastleAccess")

        val prefs = SharedPrefWrapper(context)
        val account = prefs.getKastleUser() ?: return KastleRegisterFragment.newInstance()

        when (prefs.getResetPinState()) {
            ResetPinState.RESETPIN_INIT -> return KastleOtpEntryFragment.newInstance(PinFlow.RESET_PINFLOW)
            ResetPinState.RESETPIN_OTP_VERIFIED -> return KastleNewPinFragment.newInstance(account, PinFlow.RESET_PINFLOW)
            else -> {
                // Continue navigation logic
            }
        }

        // Example: an account with both names and PIN "12" gets KastleNewPinFragment in
        // REGISTRATION_PINFLOW, an account with PIN "1234" gets the presence screen, and a blank
        // last name gets registration.
        return if (AppUtils2.isNotBlank(account.firstName) && AppUtils2.isNotBlank(account.lastName)) {
            if (isValidPin(account.pin))
                KastlePresenceFragment.newInstance()
            else
                KastleNewPinFragment.newInstance(account, PinFlow.REGISTRATION_PINFLOW)
        } else {
            KastleRegisterFragment.newInstance()
        }
    }

    @JvmStatic
    fun initBle() {
        // The callback bodies are empty, and preferences are fetched straight after this call
        // without waiting for the BLE init outcome.
        kastleManager.initBLE(object : KSInitBLECallback {
            override fun onInitSuccess() {}
            override fun onInitFailure(errorCode: Int, description: String) { }
            override fun onInitFailure(errorCode: Int, description: String, permissions: List<KSPermission>) {}
        })
        // The empty callback means this call only refreshes cachedAppPreference.
        fetchAppPreferences {}
    }

    private fun onInitComplete(errorModel: KSBLEReaderErrorModel) {}

    private fun onReaderDataRefreshed(result: KSServiceResponse) {initBle()}

    private fun onRegisterUserResponse(callback: (Int, String, KastleUserModel?) -> Unit, result: KSServiceResponse?) {
        // Success means a non-null result with a null error, and the result is then read as a
        // KSRegisterUserResponse.
        if (result != null && result.error == null) {
            (result as KSRegisterUserResponse).data?.let {
                callback.invoke(0, it.successMessage,
                    KastleUserModel(
                        it.firstName,
                        it.lastName,
                        it.profileImageUrl,
                        ""
                    ),)
            }
        } else {
            result?.let {
                callback.invoke(it.error.code, it.error.description, null)
            }
        }
    }

    private fun onSaveAdvanceSettingResponse(result: KSServiceResponse) {}

    private fun onSaveUserSettingResponse(result: KSServiceResponse) {}

    private fun onValidateUserResponse(callback: (Int, String) -> Unit, result: KSServiceResponse?) {
        if (result != null && result.error == null) {
            callback.invoke(0, (result as KSValidateUserResponse).data.successMessage)
        } else {
            result?.let {
                callback.invoke(it.error.code, result.error.description)
            }
        }
    }


    private fun onAppPreferencesFetched(onSettingsInit: (Boolean) -> Unit, result: KSServiceResponse?) {
        // With an error, the cache is cleared and false is reported; on success the cache is
        // filled first, so getAppPreference already returns the new data when the callback runs
        // with true.
        result?.let {
            if (it.error == null) {
                cachedAppPreference = (result as KSGetAppPreferenceResponse).data
                onSettingsInit.invoke(true)
            }
            else{
                cachedAppPreference = null
                onSettingsInit.invoke(false)
            }
        }
    }

    private fun onAuthorizedUserValidated(callback: (Int) -> Unit, result: KSServiceResponse?) {
        result?.let {
            if (it.error == null && it is KSAuthorizedUserResponse) {
                callback.invoke(0)
            }
            else{
                callback.invoke(it.error.code)
            }
        }
    }

    /**
     * The body holds device, OS and app version, locale language and building name. The callback
     * runs only after exportLogs2 has delivered the log URI.
     */
    fun sendFeedbackEmail(activity: Activity, callback: (List<LabeledIntent>) -> Unit) {
        val device = "${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE})"
        val osVersion = "${Build.VERSION.RELEASE}"
        val appVersion = "com.example.officeapp 1.63.1"
        val language = Locale.getDefault().displayName

        val body = """
            Device: $device
            Application Version: $appVersion
            Language: $language
            OS Version: $osVersion
            Building: ${UiHelper.getAppComponent(activity).getSelectedBuilding().buildingName} 
        """.trimIndent()

        val emailSupportTo = "host@building-support.example"
        val requestedEmail = UiHelper.getAppComponent(activity).getSelectedBuilding().kastleRequestEmail

        // The building's kastleRequestEmail is added after a comma only when it has text; the
        // split below then yields two recipients instead of one.
        val sendTo = if (TextHelper.hasText(requestedEmail)) "$emailSupportTo,$requestedEmail" else emailSupportTo
        val subject = "Feedback on Kastle Mobile Access"
        exportLogs2 { logUri ->
            // Offer every app able to send the exported log by e-mail
            val emailIntent = Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, sendTo.split(",").toTypedArray())
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
                putExtra(Intent.EXTRA_STREAM, logUri)
                // Gives the receiving app read access to the exported log URI attached as
                // EXTRA_STREAM.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val packageManager = activity.packageManager
            // Builds one LabeledIntent per activity that accepts message/rfc822: a copy of
            // emailIntent tied to that package, with its label and icon. The list is empty when no
            // such app is installed.
            val intents = packageManager.queryIntentActivities(emailIntent, 0).map { info ->
                LabeledIntent(
                    Intent(emailIntent).setPackage(info.activityInfo.packageName),
                    info.activityInfo.packageName,
                    info.loadLabel(packageManager),
                    info.icon
                )
            }
            callback(intents)
        }

    }


    /**
     * The SDK exports its logs as PDF data, and onLogsExported passes only that data's fileUri to
     * the callback.
     */
    fun exportLogs2(callback: (Uri) -> Unit) {
        kastleManager.fetchLoggingInteractor().exportLogs {
            onLogsExported(callback, it)
        }
    }
    private fun onLogsExported(callback: (Uri) -> Unit, result: KSPDFDataModel) {
        callback.invoke(result.fileUri)
    }
}
