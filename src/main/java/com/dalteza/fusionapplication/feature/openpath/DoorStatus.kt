package com.dalteza.fusionapplication.feature.openpath

/** Where an unlock of one door stands. */
enum class DoorStatus {
    STATE_LOCKED,
    STATE_CONNECTING,
    STATE_UNLOCKED,
    STATE_FAILED
}
