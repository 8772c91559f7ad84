/*
 * Drives an Activity's top header: logo, search field, status bar and header background color.
 * Colors come from a given BSite, from the default site stored in EncryptedPrefs, or from theme
 * resources, and the logo from the site, the stored site's logoMobile or a fixed fallback URL.
 * Searches reach SearchListener from the search icon or the keyboard's search action. bindEvents
 * resets the colors and registers an observer that repicks the logo on member-detail changes, so
 * calling applySite first lets bindEvents overwrite its colors and a later emission overwrite its
 * logo.
 */
package com.fe.calroro.ui.customview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.BSite
import com.fe.calroro.model.MemberInfoDetail
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.KeywordInputActivity
import com.fe.calroro.ui.activity.ActivityFactory
import com.fe.calroro.util.TrackingEvents
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.SearchViewBinding
import app.ui.attrs.LoginSession

/**
 * 接管 Activity 頂部 logo / 搜尋列 / 狀態列 / header 顏色的呈現與事件。
 */
class SiteHeaderController(
    private val activity: Activity,
    val vb: SearchViewBinding,
    private val boarderLayout: android.view.View,
    val listener: SearchListener,
) {
    /**
     * The session check, image loader and member info helper are created on first use, so
     * constructing the controller touches none of them.
     */
    private val helper by lazy { createHelper() }
    private val productProvider by lazy { createProductProvider() }
    private val userInfo by lazy { createUserInfo() }

    private fun createHelper() = LoginSession()
    private fun createProductProvider() = ImageLoader.getInstance()
    private fun createUserInfo() = UserInfoHelper.getOrCreate(activity)

    /**
     * Receives only non-empty keywords, from the search icon or the IME search action.
     */
    interface SearchListener {
        fun onSearchSubmitted(keyword: String)
    }

    private fun applyStatusBarResColor(colorRes: Int) {
        // Clearing translucency and enabling system bar background drawing are needed for
        // statusBarColor to take effect.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    private fun applyStatusBarColor(color: Int) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    private fun applyHeaderColor(headerColor: String?) {
        try {
            if (TextUtils.isEmpty(headerColor) && headerColor.isNullOrBlank()) {
                applyDefaultHeaderColor()
            } else {
                val white = vb.root.context.resources.getColor(R.color.white)
                val newColor = ViewUtils.parseColorSafe(headerColor!!)
                // If the site's color equals R.color.white, the default header color is used
                // instead, so this path never paints the header white.
                if (white != newColor) {
                    applyStatusBarColor(newColor)
                    boarderLayout.setBackgroundColor(newColor)
                    vb.root.setBackgroundColor(newColor)
                } else {
                    applyDefaultHeaderColor()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed; any colors applied before the failure stay.
            e.printStackTrace()
        }
    }

    private fun openHome(view: View) {
        val intent = ActivityFactory.getLaunchIntent(vb.root.context, ActivityFactory.Target.Home)
        intent.putExtra("com.fe.calroro.refresh", true)
        vb.root.context.startActivity(intent)
    }

    private fun openKeywordInput(view: View) {
        val intent = Intent(vb.root.context, KeywordInputActivity::class.java)
        vb.root.context.startActivity(intent)
    }

    private fun submitSearch(view: View) {
        // Empty text does nothing: no tracking and no listener call, and unlike the IME path the
        // keyboard is not hidden.
        if (vb.searchKeyword.text?.isNotEmpty() == true) {
            val keyword = vb.searchKeyword.text.toString()
            TrackingEvents.trackSearchKeyword(keyword)
            listener.onSearchSubmitted(keyword)
        }
    }

    private fun applyDefaultHeaderColor() {
        val color = vb.root.context.resources.getColor(R.color.default_bsite_header_background)
        applyStatusBarColor(color)
        boarderLayout.setBackgroundColor(color)
        vb.root.setBackgroundColor(color)
    }

    /**
     * Unlike loadLogo, this ignores any BSite logo, so each member-detail emission replaces a logo
     * that applySite set.
     */
    private fun updateLogo(detail: MemberInfoDetail?) {
        if (helper.isLoggedIn()) {
            val site = EncryptedPrefs.getDefaultSite()
            // An empty logoMobile counts as missing and falls back to the fixed URL.
            val logo = site?.logoMobile?.takeIf { it.isNotEmpty() }
            if (logo != null) {
                productProvider.loadSimpleImage(logo, vb.imgSquareLogo)
            } else {
                productProvider.loadSimpleImage(LOGO_IMAGE_URL, vb.imgSquareLogo)
            }
        } else if (detail?.isFetnet == true) {
            productProvider.showPlaceholder(R.drawable.friday_logo, vb.imgSquareLogo)
        } else {
            productProvider.loadSimpleImage(LOGO_IMAGE_URL, vb.imgSquareLogo)
        }
    }

    fun setSearchText(text: String) {
        // Setting text this way fires any TextWatcher added by bindSearchInput but never submits a
        // search.
        vb.searchKeyword.text = SpannableStringBuilder(text)
    }

    fun applyThemeHeader() {
        val themeHeader = EncryptedPrefs.getDefaultSite()?.headerColor
        // Unlike applyHeaderColor, there is no white check here, so a white stored color is
        // applied as is.
        if (themeHeader.isNullOrEmpty()) {
            applyStatusBarResColor(R.color.theme_color)
            boarderLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.theme_color))
            vb.root.setBackgroundColor(ContextCompat.getColor(activity, R.color.theme_color))
        } else {
            val parsed = ViewUtils.parseColorSafe(themeHeader)
            applyStatusBarColor(parsed)
            boarderLayout.setBackgroundColor(parsed)
            vb.root.setBackgroundColor(parsed)
        }
    }

    /**
     * 載入 / 切換 B-site logo 與 header_color：
     *  - site != null：以 [BSite.logo] 作為 logo URL、header_color 作為顏色
     *  - site == null：使用 theme 預設樣式
     */
    fun applySite(site: BSite?) {
        // The logo is loaded even for a null site, because loadLogo falls back on its own.
        loadLogo(site?.logo)
        if (site != null) {
            applyHeaderColor(site.headerColor)
        } else {
            applyThemeHeader()
        }
    }

    /** 清除搜尋列文字。 */
    fun clearSearchText() {
        vb.searchKeyword.text.clear()
    }

    /**
     * 載入 logo 圖片。由 [applySite] 呼叫。
     * 順序：傳入的 logo → default site 的 logoMobile → 預設 logo。
     */
    private fun loadLogo(logo: String?) {
        if (!logo.isNullOrEmpty()) {
            productProvider.loadSimpleImage(logo, vb.imgSquareLogo)
        } else if (helper.isLoggedIn()) {
            // 若 default site 有 logoMobile 則用之，否則用預設 logo
            val logoUrl = EncryptedPrefs.getDefaultSite()?.logoMobile
            if (!logoUrl.isNullOrEmpty()) {
                productProvider.loadSimpleImage(logoUrl, vb.imgSquareLogo)
            } else {
                productProvider.loadSimpleImage(LOGO_IMAGE_URL, vb.imgSquareLogo)
            }
        } else {
            // 一般
            val memberDetail = userInfo.getMemberDetail()
            if (memberDetail?.isFetnet == true) {
                productProvider.showPlaceholder(R.drawable.friday_logo, vb.imgSquareLogo)
            } else {
                productProvider.loadSimpleImage(LOGO_IMAGE_URL, vb.imgSquareLogo)
            }
        }
    }

    /**
     * @param focusable 為 true 時讓搜尋列取得焦點並加入 [watcher]。
     * @param watcher   focusable 為 true 時加入的輸入監聽。
     */
    fun bindSearchInput(focusable: Boolean = false, watcher: TextWatcher? = null) {
        if (focusable) {
            // isFocusable is changed only here and in bindEvents, so the later of the two calls
            // decides whether the field can be typed into.
            vb.searchKeyword.isFocusable = true
            vb.searchKeyword.requestFocus()
            // A non-null watcher is added on every call with focusable true, so repeated calls
            // stack listeners.
            watcher?.let { vb.searchKeyword.addTextChangedListener(it) }
        }
        // Set on every call, replacing the previous action listener, unlike the watchers above.
        vb.searchKeyword.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (v?.text?.isNotEmpty() == true) {
                    hideKeyboard()
                    listener.onSearchSubmitted(v.text.toString())
                }
                // The search action is consumed even when the text is empty; then nothing is
                // submitted and the keyboard is left as is.
                true
            } else {
                false
            }
        }
    }

    /** 隱藏鍵盤並清除搜尋列焦點。 */
    fun hideKeyboard() {
        // Focus is cleared before the window token is used; a missing InputMethodManager is
        // skipped.
        vb.searchKeyword.clearFocus()
        (vb.root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(vb.searchKeyword.windowToken, 0)
    }

    /**
     * @param focusable 為 false 時搜尋列不可輸入，點擊後開啟 [KeywordInputActivity]。
     */
    fun bindEvents(focusable: Boolean = false) {
        // The logo always opens Home, whatever the focusable value.
        vb.imgSquareLogo.setOnClickListener { openHome(it) }
        // With focusable true nothing is reset, so a click listener or non-focusable state from an
        // earlier call stays.
        if (!focusable) {
            vb.searchKeyword.isFocusable = false
            vb.searchKeyword.clearFocus()
            vb.searchKeyword.setOnClickListener { openKeywordInput(it) }
        }
        vb.imgSearch.setOnClickListener { submitSearch(it) }

        // Requires the binding's context to be a LifecycleOwner; otherwise this cast throws
        // ClassCastException.
        val lifecycleOwner = vb.root.context as LifecycleOwner
        // Each bindEvents call registers another observer, and each emission reloads the logo
        // through updateLogo.
        userInfo.memberDetailPrefs.observe(lifecycleOwner) { detail ->
            updateLogo(detail as MemberInfoDetail?)
        }

        // 每次 bindEvents 都重設 header 顏色與狀態列色。
        applyThemeHeader()
    }

    private companion object {
        /**
         * Fallback logo used by updateLogo and loadLogo when no site logo applies and the member
         * is not marked isFetnet.
         */
        const val LOGO_IMAGE_URL = "https://cdn.store.example/event/app/shop_logo.png"
    }
}
