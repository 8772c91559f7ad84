/*
 * Serializable channel holding nullable CMS items and an integer sort number.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ShortcutChannel(
        val items: List<CmsItemVO>?,
        val sortNum: Int
): Serializable
