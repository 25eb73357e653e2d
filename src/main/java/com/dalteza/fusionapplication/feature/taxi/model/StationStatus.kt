/*
 * Maps each taxi stand state to the text, color and drawable resources that a stand's list row
 * uses for its status bar and badge.
 */
package com.dalteza.fusionapplication.feature.taxi.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.castellana200.castellana200.R

enum class StationStatus(
    @StringRes val label: Int,
    @JvmField @ColorRes val color: Int,
    @JvmField @DrawableRes val background: Int
) {

    IDLE(R.string.taxi_idle_text, R.color.taxi_idle_item, R.drawable.taxi_state_idle),
    BUSY(R.string.taxi_busy_text, R.color.taxi_busy_item, R.drawable.taxi_state_busy),
    VERY_BUSY(R.string.taxi_very_busy_text, R.color.taxi_very_busy_item, R.drawable.taxi_state_very_busy),
    /**
     * OFFLINE uses the shared disabled grey rather than a taxi-specific color like the other three
     * states.
     */
    OFFLINE(R.string.taxi_offline_text, R.color.disabled_grey, R.drawable.taxi_state_offline)
}
