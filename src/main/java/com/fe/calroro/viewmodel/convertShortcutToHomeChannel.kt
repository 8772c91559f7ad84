/*
 * Builds an ApiList with one HomeChannel per shortcut channel, copying each item field by field
 * into a fresh CmsItemVO.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.ApiList
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.model.ShortChannelVO

/** Maps each shortcut channel to a HomeChannel holding copies of its items. */
fun ShortChannelVO?.convertShortcutToHomeChannel(): ApiList<HomeChannel> {
    val result = ApiList<HomeChannel>()
    // A null receiver or null channels gives an empty ApiList.
    this?.channels?.forEach { v2ChannelVO ->
        val channel = HomeChannel()
        // A null channel or null items leaves cmsItemVOList null. That channel is still added to
        // the result.
        channel.cmsItemVOList = v2ChannelVO?.items?.map { v2ItemVO ->
            CmsItemVO().apply {
                itemName    = v2ItemVO.itemName
                img         = v2ItemVO.img
                url         = v2ItemVO.url
                keyword     = v2ItemVO.keyword
                // A null description becomes an empty string and a null sortNum becomes 0. The
                // other fields are copied as they are.
                description = v2ItemVO.description ?: ""
                supplierId  = v2ItemVO.supplierId
                action      = v2ItemVO.action
                sortNum     = v2ItemVO.sortNum ?: 0
            }
        }?.toCollection(ArrayList())
        // Only cmsItemVOList is set on each channel, and the other HomeChannel fields keep their
        // defaults.
        result.addToList(channel)
    }
    return result
}
