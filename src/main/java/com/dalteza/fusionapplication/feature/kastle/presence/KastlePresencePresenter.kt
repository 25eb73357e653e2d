/*
 * Drives a door-reader screen for the Kastle BLE SDK. It turns reader detections, reader errors,
 * Bluetooth state and location state into calls on the View interface, and sends unlock taps to a
 * direct open, a PIN dialog or a biometric prompt. Detections pass through onReaderDetected, which
 * throttles them and filters them by signal strength, then posts to the main thread; that is where
 * currentReader and lastUpdateTime change and the screen is redrawn. Background work starts as
 * GlobalScope coroutines that hand this presenter to ReaderFetch and ReaderRefresh. Every view
 * call is null-safe, so nothing shows until the caller sets view.
 */
package com.dalteza.fusionapplication.feature.kastle.presence

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.castellana200.castellana200.R
import com.dalteza.fusionapplication.common.base.BasePresenter
import com.dalteza.fusionapplication.data.repository.KastleRepository
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.feature.mobileaccess.model.State
import com.dalteza.fusionapplication.utility.AppUtils
import com.kastle.kastlesdk.ble.model.KSBLEReaderErrorModel
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KastlePresencePresenter(
    private val context: Context?,
    private val activity: FragmentActivity?,
    private val kastleRepository: KastleRepository
) : BasePresenter() {

    /**
     * Screen contract the presenter draws through; all its methods are called via the nullable
     * view property.
     */
    interface View : BasePresenter.BaseView {

        fun showReaderTitle(formattedTitle: String)

        fun showReaderID(id: String)

        fun showReaderInRange(reader: KSBLEReaderModel?)

        fun showKastleReaderStatusMessage(message: String, bgColorRes: Int, textColorRes: Int)

        fun showKastleImage(imageRes: Int)

        fun showReaderAccessString(accessAppend: String)

        fun disableUnlockButton()

        fun enableUnlockButton()

        fun setBackgroundColor(colorRes: Int)

        fun enableRefreshReaderButton(enabled: Boolean)

        fun hideKeyboard()

        fun showPinDialog(reader: KSBLEReaderModel?)

        fun displayBluetoothError(on: Boolean)

        fun launchBluetoothSettings()

        fun showNoReaderInRange()

        fun setUnlockButtonText(text: String)

        fun hideLocationServicesError()

        fun presentLocationServicesError()

        fun showBiometricDialog(biometricPrompt: BiometricPrompt?, promptInfo: BiometricPrompt.PromptInfo)

        fun cancelBiometricDialog(biometricPrompt: BiometricPrompt?)

        fun invalidUser()
    }

    var view: View? = null

    /**
     * Delay passed to fetchReader after an unlock attempt, a keyboard hide or a biometric success.
     */
    private val scanDelayMillis: Long = 900

    /**
     * Delay used both as the detection throttle window and as the fetch delay for a manual
     * refresh.
     */
    private val reloadDelayMillis: Long = 2000

    private val refreshIntervalMillis: Long = 10 * 1000

    /**
     * Starts 2010 ms in the past, so the first detection always passes the throttle check (now <=
     * now - 10 is false).
     */
    private var lastUpdateTime: Long = System.currentTimeMillis() - reloadDelayMillis - 10

    /**
     * Reader last accepted by onReaderDetected; read by unlock handling and the biometric
     * callbacks.
     */
    private var currentReader: KSBLEReaderModel? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Shows loading at once, then leaves the delay and the fetch itself to ReaderFetch on a
     * GlobalScope coroutine.
     */
    private fun fetchReader(delayMillis: Long) {
        view?.showLoading()
        GlobalScope.launch {
            ReaderFetch.invoke(
                delayMillis = delayMillis,
                presenter = this@KastlePresencePresenter
            )
        }
    }

    /**
     * States other than on and off are ignored.
     */
    fun onBluetoothStateChanged(state: State) {
        when (state) {
            State.STATE_OFF -> view?.displayBluetoothError(true)
            State.STATE_ON -> {
                view?.hideLoading()
                view?.displayBluetoothError(false)
            }
            else -> {
            }
        }
    }

    /**
     * Single background thread on which BiometricPrompt delivers its callbacks, so the callbacks
     * post to mainHandler before touching the view.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Declared after executor and mainHandler because property initializers run in order and this
     * one uses both; null when no activity was given.
     */
    private val biometricPrompt: BiometricPrompt? =
        activity?.let {
            BiometricPrompt(
                it,
                executor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        super.onAuthenticationError(errorCode, errString)

                        mainHandler.post {
                            // Tapping the close button (the negative button set in promptInfo)
                            // just dismisses; any other error falls back to the PIN dialog for the
                            // same reader.
                            if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                                view?.showPinDialog(currentReader)
                            }
                            cancelBiometric()
                        }
                    }

                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                    ) {
                        super.onAuthenticationSucceeded(result)
                        // Opens the door from the executor thread; only the follow-up rescan is
                        // moved to the main thread.
                        KastleUtils.openDoor(currentReader)
                        mainHandler.post {
                            fetchReader(scanDelayMillis)
                        }
                    }
                }
            )
        }

    /**
     * A negative button text is required by BiometricPrompt here, and it is what produces
     * ERROR_NEGATIVE_BUTTON. With a null context, each template yields the literal text "null".
     */
    private val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle("${context?.getString(R.string.kastle_biometric_title)}")
        .setSubtitle(
            "${context?.getString(R.string.kastle_biometric_subtitle)}"
        )
        .setDescription(
            "${context?.getString(R.string.kastle_biometric_description)}"
        )
        .setNegativeButtonText("${context?.getString(R.string.common_close)}")
        .build()

    fun cancelBiometric() {
        view?.cancelBiometricDialog(
            biometricPrompt
        )
    }

    fun openBluetoothSettings() {
        view?.launchBluetoothSettings()
    }

    fun setLocationServicesAvailable(locationAvailable: Boolean) {
        if (locationAvailable) {
            view?.hideLoading()
            view?.hideLocationServicesError()
        } else {
            view?.presentLocationServicesError()
        }
    }

    /**
     * Posting lets callers on any thread use this; after hiding, a rescan runs after 900 ms.
     */
    fun requestKeyboardHide() {
        mainHandler.post {
            view?.hideKeyboard()
            fetchReader(scanDelayMillis)
        }
    }

    fun onReaderError(model: KSBLEReaderErrorModel?) {
        mainHandler.post {
            view?.hideLoading()
            if (model != null) {
                // Codes 0 and 7 show the no-reader state, 6 shows a message through AppUtils, 8
                // shows the view's error; any other code only hides loading.
                when (model.errorCode) {
                    0, 7 -> {
                        view?.showNoReaderInRange()
                    }
                    6 -> {
                        AppUtils.showMessage(context, model.errorMessage)
                    }
                    8 -> {
                        view?.showError(model.errorMessage)
                    }
                }
            }
        }
    }

    /**
     * Entry point for reader updates, possibly off the main thread. A null model passes both
     * filters and clears currentReader, leaving only hideLoading to run.
     */
    fun onReaderDetected(model: KSBLEReaderModel?) {
        val updateTime = System.currentTimeMillis()

        // Throttle updates, except when the door has just been opened
        if (model != null && updateTime <= lastUpdateTime + reloadDelayMillis && !model.isDoorOpened) {
            return
        }

        // Ignore a different reader with a weaker signal than the current one
        if (model != null && currentReader != null && model.readerId != currentReader?.readerId && model.readerRSSI < currentReader!!.readerRSSI) {
            return
        }

        mainHandler.post {
            view?.hideLoading()

            // Both fields are written on the main thread, after the checks above have used their
            // earlier values.
            lastUpdateTime = updateTime
            currentReader = model
            currentReader?.let { currentReader ->

                val unformattedDescription = currentReader.description
                // Lowercased with the device locale, and each part is passed through
                // ReaderTitleFormat; the title is joined with the default ", " separator while the
                // type below uses " ".
                val formattedTitle =
                    unformattedDescription.lowercase(Locale.getDefault()).split(*charArrayOf())
                        .joinToString(transform = ReaderTitleFormat)
                view?.showReaderTitle(formattedTitle)
                view?.showReaderInRange(currentReader)

                context?.resources?.let { resources ->
                    view?.showReaderID(resources.getString(R.string.kastle_reader_id) + " " + currentReader.readerId)

                    val typeString =
                        currentReader.readerTypeString.lowercase(Locale.getDefault()).split(*charArrayOf())
                            .joinToString(" ", transform = ReaderTypeFormat)

                    // Only modes 3, 4 and 5 set a label; for other modes the button keeps whatever
                    // text an earlier reader left.
                    when (currentReader.readerModeOfOperation) {
                        3 -> view?.setUnlockButtonText(
                            resources.getString(
                                R.string.kastle_unlock
                            )
                        )
                        4 -> view?.setUnlockButtonText(
                            resources.getString(
                                R.string.kastle_unlock_pin
                            )
                        )
                        5 -> view?.setUnlockButtonText(
                            resources.getString(
                                R.string.kastle_unlock_biometric
                            )
                        )
                    }

                    // Zone 1: the reader is detected but not close enough to unlock
                    if (currentReader.readerZone == 1) {
                        view?.showReaderAccessString(
                            resources.getString(R.string.kastle_not_in_range) + " - " + typeString
                        )
                        view?.disableUnlockButton()
                        view?.setBackgroundColor(R.color.kastle_background_color)

                        // Mode 0: hands-free reader
                        if (currentReader.readerModeOfOperation == 0) {
                            view?.showKastleImage(R.drawable.kastle_out_of_range_hands_free)
                            view?.showKastleReaderStatusMessage(
                                resources.getString(R.string.kastle_status_move_closer),
                                R.color.kastle_status_out_of_range_color,
                                R.color.kastle_status_move_closer_text_color
                            )
                        } else {
                            view?.showKastleImage(R.drawable.kastle_out_of_range_intent_type)
                            view?.disableUnlockButton()
                        }
                    } else {
                        view?.showReaderAccessString(
                            resources.getString(R.string.kastle_in_range) + " - " + typeString
                        )
                        if (currentReader.isDoorOpened) {
                            view?.setBackgroundColor(R.color.kastle_door_success)
                            view?.showKastleReaderStatusMessage(
                                resources.getString(R.string.kastle_status_success),
                                R.color.kastle_status_success_color,
                                R.color.kastle_status_success_text_color
                            )

                            // Overrides the in-range access string set just above once the door
                            // reports opened.
                            view?.showReaderAccessString(
                                resources.getString(R.string.kastle_unlocked) + " - " + typeString
                            )

                            if (currentReader.readerModeOfOperation == 0) {
                                view?.showKastleImage(R.drawable.kastle_success_hands_free)
                            } else {
                                view?.showKastleImage(R.drawable.kastle_success_intent_type)
                            }
                        } else {
                            view?.setBackgroundColor(R.color.kastle_background_color)
                            // In range and not opened, hands-free mode leaves the unlock button's
                            // enabled state untouched; only other modes enable it.
                            if (currentReader.readerModeOfOperation == 0) {
                                view?.showKastleImage(R.drawable.kastle_in_range_hands_free)
                                view?.showKastleReaderStatusMessage(
                                    resources.getString(R.string.kastle_status_unlocks_automatically),
                                    R.color.kastle_status_hands_free_color,
                                    R.color.kastle_status_unlocks_automatically_text_color
                                )
                            } else {
                                view?.showKastleImage(R.drawable.kastle_in_range_intent_type)
                                view?.enableUnlockButton()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a current reader or while it is in zone 1, matching the disabled button
     * there.
     */
    fun onUnlockClicked() {
        currentReader?.let { currentReader ->
            if (currentReader.readerZone == 1)
                return

            when (currentReader.readerModeOfOperation) {
                4 -> {
                    view?.showPinDialog(currentReader)
                }
                5 -> {
                    view?.showBiometricDialog(
                        biometricPrompt,
                        promptInfo
                    )
                }
                else -> {
                    // Any mode besides 4 and 5, including 0 and 3, opens directly; the rescan is
                    // scheduled first and waits 900 ms before fetching.
                    fetchReader(scanDelayMillis)
                    KastleUtils.openDoor(currentReader)
                }
            }
        }
    }

    fun checkBluetooth() {
        // A null adapter (no Bluetooth hardware) skips both the error toggle and the loading
        // indicator.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        bluetoothAdapter?.also {
            if (!it.isEnabled) {
                view?.displayBluetoothError(true)
            } else {
                view?.displayBluetoothError(false)
                view?.showLoading()
            }
        }

        // User authorization through the repository runs only for codes KastleUtils deems
        // recoverable; loading is hidden for every code, but only while a view is attached.
        KastleUtils.validateAuthorizedUser { errorCode ->
            view?.let { view ->
                if (KastleUtils.isRecoverableErrorCode(errorCode)) {
                    kastleRepository.authorizeUser(
                        ReaderViewCallback(
                            view = view
                        )
                    )
                }
                view.hideLoading()
            }
        }
    }

    /**
     * The refresh button is disabled immediately, and the delayed ReaderRefresh call is the only
     * step here that follows up on it.
     */
    fun refreshKastleReader() {
        fetchReader(reloadDelayMillis)
        view?.enableRefreshReaderButton(false)
        KastleUtils.refreshReaderData()

        // Waits 10 seconds off the main thread, then switches to Dispatchers.Main so ReaderRefresh
        // runs where view calls are made.
        GlobalScope.launch {
            delay(refreshIntervalMillis)
            GlobalScope.launch(Dispatchers.Main) {
                ReaderRefresh.invoke(
                    presenter = this@KastlePresencePresenter
                )
            }
        }
    }

}
