/*
 * Wraps a nullable list of keywords held under the property keywords.
 */
package com.fe.calroro.model

data class AiKeywordResult(val keywords: List<AiKeyword>?)
