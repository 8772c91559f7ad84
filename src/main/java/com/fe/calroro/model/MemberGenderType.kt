/*
 * Converts gender between enum constants, their names and integer ordinals, with display labels;
 * any name or number that matches neither FeMale nor Male, including null, falls back to
 * NotDefine.
 */
package com.fe.calroro.model

enum class MemberGenderType(val describe: String) {
    FeMale("女性"),
    Male("男性"),
    NotDefine("請選擇性別")
    ;

    companion object{
        fun toGenderType(value:String):MemberGenderType{
            return when(value){
                FeMale.name -> FeMale
                Male.name -> Male
                else -> NotDefine
            }
        }

        /**
         * Relies on declaration order: 0 gives FeMale's label and 1 gives Male's, so reordering
         * the constants changes the mapping.
         */
        fun toMemberGenderType(value: Int?): String {
            return when (value) {
                FeMale.ordinal -> FeMale.describe
                Male.ordinal -> Male.describe
                else -> NotDefine.describe
            }
        }
    }
}
