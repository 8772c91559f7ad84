/*
 * Switches a full-cover loading overlay on and off and plays the app_loading image while it is
 * shown.
 */
package com.fe.calroro.ui.customview

import android.view.View
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import app.binding.AiLoadingBinding

class LoadingView(private val binding: AiLoadingBinding) {
    /**
     * Call this once after binding so the overlay swallows taps.
     */
    fun setupClick() {
        binding.root.setOnClickListener { onRootClick(it) }
    }

    // Consumes clicks so they do not reach the views underneath.
    private fun onRootClick(view: View) {}

    fun show() {
        binding.root.visibility = View.VISIBLE
        // The image is reloaded without cache on every show.
        provider.loadImageNoCache(R.drawable.app_loading, binding.aiLoadingImage)
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }

    private val lazyProvider by lazy { ImageLoader.getInstance() }
    private val provider get() = lazyProvider

}
