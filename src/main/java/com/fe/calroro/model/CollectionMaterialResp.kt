/*
 * Response carrying an animation, material entries and a token, each nullable.
 */
package com.fe.calroro.model

data class CollectionMaterialResp(
    val animation: String?,
    val material: List<TurnCollectionPoint>?,
    val token: String?
)
