/*
 * Gives each point kind a fixed short code string, read through type.
 */
package com.fe.calroro.model

enum class MemberPointType(val type:String){
    HappyGo("HG"),
    FCoin("FCOIN")
}
