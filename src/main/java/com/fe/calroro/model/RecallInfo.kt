/*
 * Serializable pair of a nullable canCancelReturn flag and a nullable message.
 */
package com.fe.calroro.model

import java.io.Serializable

data class RecallInfo(val canCancelReturn: Boolean?, val message: String?) : Serializable
