/*
 * Adds a selection flag to AiMenu and overrides six properties; the parent gets null for the other
 * four, and its nextLevel argument is also null, though the override returns this object's value.
 */
package com.fe.calroro.model

data class AiMenuUIObject(override val id: String?,
                          override val name: String?,
                          override val imgUrl: String?,
                          override val level: String?,
                          override val nextLevel: String?,
                          override val subMenus: List<AiMenu>?,
                          var isSelected: Boolean = false) : AiMenu(id, name, imgUrl, level, subMenus, null, null, null,
    null, null)
