/*
 * Adds String.parseHtml, which turns HTML markup into styled Spanned text in legacy mode.
 */
package com.fe.calroro.util

import android.text.Html
import android.text.Spanned

object HtmlUtils {

    fun String.parseHtml(): Spanned {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }
}
