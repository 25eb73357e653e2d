/*
 * Plays one video URL full screen with ExoPlayer and hands the last playback position back to the
 * fragment that opened it. A fragment calls launch or launchFromMediaSource, which pack the URL,
 * start position, volume, mute flag, id and analytics into intent extras. onCreate reads them,
 * builds the player, attaches the state listener and starts progressive playback. The position
 * field carries the playhead through onPause, onStart and recreation, and minimise writes it into
 * the result before the activity closes. onDestroy detaches and releases the listener and player
 * that onCreate created.
 */
package com.dalteza.fusionapplication.feature.video

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.format.bindMuteButton
import app.format.releasePlayer
import com.castellana200.castellana200.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import app.ui.binding.VideoPlayerBinding
import com.google.android.exoplayer2.audio.AudioAttributes
import results.FragmentResults

class FullScreenVideoPlayerActivity : AppCompatActivity() {

    private lateinit var binding: VideoPlayerBinding

    private lateinit var audioAttributes: AudioAttributes

    private lateinit var dataSourceFactory: DefaultDataSourceFactory

    private lateinit var mediaSource: MediaSource

    private lateinit var player: SimpleExoPlayer

    private lateinit var stateChangedListener: VideoPlayerStateListener

    /**
     * Playhead in milliseconds to seek to in onStart; set from saved state or the launch extras in
     * onCreate and refreshed in every onPause. Zero means no seek.
     */
    private var position = 0L

    /**
     * Read on first use; a missing extra gives an empty string, which is still handed to
     * MediaItem.fromUri.
     */
    private val url: String by lazy {
        intent?.extras?.getString("VIDEO_URL").orEmpty()
    }

    /**
     * A missing key yields 0f from getFloat, and absent extras fall back to 0f as well.
     */
    private val volume: Float by lazy {
        intent?.extras?.getFloat("VIDEO_VOLUME") ?: 0f
    }

    private val isMuted: Boolean by lazy {
        intent?.extras?.getBoolean("VIDEO_MUTED") ?: false
    }

    /**
     * Only sets the result; each caller finishes the activity itself, and the launcher's callback
     * reads KEY_VIDEO_POSITION from this intent.
     */
    private fun minimise() {
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("KEY_VIDEO_POSITION", player.currentPosition)
        )
    }

    /**
     * Takes either a saved-state bundle or the launch extras, which works because launch stores
     * the start position under the same key.
     */
    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        position = savedInstanceState?.getLong("KEY_VIDEO_POSITION", 0L) ?: 0L
    }

    /**
     * Portrait fits the whole frame inside the view, while any other orientation fills it.
     */
    private fun setPlayerViewResizeMode(configuration: Configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
        }
    }

    /**
     * The result must be set before super finishes the activity, or the launcher would not receive
     * the position.
     */
    override fun onBackPressed() {
        minimise()
        super.onBackPressed()
    }

    /**
     * Called by the system when the device configuration changes while your activity is running.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setPlayerViewResizeMode(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VideoPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Lets the sensor rotate the screen freely while this activity is shown.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        // Ensure the playerView is set correctly for an initial resource.
        setPlayerViewResizeMode(resources.configuration)

        // Saved state wins after recreation; on first launch the extras supply it, so launching
        // with position 30000 seeks to 30000 ms in onStart.
        restoreInstanceState(savedInstanceState ?: intent?.extras)

        player = SimpleExoPlayer.Builder(this).build()
        // Missing id or analytics extras become an empty string and an empty Bundle.
        stateChangedListener = VideoPlayerStateListener(player, this).apply {
            start(
                videoId = intent?.extras?.getString("VIDEO_ID").orEmpty(),
                analyticsBundle = intent?.extras?.getBundle("VIDEO_ANALYTICS") ?: Bundle()
            )
        }

        binding.playerView.player = player

        // The full-screen control is reused as an exit control: its icon is swapped, and a click
        // returns the position and closes.
        binding.playerView.findViewById<ImageButton>(R.id.exo_full_screen).apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    this@FullScreenVideoPlayerActivity,
                    R.drawable.ic_fullscreen_exit
                )
            )
            setOnClickListener {
                minimise()
                finish()
            }
        }

        val volumeButton =
            binding.playerView.findViewById<ImageButton>(R.id.exo_volume)

        player.bindMuteButton(volumeButton, !isMuted, volume)

        volumeButton.setOnClickListener { view ->
            if (view is ImageButton) {
                // Each click passes whether the player is currently at volume exactly 0f, together
                // with the volume given at launch.
                player.bindMuteButton(volumeButton, player.volume == 0f, volume)
            }
        }

        audioAttributes =
            AudioAttributes.Builder().setUsage(1).setContentType(3).build()

        // HTTP requests carry a user agent built from the app name.
        dataSourceFactory = DefaultDataSourceFactory(
            this,
            Util.getUserAgent(this, getString(R.string.app_name))
        )

        mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        // Attributes are set with audio focus handling on; playback begins by itself once
        // preparation finishes because playWhenReady is true.
        player.apply {
            setAudioAttributes(audioAttributes, true)
            setMediaSource(mediaSource)
            prepare()
            playWhenReady = true
            addListener(stateChangedListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sets the requested orientation back to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The listener is detached before it and the player are released, so it receives no
        // callbacks from a player that is being torn down.
        player.removeListener(stateChangedListener)

        stateChangedListener.release()

        player.releasePlayer()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
        // Captured after pausing so that onStart can seek back here when the activity returns.
        position = player.currentPosition
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in [onCreate] or [onRestoreInstanceState]
     * (the [Bundle] populated by this method will be passed to both).
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreInstanceState when the activity is recreated.
        outState.putLong("KEY_VIDEO_POSITION", player.currentPosition)
    }

    override fun onStart() {
        super.onStart()
        // The seek is posted on the view's queue and runs 125 ms later; a zero position skips it
        // and playback begins at the start.
        if (position > 0) {
            // Seek to the restored position after a short delay
            binding.playerView.postDelayed({
                player.seekTo(position)
            }, 125)
        }
    }

    companion object {

        /**
         * Pulls the URI out of the media item's playback properties and falls back to an empty
         * string when there is none.
         */
        fun launchFromMediaSource(
            fragment: Fragment,
            position: Long,
            volume: Float,
            muted: Boolean,
            videoId: String,
            mediaSource: MediaSource,
            analyticsBundle: Bundle,
            handleReturned: (Long) -> Unit
        ) = launch(
            fragment = fragment,
            position = position,
            volume = volume,
            muted = muted,
            videoId = videoId,
            url = mediaSource.mediaItem.playbackProperties?.uri?.toString() ?: "",
            analyticsBundle = analyticsBundle,
            handleReturned
        )

        fun launch(
            fragment: Fragment,
            position: Long,
            volume: Float,
            muted: Boolean,
            videoId: String,
            url: String,
            analyticsBundle: Bundle,
            handleReturned: (Long) -> Unit
        ) {
            // These keys must match the ones the activity reads in its lazy fields, onCreate and
            // restoreInstanceState.
            val extras = Bundle().apply {
                putString("VIDEO_URL", url)
                putLong("KEY_VIDEO_POSITION", position)
                putFloat("VIDEO_VOLUME", volume)
                putBoolean("VIDEO_MUTED", muted)
                putBundle("VIDEO_ANALYTICS", analyticsBundle)
                putString("VIDEO_ID", videoId)
            }

            // If the result carries no data the callback never runs; if the position key is
            // missing it receives 0.
            FragmentResults.startForResult(
                fragment = fragment,
                intent = Intent(
                    fragment.context,
                    FullScreenVideoPlayerActivity::class.java
                ).putExtras(extras),
                requestCode = 8000,
                resultCallback = { _, data ->
                    data?.getLongExtra("KEY_VIDEO_POSITION", 0)?.let { handleReturned(it) }
                }
            )
        }
    }
}
