package com.dalteza.fusionapplication.feature.ordering.vendormenu

/** Answers of the mixed-categories warning dialog. */
interface CategoryWarningListener {
    fun onConfirmed()
    fun onDontShowAgain() {}
}
