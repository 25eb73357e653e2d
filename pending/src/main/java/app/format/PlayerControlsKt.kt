package app.format

import android.widget.ImageButton
import com.castellana200.castellana200.R
import com.google.android.exoplayer2.l2_2

/**
 * Releases the player.
 */
fun l2_2?.releasePlayer() {
    if (this != null) {
        m1()
        a1()
    }
}

/**
 * Pauses the player.
 */
fun l2_2?.pausePlayer() {
    this?.n(false)
}

/**
 * Updates the volume of the video.
 */
fun l2_2.updateVolume(button: ImageButton, isMuted: Boolean, volume: Float) {
    // isMuted is the state before toggling: true passes volume and shows volume-up; false passes 0
    // and shows volume-off.
    if (isMuted) {
        l1(volume)
        button.setImageResource(R.drawable.ic_volume_up)
    } else {
        l1(0.0f)
        button.setImageResource(R.drawable.ic_volume_off)
    }
}
