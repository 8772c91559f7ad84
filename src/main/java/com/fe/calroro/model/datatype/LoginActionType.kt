/*
 * Lists login-related actions; each one carries a type string equal to its own enum name.
 */
package com.fe.calroro.model.datatype

enum class LoginActionType(val type: String) {
    ID("ID"),
    EMAIL("EMAIL"),
    FACEBOOK("FACEBOOK"),
    GOOGLE("GOOGLE"),
    FETNET("FETNET"),
    LOGOUT("LOGOUT"),
    CHANGE_PASSWORD("CHANGE_PASSWORD"),
    REGISTER_V2("REGISTER_V2"),
    YAHOO("YAHOO")
}
