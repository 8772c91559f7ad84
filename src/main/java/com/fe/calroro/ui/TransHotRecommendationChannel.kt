/*
 * Builds hot recommendation bundles on the Default dispatcher, letting addHotRecommendation append
 * for each channel. A payload that is not a list gives an empty list.
 */
package com.fe.calroro.ui

import android.os.Bundle
import com.fe.calroro.model.HomeChannel
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomePageActivity.transHotRecommendationChannel(data: Any?) = withContext(Dispatchers.Default) {
    val bundles = ArrayList<Bundle>()
    (data as? List<HomeChannel>)?.forEach { channel ->
        addHotRecommendation(channel, bundles)
    }
    bundles
}
