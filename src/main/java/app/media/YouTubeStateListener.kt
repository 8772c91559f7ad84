/*
 * Tracks YouTube player state so that a video can be restored after an HTML5 player error. The
 * player callbacks record the current video id, the playback second, whether the video is playing,
 * and HTML_5_PLAYER errors. playPendingVideo then reloads that video at the saved second and
 * resets the error. The autoPlay flag, set by enableAutoPlay and disableAutoPlay, decides whether
 * a video that was playing is loaded or only cued.
 */
package app.media

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

class YouTubeStateListener : AbstractYouTubePlayerListener() {
    private var lastError: PlayerConstants.PlayerError? = null
    private var currentSecond: Float = 0F
    private var currentVideoId: String? = null
    private var playing: Boolean = false
    private var autoPlay: Boolean = false

    override fun onError(
        youTubePlayer: YouTubePlayer,
        error: PlayerConstants.PlayerError
    ) {
        // Other error types are ignored, so they never lead to a reload.
        if (error == PlayerConstants.PlayerError.HTML_5_PLAYER) {
            lastError = error
        }
    }

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
        currentVideoId = videoId
    }

    override fun onStateChange(
        youTubePlayer: YouTubePlayer,
        state: PlayerConstants.PlayerState
    ) {
        when (state) {
            PlayerConstants.PlayerState.PLAYING -> playing = true
            // Buffering, cued and other states leave the playing flag as it was.
            PlayerConstants.PlayerState.PAUSED, PlayerConstants.PlayerState.ENDED -> {
                playing = false
            }
            else -> {}
        }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        currentSecond = second
    }

    fun enableAutoPlay() {
        autoPlay = true
    }

    fun disableAutoPlay() {
        autoPlay = false
    }

    fun playPendingVideo(youTubePlayer: YouTubePlayer) {
        // With no known video id the method returns here, and any recorded error is kept.
        val pendingVideoId = currentVideoId ?: return
        when {
            // For example, if the video was playing at 42.5 s, it is cued at 42.5 s when autoPlay
            // is off, and loaded and started there when autoPlay is on.
            playing && lastError == PlayerConstants.PlayerError.HTML_5_PLAYER -> {
                youTubePlayer.loadOrCueVideo(
                    load = autoPlay,
                    videoId = pendingVideoId,
                    startSeconds = currentSecond
                )
            }
            !playing && lastError == PlayerConstants.PlayerError.HTML_5_PLAYER -> {
                youTubePlayer.cueVideo(pendingVideoId, currentSecond)
            }
        }
        // Also reached when there was no HTML5 error, so a recorded error is consumed by a single
        // call.
        lastError = null
    }
}
