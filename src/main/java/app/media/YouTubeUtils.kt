package app.media

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * load picks loadVideo, otherwise cueVideo; both get the same id and start seconds.
 */
fun YouTubePlayer.loadOrCueVideo(load: Boolean, videoId: String, startSeconds: Float) {
    if (load) {
        loadVideo(videoId, startSeconds)
    } else {
        cueVideo(videoId, startSeconds)
    }
}
