package app.media

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

/**
 * load picks b, otherwise a; both get the same id and start seconds.
 */
fun YouTubePlayer.loadOrCueVideo(load: Boolean, videoId: String, startSeconds: Float) {
    if (load) {
        b(videoId, startSeconds)
    } else {
        a(videoId, startSeconds)
    }
}
