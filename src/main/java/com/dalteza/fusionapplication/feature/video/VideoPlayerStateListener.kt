/*
 * Turns player callbacks into protected hooks, empty here, that subclasses override to act on
 * playback. setVideoInfo, setVideoData and start are interchangeable and store the video id and
 * analytics bundle that subclasses read.
 */
package com.dalteza.fusionapplication.feature.video

import android.content.Context
import android.os.Bundle
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Follows one player's playback for a video screen: reports play/pause changes, a pause after
 * playing and the end of the video to the screen. release() detaches it from the player.
 */
open class VideoPlayerStateListener(
    private val player: SimpleExoPlayer,
    private val context: Context
) : Player.Listener {

    protected var videoId: String? = null
        private set
    protected var analyticsBundle: Bundle = Bundle()
        private set

    fun setVideoInfo(videoId: String?, analyticsBundle: Bundle?) {
        this.videoId = videoId
        // A null bundle becomes an empty Bundle, so analyticsBundle is never null.
        this.analyticsBundle = analyticsBundle ?: Bundle()
    }

    fun setVideoData(videoId: String?, analyticsBundle: Bundle?) = setVideoInfo(videoId, analyticsBundle)

    fun start(videoId: String?, analyticsBundle: Bundle?) = setVideoInfo(videoId, analyticsBundle)

    /**
     * Constructing this class doesn't add it to the player. It gets callbacks only after being
     * added, and none after release.
     */
    fun release() {
        player.removeListener(this)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        onPlayingStateChanged(isPlaying, player.playbackState)
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Only ENDED and IDLE reach a hook; BUFFERING and READY are ignored here.
        when (state) {
            Player.STATE_ENDED -> onPlaybackEnded(context, player)
            Player.STATE_IDLE -> onPlaybackStopped(context)
        }
    }

    protected open fun onPlayingStateChanged(playing: Boolean, state: Int) {}

    protected open fun onPlaybackEnded(context: Context, player: Player) {}

    protected open fun onPlaybackStopped(context: Context) {}

    protected open fun onPlaybackPaused(context: Context) {}
}
