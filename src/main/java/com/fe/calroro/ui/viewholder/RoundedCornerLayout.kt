/*
 * Clips a ConstraintLayout's drawing to rounded corners with a radius taken from
 * DimenUtils.dp(10). Each draw renders the layout into a new offscreen bitmap and then erases the
 * corners with an alpha mask. The mask is opaque only outside the rounded rectangle. The result is
 * then copied to the real canvas.
 */
package com.fe.calroro.ui.viewholder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import util.DimenUtils

class RoundedCornerLayout : ConstraintLayout {

    private val cornerRadius: Float = DimenUtils.dp(10).toFloat()

    @Suppress("unused")
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * initPaints calls setWillNotDraw(false) so that draw is called for this view group even
     * without a background.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):
            super(context, attrs, defStyleAttr) {
        initPaints(context)
    }

    private var maskBitmap: Bitmap? = null

    private fun createMask(width: Int, height: Int): Bitmap {
        val mask: Bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ALPHA_8)
        val canvas = Canvas(mask)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        // The whole mask is first painted opaque, then the rounded rectangle is cleared, so alpha
        // remains only at the corners outside the curve.
        canvas.drawRect(0F, 0F, width.toFloat(), height.toFloat(), paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        val rect = RectF(0F, 0F, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        return mask
    }

    private lateinit var maskPaint: Paint
    private lateinit var layerPaint: Paint

    private fun initPaints(context: Context) {
        layerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // Drawing the mask with this paint erases the offscreen pixels where the mask is opaque,
        // which are the corners.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        this.setWillNotDraw(false)
    }

    override fun draw(canvas: Canvas) {
        // The background and children go into a new bitmap first, so the corners can be erased
        // before anything reaches the real canvas.
        val offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val osCanvas = Canvas(offscreenBitmap)
        super.draw(osCanvas)
        // The mask is built at the current size and reused for later draws until the size changes.
        val mask = maskBitmap?.takeIf { it.width == width && it.height == height }
                ?: createMask(width, height).also {
            maskBitmap = it
        }
        osCanvas.drawBitmap(mask, 0F, 0F, maskPaint)
        canvas.drawBitmap(offscreenBitmap, 0F, 0F, layerPaint)
    }
}
