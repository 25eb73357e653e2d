/*
 * Unlocks a Kastle reader by comparing the PIN typed in with the PIN stored for the registered
 * user, and drives the unlock dialog through the `Error` view. `onPinChanged` clears the error
 * while the user types. `onSubmitPin` either opens the door or shows the error again.
 * `onForgotPin` hands over to the reset-PIN confirmation.
 */
package com.dalteza.fusionapplication.feature.kastle.presence

import android.content.Context
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.kastle.kastlesdk.ble.model.KSBLEReaderModel

/**
 * Opens the reader's door once the PIN entered matches the PIN the user set at registration.
 */
class KastlePinUnlockPresenter(private val context: Context?, private val readerModel: KSBLEReaderModel?) {

    interface Error {
        fun showPinErrorMessage(showError: Boolean)
        fun unlockSuccess()
        fun launchResetPinConfirmDialog()
        fun dismissDialog()
        fun hideKeyboard()
    }

    private var view: Error? = null

    fun setView(view: Error?) {
        this.view = view
    }

    /**
     * The typed value is not checked here. Any edit only hides an error left from the last submit.
     */
    fun onPinChanged(pin: String) {
        view?.showPinErrorMessage(false)
    }

    fun onSubmitPin(pin: String) {
        // This is null when there is no context or no saved user. Because `pin` is never null, a
        // null stored PIN never matches, so the door stays shut.
        val storedPin = context?.let { SharedPrefWrapper(it).getKastleUser()?.pin }
        view?.hideKeyboard()
        // The format check runs first, so a stored PIN that is itself invalid still cannot unlock
        // the door.
        if (KastleUtils.isValidPin(pin) && pin == storedPin) {
            KastleUtils.openDoor(readerModel)
            view?.unlockSuccess()
        } else {
            view?.showPinErrorMessage(true)
        }
    }

    /**
     * Asks for the reset confirmation first, then closes the current unlock dialog.
     */
    fun onForgotPin() {
        view?.launchResetPinConfirmDialog()
        view?.dismissDialog()
    }
}
