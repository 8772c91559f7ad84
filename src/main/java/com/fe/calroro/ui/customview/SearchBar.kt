/*
 * Wraps a search bar binding: a back tap on the logo, search from the icon or the keyboard's
 * search key, and a logo with a header color taken from SiteLogoInfo. All events go to the current
 * listener, which can be swapped at any time.
 */
package com.fe.calroro.ui.customview

import android.text.SpannableStringBuilder
import android.view.View
import android.view.inputmethod.EditorInfo
import com.fe.calroro.model.SiteLogoInfo
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.SearchBarBinding

class SearchBar(private val binding: SearchBarBinding,
                var listener: SearchListener) {
    interface SearchListener {
        fun onBackClick()
        fun onSearch(keyword: String)
        fun onEmptySearch()
    }

    val subTitle get() = binding.tvSubTitle

    fun setupListeners() {
        binding.logoView.setOnClickListener { listener.onBackClick() }

        binding.imgSearch.setOnClickListener { onConfirmClick() }

        // Returns true only for the search action; other keyboard actions get their default
        // handling.
        binding.editInputSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    onConfirmClick()
                    true
                }
                else -> false
            }
        }
    }

    private fun onConfirmClick() {
        // Any non-empty text is sent untrimmed, so "  " is reported through onSearch rather than
        // onEmptySearch.
        binding.editInputSearch.text.run {
            this.takeIf { !this.isNullOrEmpty() }?.let {
                listener.onSearch(it.toString())
            } ?: run {
                listener.onEmptySearch()
            }
        }
    }

    fun setSearchVisible(visible: Boolean) {
        binding.siteSearchGroup.visibility = when(visible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    fun setKeyword(shortcutKeyword : String) {
        binding.editInputSearch.setText(SpannableStringBuilder(shortcutKeyword))
    }

    /**
     * A null siteInfo or an empty logo hides the logo card.
     */
    fun bindSiteInfo(siteInfo: SiteLogoInfo?) {
        siteInfo?.let {
            if(!it.logo.isNullOrEmpty()) {
                provider.loadImage(it.logo, binding.imgSquareLogo)
                binding.logoView.visibility = View.VISIBLE
            } else {
                binding.logoView.visibility = View.GONE
            }

            // A null or empty headerColor leaves the card color unchanged. A color equal to
            // R.color.white is swapped for default_bsite_header_background, and other colors are
            // used as parsed.
            it.headerColor?.takeIf { headerColor -> headerColor.isNotEmpty() }?.let {
                val white = binding.root.context.resources.getColor(R.color.white)
                val color = ViewUtils.parseColorSafe(it)
                if (color != white) {
                    binding.logoView.setCardBackgroundColor(color)
                } else {
                    binding.logoView.setCardBackgroundColor(binding.root.context
                        .resources.getColor(R.color.default_bsite_header_background))
                }
            }
        } ?: run {
            binding.logoView.visibility = View.GONE
        }
    }

    private val provider by lazy { ImageLoader.getInstance() }

}
