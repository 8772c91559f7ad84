/*
 * Describes a collection item by eventId, type, img and count, all nullable.
 */
package com.fe.calroro.model

data class TurnCollectionPoint(val eventId: String?, val type: String?, val img: String?, val count: Int?) {

}
