/*
 * Turns a raw tag string into a product detail tag type. Any value that is not recognised falls
 * back to UNKNOW.
 */
package com.fe.calroro.model.datatype

enum class ProductDetailTagType(val typeId: String) {
    STORE_DELIVER("STORE_DELIVER"),
    PROMOTION("PROMOTION"),
    COMBO("COMBO"),
    R18("R18"),
    INTANGIBLE("INTANGIBLE"),
    ACC("ACC"),
    UNKNOW("");

    companion object {
        /**
         * Matching is exact and case-sensitive: "PROMOTION" gives PROMOTION, while "promotion" or
         * null gives UNKNOW.
         */
        fun toViewType(typeId: String?): ProductDetailTagType {
            return when (typeId) {
                STORE_DELIVER.typeId -> STORE_DELIVER
                PROMOTION.typeId -> PROMOTION
                COMBO.typeId -> COMBO
                R18.typeId -> R18
                INTANGIBLE.typeId -> INTANGIBLE
                ACC.typeId -> ACC
                else -> UNKNOW
            }
        }
    }
}
