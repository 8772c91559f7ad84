/*
 * A menu node that nests sub-menus of its own type and lists products, campaigns and sites; it is
 * open so subclasses can override properties.
 */
package com.fe.calroro.model

open class AiMenu(open val id: String?,
             open val name: String?,
             open val imgUrl: String?,
             open val level: String?,
             open val subMenus: List<AiMenu>?,
             open val products: List<AiProduct>?,
             open val campaigns: List<HomeCatalogCampaigns>?,
             open val bsites: List<BSite>?,
             open val nextLevel: String?,
             open val shortName: String?)
