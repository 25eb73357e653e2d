package com.dalteza.fusionapplication.feature.mobileaccess.model

/** The state of a radio (Bluetooth, NFC) as the mobile-access screens see it. */
enum class State {
    STATE_OFF,
    STATE_TURNING_ON,
    STATE_ON,
    STATE_TURNING_OFF
}
