/*
 * Adds small control helpers to a nullable or non-null SimpleExoPlayer: releasing, pausing, and
 * switching the volume while keeping a mute button's icon in step.
 */
@file:JvmName("PlayerControlsKt")

package app.format

import android.widget.ImageButton
import com.castellana200.castellana200.R
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Releases the player.
 */
fun SimpleExoPlayer?.releasePlayer() {
    if (this != null) {
        stop()
        release()
    }
}

/**
 * Pauses the player.
 */
fun SimpleExoPlayer?.pausePlayer() {
    this?.playWhenReady = false
}

/**
 * Updates the volume of the video.
 */
fun SimpleExoPlayer.updateVolume(button: ImageButton, isMuted: Boolean, volume: Float) {
    // When isMuted is true the given volume is restored and the volume-up icon shown; when false
    // the player is silenced and the volume-off icon shown.
    if (isMuted) {
        this.volume = volume
        button.setImageResource(R.drawable.ic_volume_up)
    } else {
        this.volume = 0.0f
        button.setImageResource(R.drawable.ic_volume_off)
    }
}

/**
 * All three of these names behave exactly like updateVolume.
 */
fun SimpleExoPlayer.toggleMute(button: ImageButton, isMuted: Boolean, volume: Float) = updateVolume(button, isMuted, volume)

fun SimpleExoPlayer.toggleVolume(button: ImageButton, isMuted: Boolean, volume: Float) = updateVolume(button, isMuted, volume)

fun SimpleExoPlayer.bindMuteButton(button: ImageButton, isMuted: Boolean, volume: Float) = updateVolume(button, isMuted, volume)
