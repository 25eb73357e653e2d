package com.dalteza.fusionapplication.common

/**
 * Told which row of a selection list was picked, by its position.
 */
interface OnSelectionListener {
    fun onSelection(index: Int)
}
