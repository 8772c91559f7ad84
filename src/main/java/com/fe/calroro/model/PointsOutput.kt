/*
 * Holds a points amount and its type as plain Int values.
 */
package com.fe.calroro.model

data class PointsOutput(val usePoint: Int, val type: Int)
