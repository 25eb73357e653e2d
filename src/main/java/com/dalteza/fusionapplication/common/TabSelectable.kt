package com.dalteza.fusionapplication.common

/**
 * A screen with tabs that a finished flow can return to and select the first or last tab of.
 */
interface TabSelectable {
    fun selectFirstTab() {}

    fun selectLastTab() {}
}
