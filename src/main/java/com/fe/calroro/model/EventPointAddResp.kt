/*
 * Holds an event-point-add reply: an optional message and a nullable success flag.
 */
package com.fe.calroro.model

data class EventPointAddResp(val message: String?, val ok: Boolean?)
