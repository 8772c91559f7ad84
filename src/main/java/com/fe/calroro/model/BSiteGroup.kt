/*
 * Holds a group name, BSite and cid; only canLookMore is mutable and starts true.
 */
package com.fe.calroro.model

data class BSiteGroup(
    val groupName: String? = null,
    val bsite: BSite? = null,
    val cid: String? = null,

    var canLookMore: Boolean = true
)
