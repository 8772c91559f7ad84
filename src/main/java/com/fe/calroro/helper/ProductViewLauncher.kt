/*
 * Starts the product view screen, given either a product id or a URL whose query holds one.
 * startProductView collects selected keys from the caller's extras, the channel data, the pid and
 * display fields into one Bundle, and launches the target from ActivityFactory only when that
 * Bundle is not empty. openProduct is the same call with only a pid.
 */
package com.fe.calroro.helper

import android.content.Context
import android.content.Intent
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.text.TextUtils
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.activity.ActivityFactory
import com.google.gson.Gson

class ProductViewLauncher(
    private val context: Context
) {
    /**
     * Gson is built only on the first call to getGson, which here happens only when a site is
     * passed.
     */
    private val gsonLazy = lazy { createGson() }
    private fun createGson(): Gson = Gson()

    fun getGson(): Gson = gsonLazy.value

    /**
     * 無特別追蹤資訊的簡單開啟
     */
    fun openProduct(pid: String?) {
        startProductView(pid)
    }

    fun startProductView(
        pid: String?,
        url: String? = null,
        extra: String? = null,
        site: BSite? = null,
        channelData: String? = null,
        name: String? = null,
        image: String? = null,
        doComparePrice: Boolean = false,
        extras: Bundle? = null
    ) {
        val bundle = Bundle()
        // Because this block always writes event_lottery_id and bsite_logo_display, any non-null
        // extras makes the bundle non-empty and the screen launches even with no pid or URL.
        extras?.let {
            val source = it.getString("aiDiscountSource")
            // getInt returns 0 when the key is absent, so 0 is copied through in that case.
            val eventLotteryId = it.getInt("event_lottery_id")
            it.getSerializable("searchTextInfo")?.let { info ->
                bundle.putSerializable("searchTextInfo", info)
            }
            it.getSerializable("bsite_display")?.let { display ->
                bundle.putSerializable("bsite_display", display)
            }
            // These two flags are copied only when true, so a false or missing value leaves the
            // key out.
            val accessRestricted = it.getBoolean("accessRestricted")
            if (accessRestricted) {
                bundle.putBoolean("accessRestricted", accessRestricted)
            }
            val productHiddenPrice = it.getBoolean("productHiddenPrice")
            if (productHiddenPrice) {
                bundle.putBoolean("productHiddenPrice", productHiddenPrice)
            }
            // Stored as a serializable Boolean, false when the key is absent.
            bundle.putSerializable("bsite_logo_display", it.getBoolean("bsite_logo_display"))
            bundle.putInt("event_lottery_id", eventLotteryId)
        }

        // An empty string is treated like null and not stored.
        channelData?.takeIf {
            it.isNotEmpty()
        }?.let {
            bundle.putString("channelData", it)
        }

        // A non-empty pid wins over url, and url is read only when pid is null or empty.
        if (!TextUtils.isEmpty(pid)) {
            bundle.putString("pid", pid)
        } else if (!TextUtils.isEmpty(url)) {
            val sanitizer = UrlQuerySanitizer()
            sanitizer.allowUnregisteredParamaters = true
            // For example, a URL ending in "?pid=123" gives pid "123".
            sanitizer.parseUrl(url)
            bundle.putString("pid", sanitizer.getValue("pid"))
        }

        // An empty bundle means there was no pid, no URL, no extras and no channel data, so
        // nothing is launched.
        if (!bundle.isEmpty) {
            bundle.putBoolean("productDoComparePrice", doComparePrice)
            bundle.putString("name", name)
            bundle.putString("image", image)
            site?.let {
                bundle.putString("bSite", getGson().toJson(it))
            }

            val intent: Intent = ActivityFactory.getLaunchIntent(
                context,
                ActivityFactory.Target.ProductView
            )

            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
