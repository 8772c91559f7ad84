/*
 * String helpers that turn HTML into compact Spanned text and run a block only on non-empty
 * strings.
 */
package util

import android.text.Html
import android.text.Spanned

fun String.htmlToSpanned(): Spanned {
    // Removes the literal text backslash-r-backslash-n, not real carriage returns or line feeds.
    val withReplaced = this.replace("\\r\\n", "")
    return Html.fromHtml(withReplaced, Html.FROM_HTML_MODE_COMPACT)
}

inline fun String?.ifNotEmpty(block: (String) -> Unit) {
    this.takeIf { !it.isNullOrEmpty() }?.let(block)
}
