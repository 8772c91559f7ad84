/*
 * Shifts spanned text vertically by ratio times the ascent. Ascent is negative, so a positive
 * ratio raises the text, for both measuring and drawing.
 */
package com.fe.calroro.util

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class BaselineShiftSpan(private val ratio: Float): MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += (tp.ascent() * ratio).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        tp.baselineShift += (tp.ascent() * ratio).toInt()
    }
}
