/*
 * Holds one feature entry: an Id from a fixed set, an icon given either as a resource (default 0)
 * or a URL (default null), and label text.
 */
package com.fe.calroro.ui.adapter

data class MemberHistoryFeatureItem(
    val id: Id,
    val iconRes: Int = 0,
    val iconUrl: String? = null,
    val text: String
) {
    enum class Id {
        E_TICKET, WALLET, BROWSE_HISTORY, FAVORITE, REVIEWS, COLLECTION_BAG
    }
}
