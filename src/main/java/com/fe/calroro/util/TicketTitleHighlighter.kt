package com.fe.calroro.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.annotation.ColorRes

import com.fe.calroro.App
import com.fe.calroro.model.CampaignTicketTitle

import kotlin.math.min

/**
 * A helper class to build a highlighted title string for {@link CampaignTicketTitle}
 */
class TicketTitleHighlighter {

    private fun createColorSpan(@ColorRes color: Int): ForegroundColorSpan =
        ForegroundColorSpan(App.appContext.getColor(color))

    /**
     * Build a highlighted title
     * @param data ticket title data
     * @param baseColor default text color from {@code R.color}
     * @param highlightColor highlight text color from {@code R.color}
     * @param relativeSize relative size of the highlighted text
     */
    fun buildHighlightedTitle(data: CampaignTicketTitle, @ColorRes baseColor: Int, @ColorRes highlightColor: Int, relativeSize: Float): SpannableStringBuilder? {
        // Any missing field returns null rather than an unhighlighted title, so callers get all
        // spans or none.
        val content = data.content ?: return null
        val start = data.highlightPos ?: return null
        val length = data.highlightLength ?: return null

        return SpannableStringBuilder().apply {
            // render title text
            append(content)

            // set default color
            setSpan(createColorSpan(baseColor), 0, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            // set highlight color and zoom size
            val end = min(start + length, content.length)
            // setSpan rejects a start past the text, so a position at or beyond the end just skips
            // the highlight.
            if (start < content.length) {
                setSpan(RelativeSizeSpan(relativeSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // This is set after the base-color span, so over start..end the highlight color
                // wins.
                setSpan(createColorSpan(highlightColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

}
