/*
 * Decides at random whether a user action earns a collection prize, using a JSON config and
 * today's prize count, both read from EncryptedPrefs.
 */
package com.fe.calroro.util

import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.model.ActionType
import com.fe.calroro.model.CollectionConfigResp
import kotlin.random.Random

class ActionRewardCalculator {

    private fun getActionMultiplier(resp: CollectionConfigResp, type: ActionType): Double {
        return when (type) {
            ActionType.VIEW_PRODUCT -> resp.actionMultipliers?.view_product
            ActionType.ADD_TO_CART -> resp.actionMultipliers?.add_to_cart
            ActionType.TURN -> resp.actionMultipliers?.turn
        } ?: 1.0
    }

    /**
     * p = baseProbability × (dailyLimit − count) / dailyLimit × multiplier, clamped to
     * [minProbability, 1]. For example, limit 5, count 2, base 0.5 and multiplier 2 give 0.5 × 0.6
     * × 2 = 0.6. Reaching the limit, or any exception (bad JSON, missing config), yields false.
     */
    fun rollReward(action: ActionType): Boolean {
        return try {
            val count = EncryptedPrefs.getCollectionTodayPrizeCount()
            val gson = GsonHolder.getGson()
            val collectionConfigStr = EncryptedPrefs.getCollectionConfig()
            val resp = gson.fromJson(collectionConfigStr, CollectionConfigResp::class.java)
            if (count >= resp.dailyLimit) return false
            val decreaseRate = (resp.dailyLimit - count).toDouble() / resp.dailyLimit
            val baseScaled = (resp.baseProbability * decreaseRate)
            val multiplier = (getActionMultiplier(resp, action))
            val multiplied = baseScaled * multiplier
            val scaled = multiplied.coerceIn(resp.minProbability, 1.0)
            Random.nextDouble() < scaled
        } catch (ex: Exception) {
            false
        }
    }
}
