package com.dalteza.fusionapplication.common

/**
 * A screen that handles the activity's back press itself; the activity passes it the event.
 */
interface BackPressListener {
    fun onEvent(event: Int)
}
