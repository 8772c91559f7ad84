/*
 * Turns home-channel data into HomeTemplate objects and packs templates into Bundles that carry
 * style, title and channelType. createHomeTemplateList copies each channel's fields, maps its type
 * to a style, and writes the channel type and title onto every CmsItemVO of that channel. The
 * remaining methods build Bundles from templates or product tabs, replace a bundle in a list by
 * matching channelType, or look up a template by type. No state is kept between calls apart from
 * the log tag.
 */
package com.fe.calroro.helper

import android.os.Bundle
import android.text.TextUtils
import com.fe.calroro.App
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.model.HomeProductTab
import com.fe.calroro.model.HomeTemplate
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeDataHelper {
    private val tag = HomeDataHelper::class.java.simpleName

    // Only these channel types have a home layout; the style id equals the type number.
    private fun parseStyle(channelType: String?): Int {
        // The match is exact string equality, so "01", " 1" or null all give -1.
        return when (channelType) {
            "1" -> 1
            "7" -> 7
            "8" -> 8
            "9" -> 9
            "11" -> 11
            "12" -> 12
            "14" -> 14
            "15" -> 15
            "16" -> 16
            "18" -> 18
            "19" -> 19
            "20" -> 20
            "21" -> 21
            "22" -> 22
            "23" -> 23
            "24" -> 24
            "25" -> 25
            "26" -> 26
            "27" -> 27
            "28" -> 28
            "29" -> 29
            else -> -1
        }
    }

    /**
     * Returns a new list with one template per channel, in input order, including channels whose
     * style is -1; a null input gives an empty list.
     */
    fun createHomeTemplateList(homeChannel: List<HomeChannel>?): MutableList<HomeTemplate> {
        val items = mutableListOf<HomeTemplate>()
        homeChannel?.let { channels ->
            for (channel in channels) {

                val item = HomeTemplate()
                val channelType = channel.type
                item?.let { it.channelType = channelType }

                val title = channel.title
                item?.let { it.title = title }

                App.logDebug(tag, "createHomeTemplateList() type: $channelType, title: $title")

                item?.let { it.style = parseStyle(channel.type) }

                item?.let { it.moreUrl = channel.moreUrl }

                item?.let { it.endTime = channel.endTime }

                val vos = channel.cmsItemVOList
                // This writes into the CmsItemVO objects held by the input channel, so the
                // caller's data also carries the channel type and title afterwards.
                vos?.let { list ->
                    if (list.isNotEmpty()) {
                        for (vo in list) {
                            vo?.let {
                                it.channelType = channelType
                                it.title = title
                            }
                        }
                    }
                }
                item?.let { it.cmsItemVOs = vos }

                val tabs: MutableList<HomeProductTab> = mutableListOf()
                if (vos?.isNotEmpty() == true) {
                    tabs.addAll(toProductTabs(vos))
                }

                item?.let { items.add(it) }
            }
        }
        return items
    }

    /**
     * Keeps only items that have both a non-empty name and a cid. For example, cid 42 and name
     * "Shoes" give tab ("Shoes", "42"), while a null cid drops the item.
     */
    private fun toProductTabs(vos: List<CmsItemVO?>?): MutableList<HomeProductTab> {
        val productTabs = mutableListOf<HomeProductTab>()
        vos?.let { vs ->
            if (vs.isNotEmpty()) {
                for (vo in vs) {
                    var title = ""
                    var category = ""
                    vo?.let {
                        if (it.itemName.isNullOrEmpty().not())
                            title = it.itemName!!
                        val cid = it.cid?.toString()
                        if (cid.isNullOrEmpty().not()) {
                            category = cid!!
                        }
                    }
                    if (title.isNotEmpty() && category.isNotEmpty()) {
                        productTabs.add(HomeProductTab(title, category))
                    }
                }
            }
        }
        return productTabs
    }

    /**
     * Runs on the Default dispatcher and returns null for an empty list. Otherwise it returns a
     * bundle with channelType "170" and style 170 that holds the tab list under "data".
     */
    suspend fun createHomeTabTemplateList(productTabs: MutableList<HomeProductTab>) = withContext(Dispatchers.Default) {
        var bundle: Bundle? = null
        if (productTabs.isNotEmpty()) {
            bundle = Bundle()
            bundle.putSerializable("data", productTabs as Serializable)
            bundle.putString("channelType", "170")
            bundle.putInt("style", Integer.parseInt("170"))
        }
        bundle
    }

    /**
     * Style is always 98, whatever the template's own style.
     */
    fun createStyle98Bundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", 98)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    /**
     * Carries no title, only style 98 and channelType "98".
     */
    fun defaultTemplateBundle(): Bundle {
        val args = Bundle()
        args.putInt("style", 98)
        args.putString("channelType", "98")
        return args
    }

    /**
     * Uses the same three keys as the other template bundles; replaceChannelBundle later matches
     * bundles by the channelType key.
     */
    fun createArgs(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createCardBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createGridBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createListBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createSliderBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    fun createTemplateBundle(item: HomeTemplate): Bundle {
        val args = Bundle()
        args.putInt("style", item.style)
        args.putString("title", item.title)
        args.putString("channelType", item.channelType)
        return args
    }

    /**
     * Returns null for a null item. The title key is set only when the title is non-empty.
     * dataSource takes the title, or the source when the title is empty, so title "" with source
     * "news" gives no title key and dataSource "news".
     */
    fun createDetailBundle(item: HomeTemplate?): Bundle? {

        return item?.let {
            val args = Bundle()
            args.putInt("style", it.style)
            args.putString("channelType", it.channelType)

            var title: String? = it.title
            if (title?.isNotEmpty() == true) args.putString("title", title)

            if (title.isNullOrEmpty()) {
                title = it.source
            }
            if (title?.isNotEmpty() == true) args.putString("dataSource", title)

            val url = it.moreUrl
            if (url?.isNotEmpty() == true) args.putString("url", url)
            args
        }
    }

    /**
     * Puts secondary in place of the first bundle whose channelType equals its own. It returns
     * that index, or -1 when the list is null or empty, secondary is null, its channelType is
     * empty, or nothing matches. Null entries in the list are skipped.
     */
    fun replaceChannelBundle(secondary: Bundle?, channelList: MutableList<Bundle?>?): Int {
        var index = -1
        channelList?.let { list ->
            if (list.isEmpty().not() && secondary != null) {
                val channel = secondary.getString("channelType")
                var position = -1
                if (TextUtils.isEmpty(channel).not()) {
                    for (i in list.indices) {
                        val bundle = list[i]
                        if (bundle != null) {
                            if (channel == bundle.getString("channelType")) {
                                position = i
                                break
                            }
                        }
                    }
                }
                index = position
                if (-1 < index) {
                    list.set(index, secondary)
                }
            }
        }
        return index
    }

    /**
     * Returns the first template whose channelType equals type exactly, or null for a null or
     * empty list or when none matches.
     */
    fun findTemplateByType(type: String, items: MutableList<HomeTemplate>?): HomeTemplate? {
        items?.let { list ->
            if (list.isNotEmpty()) {
                for (item in list) {
                    item?.let {
                        if (type == it.channelType)
                            return it
                    }
                }
            }
        }
        return null
    }
}
