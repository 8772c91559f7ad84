/*
 * Carries a nullable success flag and message, so either may be absent.
 */
package com.fe.calroro.model

data class ApiResponse (

    val isSuccess: Boolean?,
    val message: String?

)
