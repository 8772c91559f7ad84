/*
 * Puts up to 20 keywords into the list slot keyed "19". If there is no data or no slot, it puts a
 * style-only bundle in that slot instead, then refreshes the slot.
 */
package com.fe.calroro.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.fe.calroro.model.AiKeyword
import java.util.ArrayList
import kotlinx.coroutines.launch

fun HomePageActivity.showKeywords(data: List<AiKeyword>?) {
    lifecycleScope.launch {
        // Non-null only when the keyword slot was found and filled
        val shown = data?.let { keywordData ->
            val limitedData = if (keywordData.size > 20) keywordData.subList(0, 20) else keywordData
            // The keyword subList is a view, so it is copied into a new ArrayList before it goes
            // into the bundle.
            adapter.dataList?.takeIf { it.isNotEmpty() }?.let {
                val bundle = Bundle()
                val keywords = ArrayList<AiKeyword>()
                keywords.addAll(limitedData)
                bundle.putParcelableArrayList("data", keywords)
                bundle.putString("channelType", 19.toString())
                bundle.putInt("style", 19)
                viewModel.findBundleIndex("19", adapter.dataList)?.let { index ->
                    adapter.dataList.set(index, bundle)
                    adapter.notifyItemChanged(index)
                }
            }
        }
        if (shown != null) return@launch

        // This bundle holds only a style, with no data or channel type.
        viewModel.findBundleIndex("19", adapter.dataList)?.let {
            val bundle = Bundle()
            bundle.putInt("style", 98)
            adapter.dataList.set(it, bundle)
            adapter.notifyItemChanged(it)
        }
        // This runs whether or not a slot index was found.
        refreshChannelSlot("19")
    }
}
