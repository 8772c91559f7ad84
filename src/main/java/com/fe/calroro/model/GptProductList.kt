/*
 * Holds AiProduct entries; unlike sibling models, the list is non-nullable.
 */
package com.fe.calroro.model

data class GptProductList (val products : List<AiProduct>)
