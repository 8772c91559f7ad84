/*
 * Groups AI results into lists; only menus has no default, so it must always be passed.
 */
package com.fe.calroro.model

data class AiCategory(
    val pids: List<AiProduct>? = null,
    val brands: List<String>? = null,
    val keywords: List<String>? = null,
    val groupings: List<AiProductGroup>? = null,
    val menus: List<AiMenu>?
)
