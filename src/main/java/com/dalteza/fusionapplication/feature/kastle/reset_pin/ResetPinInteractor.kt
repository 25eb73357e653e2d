package com.dalteza.fusionapplication.feature.kastle.reset_pin

import com.dalteza.fusionapplication.data.repository.KastleRepository
import com.dalteza.fusionapplication.feature.kastle.KastleUtils

/**
 * Starts a PIN reset: Kastle validates the user's e-mail again and sends a new one-time PIN.
 */
class ResetPinInteractor(private val kastleRepository: KastleRepository) {

    fun requestPinReset(email: String, onResult: (success: Boolean, message: String) -> Unit) {
        KastleUtils.validateUser2(email) { code, message -> onResult(code == 0, message) }
    }
}
