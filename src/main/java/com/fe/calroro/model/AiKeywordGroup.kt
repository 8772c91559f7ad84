/*
 * Wraps a nullable list of keywords held under the property kids.
 */
package com.fe.calroro.model

data class AiKeywordGroup(val kids:List<AiKeyword>?)
