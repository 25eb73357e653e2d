package com.dalteza.fusionapplication.feature.kastle

import java.io.Serializable

/** The Kastle user registered on this device and the PIN the user set for unlocking. */
class KastleUserModel(
    val firstName: String?,
    val lastName: String?,
    val profileImageUrl: String?,
    private var storedPin: String?
) : Serializable {
    val pin: String? get() = storedPin

    fun setPin(pin: String) {
        storedPin = pin
    }
}
