/*
 * Gives each chat role and info row an integer type id, with a lookup from an id back to its
 * constant.
 */
package com.fe.calroro.model

enum class ChatRoleViewType (val typeId : Int?) {
    SUPPLIER(0),
    USER(1),
    USER_INFO(2),
    SUPPLIER_INFO(3);

    companion object {
        /**
         * Ids 0, 2 and 3 map to their constants; any other value, including 1, null or 7, returns
         * USER.
         */
        fun toRoleViewType(typeId: Int?): ChatRoleViewType {
            when (typeId) {
                SUPPLIER.typeId -> return SUPPLIER
                USER_INFO.typeId -> return USER_INFO
                SUPPLIER_INFO.typeId -> return SUPPLIER_INFO
            }
            return USER
        }
    }
}
