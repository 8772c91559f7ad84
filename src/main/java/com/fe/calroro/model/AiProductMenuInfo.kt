package com.fe.calroro.model

/**
 * Every field is nullable, so callers must handle any menu level or flag missing.
 */
data class AiProductMenuInfo(
    val menuName: String?, // 次與小類別
    val menuNameMiddle: String?, // 次類別
    val menuNameLarge: String?, // 大類別
    val menuId: String?, // 次與小類別ID
    val menuIdMiddle: String?, // 次類別ID
    val menuIdLarge: String?, // 大類別ID
    val setRemind: Boolean?, // 商品是否設定抵達提醒
    val isPromotional: Boolean?, // 是否為商品活動頁商品
)
