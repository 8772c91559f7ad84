/*
 * Pairs an npid with an optional TurnCollectionPoint; both fields may be null.
 */
package com.fe.calroro.model

data class TurnPrize(val npid: String?, val collection: TurnCollectionPoint?) {

}
