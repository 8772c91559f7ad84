/*
 * Wraps a nullable list of product id strings.
 */
package com.fe.calroro.model

data class AiPostMarketPid(val productIdList: List<String>?)
