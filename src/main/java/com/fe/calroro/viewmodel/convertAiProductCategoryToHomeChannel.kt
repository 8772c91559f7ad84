/*
 * Turns each menu of an AI category into one home channel, keeping menu order.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.HomeChannel

/** AiCategory -> 帶有 aiProductList 的 HomeChannel list */
fun AiCategory?.convertAiProductCategoryToHomeChannel(): List<HomeChannel> {
    val channels = mutableListOf<HomeChannel>()
    // A null category or null menus gives an empty list.
    this?.menus?.forEach { menu ->
        channels.add(
            HomeChannel().apply {
                // The menu's id, name, nextLevel, products and campaigns are copied straight
                // across.
                type            = menu.id
                title           = menu.name
                subTitle        = menu.nextLevel
                aiProductList   = menu.products
                this.campaigns  = menu.campaigns
            }
        )
    }
    return channels
}
