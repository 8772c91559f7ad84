/*
 * Describes a product group: title, pattern, border and title colors, and an AiProduct list, each
 * nullable.
 */
package com.fe.calroro.model

data class CampaignGroupProducts (val groupTitle: String?,
                                  val pattern: String?,
                                  val groupBorderColor: String?,
                                  val groupTitleColor: String?,
                                  val products: List<AiProduct>?)
