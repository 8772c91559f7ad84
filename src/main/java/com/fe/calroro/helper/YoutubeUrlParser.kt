package com.fe.calroro.helper

import java.util.regex.Pattern

class YoutubeUrlParser {

    private val hostPattern = "^(https?)?(://)?(www.)?(m.)?((youtube.com)|(youtu.be))/"
    private val videoIdPatterns = arrayOf(
        "\\?vi?=([^&]*)",
        "watch\\?.*v=([^&]*)",
        "(?:embed|vi?)/([^/?]*)",
        "^([A-Za-z0-9_\\-]*)"
    )

    private fun stripHostPrefix(url: String): String {
        var result = url
        val pattern = Pattern.compile(hostPattern)
        val matcher = pattern.matcher(result)
        if (matcher.find()) {
            val matched = matcher.group()
            result = result.replace(matched, "")
        }
        return result
    }

    fun extractVideoId(url: String): String? {
        val stripped = stripHostPrefix(url)
        for (pattern in videoIdPatterns) {
            val p = Pattern.compile(pattern)
            val m = p.matcher(stripped)
            if (m.find()) {
                return m.group(1)
            }
        }
        return null
    }

    /**
     * Every prefix group is optional, so a bare "youtu.be/..." also counts, but the host must sit
     * at the start of the string.
     */
    fun isYoutubeUrl(url: String): Boolean {
        val pattern = Pattern.compile(hostPattern)
        val matcher = pattern.matcher(url)
        return matcher.find()
    }
}
