package com.fe.calroro.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.helper.ToolbarBuilder
import com.calroro.mobileapp.R
import app.binding.YouTubePlayerActivityBinding
import ga.a_2
import ga.b_2
import util.setSystemBarColors

class YoutubePlayerActivity : AppCompatActivity() {

    class FullscreenListener internal constructor() : b_2 {
        /**
         * Both callbacks are empty, so nothing is done on these events.
         */
        override fun b(fullscreenView: View, exitFullscreen: () -> Unit) {}
        override fun a() {}
    }

    class CueVideoListener internal constructor(
        private val videoId: String
    ) : a_2() {
        override fun b(youTubePlayer: fa.a_2) {
            youTubePlayer.a(videoId, 0F)
        }
    }

    private lateinit var vb: YouTubePlayerActivityBinding
    private var toolbarBuilder: ToolbarBuilder? = null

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
        // Without the extra, no video is loaded and only the toolbar is set up.
        intent?.extras?.getString(EXTRA_VIDEO_ID)?.let { loadVideo(it) }
    }

    private fun setupToolbar() {
        // The builder is also kept in a field so it stays reachable after setup.
        ToolbarBuilder(vb.toolBar).also { toolbarBuilder = it }
            .setTitleText(getString(R.string.page_product_video))
            .setSearchVisible(false)
            .setMoreVisible(false)
            .setShareVisible(false)
            .setCartVisible(false)
            .setBackListener { finish() }
    }

    private fun loadVideo(videoId: String) {
        vb.youtubePlayerView.d(CueVideoListener(videoId))
        vb.youtubePlayerView.c(FullscreenListener())
    }

    companion object {
        private const val EXTRA_VIDEO_ID = "videoId"

        /**
         * Callers should use this key when building the intent so it matches the extra read in
         * onCreate.
         */
        fun getVideoIdKey(): String {
            return EXTRA_VIDEO_ID
        }
    }
}
