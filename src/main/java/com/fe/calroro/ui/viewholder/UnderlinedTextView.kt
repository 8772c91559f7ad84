/*
 * A TextView that draws a filled bar under each line of its text. The bar's gap and thickness are
 * reserved as extra line spacing and extra measured height. So setLineSpacing adds them on top of
 * the caller's value and keeps that value for when the gap or thickness change. onDraw paints one
 * rectangle per layout line, spanning the line's text, placed either below the baseline or at the
 * bottom of the line's bounds. The bars are painted before the text.
 */
package com.fe.calroro.ui.viewholder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.calroro.mobileapp.R

class UnderlinedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {


    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val textBounds = Rect()

    /**
     * The spacing callers asked for, kept apart from the underline space that setLineSpacing adds
     * to it.
     */
    private var baseLineSpacing = this.lineSpacingExtra

    var lineColor: Int
        get() = linePaint.color
        set(value) {
            if (lineColor != value) {
                linePaint.color = value
                invalidate()
            }
        }

    var lineTopOffset: Float = 0F
        set(value) {
            if (field != value) {
                field = value
                // Reapplies spacing so the new gap is added to the stored base spacing.
                applyLineSpacing()
            }
        }

    /**
     * Bar thickness is kept as the paint's stroke width; changing it also changes the reserved
     * spacing.
     */
    var lineHeight: Float
        get() = linePaint.strokeWidth
        set(value) {
            if (lineHeight != value) {
                linePaint.strokeWidth = value
                applyLineSpacing()
            }
        }

    var linePosition = LINE_TEXT

    init {
        val density = context.resources.displayMetrics.density
        context.obtainStyledAttributes(attrs,
            R.styleable.UnderlinedTextView, defStyleAttr, 0).apply {
            // These setters run here too, so each default goes through applyLineSpacing: text
            // colour, no gap, 1 dp thickness and the baseline position.
            lineColor = getColor(R.styleable.UnderlinedTextView_underlineColor, this@UnderlinedTextView.currentTextColor)
            lineTopOffset = getDimension(R.styleable.UnderlinedTextView_underlineTopOffset, 0F)
            lineHeight = getDimension(R.styleable.UnderlinedTextView_underlineHeight, 1 * density)
            linePosition = getInt(R.styleable.UnderlinedTextView_underlinePosition, LINE_TEXT)
        }.recycle()
    }

    private fun applyLineSpacing() {
        setLineSpacing(baseLineSpacing, 1.0f)
    }

    private fun getExtraSpace() = lineTopOffset + lineHeight

    override fun onDraw(canvas: Canvas) {

        // Null or empty text draws no bars.
        text.takeIf { !it.isNullOrEmpty() }?.also {
            val lc = lineCount
            val layout = layout
            val lineSpacing = lineSpacingExtra * lineSpacingMultiplier
            for (i in 0 until lc) {
                val lineBottom = getLineBounds(i, textBounds)
                val isLastLine = i == (lc - 1)
                // On all but the last line the end is stepped back one character, so the bar stops
                // before the character the line ends with.
                val lastCharOffset = when(isLastLine) { true -> 0 else -> 1 }
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                val left = layout.getPrimaryHorizontal(lineStart)
                val right = layout.getPrimaryHorizontal(lineEnd - lastCharOffset)
                // LINE_TEXT puts the bar lineTopOffset below the baseline from getLineBounds.
                // LINE_BOTTOM puts it below the line's bottom edge, raised by the line spacing
                // except on the last line. Example: with bottom 50, offset 2 and spacing 6, a
                // middle line gets 46 and the last line gets 52.
                val top = when (linePosition) {
                    LINE_TEXT -> lineBottom + lineTopOffset
                    LINE_BOTTOM -> textBounds.bottom + lineTopOffset -
                            when (isLastLine) {
                                true -> 0F
                                else -> lineSpacing
                            }
                    else -> throw NotImplementedError("")
                }
                canvas.drawRect(left, top, right, top + lineHeight, linePaint)
            }
        }
        // Text is drawn after the bars, so it covers them where they overlap.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adds the underline space rounded to the nearest pixel; offset 2 and thickness 3.4 add 5,
        // since 5.4 + 0.5 = 5.9 truncates to 5.
        setMeasuredDimension(
            measuredWidth,
            measuredHeight + (getExtraSpace() + 0.5F).toInt()
        )
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        baseLineSpacing = add
        // The multiplier is dropped: setLineSpacing(4, 1.5) with offset 2 and thickness 1 applies
        // 7 extra at multiplier 1, and 4 is stored as the base.
        super.setLineSpacing(add + getExtraSpace(), 1.0F)
    }

    companion object {
        const val LINE_TEXT = 0
        const val LINE_BOTTOM = 1
    }
}
