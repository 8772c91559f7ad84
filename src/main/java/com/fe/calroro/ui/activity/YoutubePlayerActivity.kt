/*
 * Shows one YouTube video whose id arrives as an intent extra, using the android-youtube-player
 * view. onCreate inflates the binding, colours the system bars, then sets up a toolbar with only a
 * title and a back action. If the id is present, a listener is registered that cues the video once
 * the player is ready. onDestroy releases the player. The companion object exposes the extra key
 * so callers can put the id.
 */
package com.fe.calroro.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.helper.CartToolbarController
import com.calroro.mobileapp.R
import app.binding.YouTubePlayerActivityBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener as PlayerFullscreenListener
import util.setSystemBarColors

class YoutubePlayerActivity : AppCompatActivity() {

    /**
     * Both callbacks are empty, so this activity changes no views of its own when fullscreen is
     * entered or left.
     */
    class FullscreenListener internal constructor() : PlayerFullscreenListener {
        override fun onEnterFullscreen(fullscreenView: View, exitFullscreen: () -> Unit) {}
        override fun onExitFullscreen() {}
    }

    class CueVideoListener internal constructor(
        private val videoId: String
    ) : AbstractYouTubePlayerListener() {
        /**
         * cueVideo loads the video at 0 seconds without starting playback, so the user has to
         * press play.
         */
        override fun onReady(youTubePlayer: YouTubePlayer) {
            youTubePlayer.cueVideo(videoId, 0F)
        }
    }

    /**
     * Assigned first thing in onCreate; onDestroy depends on it being set.
     */
    private lateinit var vb: YouTubePlayerActivityBinding
    private var toolbarBuilder: CartToolbarController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb = YouTubePlayerActivityBinding.inflate(layoutInflater)

        setContentView(vb.root)
        setSystemBarColors(
            vb.statusBarBg,
            vb.navBarBg,
            vb.mainView,
            true
        )
        setupToolbar()
        // With no extras or no id, no listener is added and the player stays empty.
        intent?.extras?.getString(EXTRA_VIDEO_ID)?.let { loadVideo(it) }
    }

    private fun setupToolbar() {
        // Search, more, share and cart are hidden, and back simply finishes the activity.
        CartToolbarController(vb.toolBar).also { toolbarBuilder = it }
            .setTitleText(getString(R.string.page_product_video))
            .setSearchVisible(false)
            .setMoreVisible(false)
            .setShareVisible(false)
            .setCartVisible(false)
            .setBackListener { finish() }
    }

    private fun loadVideo(videoId: String) {
        vb.youtubePlayerView.addYouTubePlayerListener(CueVideoListener(videoId))
        vb.youtubePlayerView.addFullscreenListener(FullscreenListener())
    }

    override fun onDestroy() {
        // The player's web view is released with the activity, so it does not keep playing.
        vb.youtubePlayerView.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_VIDEO_ID = "videoId"

        /**
         * Callers use this key when putting the video id into the launching intent.
         */
        fun getVideoIdKey(): String {
            return EXTRA_VIDEO_ID
        }
    }
}
