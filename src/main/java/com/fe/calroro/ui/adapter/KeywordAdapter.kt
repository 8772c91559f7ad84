/*
 * ListAdapter of keyword strings that uses one layout for all rows, chosen by the adapter-wide
 * KeywordViewType. GRID and GRID_WITH_ICON rows use a tag layout, and every other type uses a list
 * layout. Each holder sends taps to KeywordClickListener with the keyword it was bound to. The
 * optional textSize and tintColorRes from the constructor apply only to grid tags.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.KeywordViewType
import util.DimenUtils
import com.calroro.mobileapp.R
import app.binding.KeywordListItemBinding
import app.binding.KeywordTagItemBinding

class KeywordAdapter(
    private val listener: KeywordClickListener,
    private val textSize: Float? = null,
    private val tintColorRes: Int? = null
) : ListAdapter<String, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Defaults to LIST. setViewType issues no notification, so rows take the new type as they are
     * next created or rebound.
     */
    private var viewType: KeywordViewType = KeywordViewType.LIST

    fun setViewType(viewType: KeywordViewType) {
        this.viewType = viewType
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the same type, and onCreateViewHolder maps this ordinal back with
        // toKeywordViewType.
        return viewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips out-of-range positions instead of letting getItem throw.
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                if (holder is KeywordChipViewHolder) {
                    holder.bind(it)
                } else if (holder is KeywordGridViewHolder) {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val keywordViewType = KeywordViewType.toKeywordViewType(viewType)

        val viewHolder =
            when (keywordViewType) {
                // Both grid types share one layout; the holder keeps the type so that only
                // GRID_WITH_ICON adds the search icon.
                KeywordViewType.GRID, KeywordViewType.GRID_WITH_ICON -> {
                    val binding = KeywordTagItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    KeywordGridViewHolder(binding, keywordViewType)
                }

                else -> {
                    val binding = KeywordListItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    KeywordChipViewHolder(binding)
                }
            }

        return viewHolder
    }

    inner class KeywordGridViewHolder(
        private val binding: KeywordTagItemBinding, private val viewType: KeywordViewType
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(keyword: String) {
            binding.keyword.text = keyword
            binding.keyword.setOnClickListener { onKeywordClick(this@KeywordAdapter, keyword, it) }

            // tintColorRes is a colour resource id, resolved to a ColorStateList each bind.
            tintColorRes?.let {
                binding.keyword.backgroundTintList =
                    binding.root.context.resources.getColorStateList(it)
            }

            // Assigning textSize on a TextView sets the size in sp units.
            textSize?.let {
                binding.keyword.textSize = it
            }

            // Holders are created per view type, so a GRID holder never receives the icon and
            // needs no clearing.
            if (this.viewType == KeywordViewType.GRID_WITH_ICON) {
                // mutate() gives this row its own drawable, so the white tint does not change the
                // drawable other users load from the same resource.
                val searchIcon =
                    ContextCompat.getDrawable(
                        binding.root.context,
                        R.drawable.ic_svg_search
                    )?.mutate()

                searchIcon?.let {
                    it.setTint(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.white
                        )
                    )
                }
                binding.keyword.setCompoundDrawablesWithIntrinsicBounds(
                    searchIcon,
                    null,
                    null,
                    null
                )
                // 5 dp, converted to pixels for the gap between icon and text.
                binding.keyword.compoundDrawablePadding = DimenUtils.dpToPx(5)
            }
        }

        /**
         * Receives the keyword captured at bind time, so a recycled row reports its current text.
         */
        private fun onKeywordClick(adapter: KeywordAdapter, keyword: String, view: View) {
            adapter.listener.onKeywordSelected(keyword)
        }
    }

    inner class KeywordChipViewHolder(private val binding: KeywordListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(keyword: String) {
            binding.tvKeyword.text = keyword
            binding.tvKeyword.setOnClickListener { onKeywordClick(this@KeywordAdapter, keyword, it) }
        }

        private fun onKeywordClick(adapter: KeywordAdapter, keyword: String, view: View) {
            adapter.listener.onKeywordSelected(keyword)
        }
    }

    interface KeywordClickListener {
        fun onKeywordSelected(keyword: String)
    }

    companion object {
        /**
         * Plain string equality for both checks, so duplicate keywords are treated as the same
         * item.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }
}
