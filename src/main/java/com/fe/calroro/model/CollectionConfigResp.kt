/*
 * Holds probability, decay and daily-limit settings, with defaults used when arguments are
 * omitted.
 */
package com.fe.calroro.model

data class CollectionConfigResp(
    val baseProbability : Double = 0.8,
    val decayRate : Double = 0.7,
    val minProbability : Double = 0.05,
    val dailyLimit : Int = 5,
    val actionMultipliers: ActionMultiplier?
)
