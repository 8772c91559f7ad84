/*
 * Shows a blurred cover with a price and a member-specific notice over a view group, then hides it
 * after three seconds. The blur bitmap is captured from the group on the first show and kept for
 * every later show, and a failed capture falls back to a black background.
 */
package com.fe.calroro.ui.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import blur.BlurBuilder
import com.fe.calroro.state.UserSessionManager
import com.calroro.mobileapp.R
import app.binding.CoveredProductBinding

class LoadingOverlay(private val vb: CoveredProductBinding) {

    private var bitmap: Bitmap? = null
    private val delayMillis = 3000L
    private val context: Context by lazy { createContext() }

    private fun createContext() = vb.root.context

    private fun showOverlay(group: ViewGroup, price: String, desc: String) {
        vb.root.visibility = View.VISIBLE

        try {
            // Later calls reuse this first capture, even for a different group or after
            // hideOverlay.
            if (bitmap == null) {
                bitmap = BlurBuilder.with(context)
                    .radius(100)
                    .sampling(1)
                    .color(Color.argb(100, 0, 0, 0))
                    .behind(group)
                    .capture()
            }

            vb.blurryImage.setImageDrawable(BitmapDrawable(context.resources, bitmap))

        } catch (e: Exception) {
            vb.blurryImage.setBackgroundColor(context.getColor(R.color.black))
        }

        vb.coveredPrice.text = price
        vb.coveredDesc.text = desc
        // Each show posts its own hide three seconds later on the main thread; earlier pending
        // hides are not removed.
        Handler(Looper.getMainLooper()).postDelayed({
            hideOverlay(group)
        }, delayMillis)
    }

    fun hideOverlay(mainView: ViewGroup) {
        BlurBuilder.clear(mainView)
        System.gc()

        vb.root.visibility = View.GONE
    }

    fun showPriceOverlay(price: String, mainView: ViewGroup) {
        val memberDetail = UserSessionManager.getInstance().getMemberDetail()
        // Picks mobile, then email, then memberId; with no member detail the notice gets an empty
        // string.
        val user = memberDetail?.mobile ?: memberDetail?.email ?: memberDetail?.memberId ?: ""
        val desc = context.getString(R.string.product_cover_rule, user)
        showOverlay(mainView, price, desc)
    }
}
