/*
 * Reads the clipboard to find a link that the app can open. On Android 12 and later it checks the
 * system URL classification of the clip description without reading the clip text. Earlier
 * versions fall back to reading the first text item and matching a fixed host fragment.
 */
package com.fe.calroro.helper

import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.view.textclassifier.TextClassifier
import androidx.annotation.RequiresApi

object ClipboardHelper {

    fun Context.getStoreClipboardText(): String? {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        if (!cm.hasPrimaryClip()) return null
        val mimeType = cm.primaryClipDescription?.takeIf { it.hasMimeType("text/*") } ?: return null
        val clip = cm.primaryClip ?: return null
        if (clip.itemCount <= 0) return null
        val text = clip.getItemAt(0).text?.toString() ?: return null
        // The match ignores case but only looks for the fragment anywhere in the text, not for a
        // full URL.
        return text.takeIf { it.lowercase().contains("store.example") }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun Context.hasUrlClipboard(): Boolean {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        if (!cm.hasPrimaryClip()) return false
        val clipDescription = cm.primaryClipDescription ?: return false
        if (!clipDescription.hasMimeType("text/*")) return false

        // A URL confidence counts only once classification is complete; any score above zero is
        // enough.
        val isValidUrl = clipDescription.classificationStatus == ClipDescription.CLASSIFICATION_COMPLETE &&
                clipDescription.getConfidenceScore(TextClassifier.TYPE_URL) > 0f

        return isValidUrl
    }

    fun Context.hasClipboardUrl(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            hasUrlClipboard()
        } else {
            // The two branches differ in what they accept: here only text containing the host
            // fragment counts, while on S and later any text classified as a URL does.
            !getStoreClipboardText().isNullOrEmpty()
        }
    }
}
