/*
 * Bundles one search result: products, dimensions, menus, banner, keywords and pagination, each
 * nullable.
 */
package com.fe.calroro.model

data class AiSearchResult(
  val products: List<AiProduct>?,
  val searchDimension: List<DimensionItemVO>?,
  val menuItems: List<AiMenu>?,
  val hotSaleBanner: ElveNoSale?,
  val keywords: List<String>?,
  val pagination: Pagination?,
)
