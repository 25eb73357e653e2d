/*
 * Checks the one-time PIN of a PIN reset by passing it to the Kastle device registration, then
 * reports the outcome to one listener. A result code of 0 counts as verified, and any other code
 * sends the returned message as an error.
 */
package com.dalteza.fusionapplication.feature.kastle.pin_entry

import com.dalteza.fusionapplication.data.repository.KastleRepository
import com.dalteza.fusionapplication.feature.kastle.KastleUtils

/**
 * Verifies the one-time PIN of a PIN reset by registering the device with it again.
 */
class KastleOtpInteractor(private val kastleRepository: KastleRepository) {

    interface OtpInteractorListener {
        fun onError(errorMessage: String)
        fun onOtpVerified(isVerified: Boolean)
    }

    private var listener: OtpInteractorListener? = null

    /**
     * Pass null to detach. A result that arrives while no listener is set is dropped.
     */
    fun setListener(listener: OtpInteractorListener?) {
        this.listener = listener
    }

    fun verifyOtp(otp: String) {
        // Reports only `onOtpVerified(true)` or `onError`, never `onOtpVerified(false)`.
        KastleUtils.registerUserWithPin2(otp) { code, message, _ ->
            if (code == 0) listener?.onOtpVerified(true) else listener?.onError(message)
        }
    }
}
