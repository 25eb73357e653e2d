/*
 * Starts a PIN reset for the signed-in user's e-mail through `ResetPinInteractor`, with loading
 * and error states shown on the view. On success it saves RESETPIN_INIT in shared preferences
 * before moving to OTP entry, so that state is already set when the OTP screen opens.
 */
package com.dalteza.fusionapplication.feature.kastle.reset_pin

import android.content.Context
import com.dalteza.fusionapplication.common.base.SharedPrefWrapper
import com.dalteza.fusionapplication.feature.kastle.KastleUtils
import com.dalteza.fusionapplication.utility.AppUtils

/**
 * Requests the reset e-mail and records that a reset is under way, so the app resumes at OTP entry.
 */
class KastleResetPinPresenter(private val context: Context, private val interactor: ResetPinInteractor) {

    interface KastleResetPinView {
        fun displayPINResetError(message: String)
        fun hidePINResetError()
        fun showLoading()
        fun hideLoading()
        fun navigateToOtpEntryScreen()
    }

    private var view: KastleResetPinView? = null

    fun attachView(view: KastleResetPinView?) {
        this.view = view
    }

    /**
     * Hides any earlier error before the new attempt, so a failure shows only the latest message.
     */
    fun onResetPinClicked() {
        view?.hidePINResetError()
        view?.showLoading()
        val email = AppUtils.getAppComponent(context).userDetails.emailAddress
        interactor.requestPinReset(email) { success, message ->
            view?.hideLoading()
            if (success) {
                // This is saved before navigating, so the reset state is set even if the screen is
                // left right away.
                SharedPrefWrapper(context).setResetPinState(KastleUtils.ResetPinState.RESETPIN_INIT)
                view?.navigateToOtpEntryScreen()
            } else {
                view?.displayPINResetError(message)
            }
        }
    }
}
