/*
 * Shows chat search results, each as a card with a category, a description and a wrapping grid of
 * keyword chips. ListAdapter diffs the results with DIFF_CALLBACK. Every KeywordViewHolder owns
 * its own nested KeywordAdapter inside a flexbox RecyclerView, set up once when the holder is
 * created. Tapping a chip reports that single keyword through onKeywordClick, while tapping the
 * result card reports all its keywords, joined by commas, through onMoreClick.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.GtpSearchResult
import com.fe.calroro.model.KeywordViewType
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import app.binding.ComponentChatGtpBinding
import decoration.SpacingItemDecoration
import kotlin.jvm.internal.Ref
import util.DimenUtils

class KeywordResultAdapter(private val listener: KeywordClickListener) :
    ListAdapter<GtpSearchResult, RecyclerView.ViewHolder>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * Equality is used for both checks, so any change to a result replaces the row instead of
         * updating it in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GtpSearchResult>() {
            override fun areItemsTheSame(oldItem: GtpSearchResult, newItem: GtpSearchResult) =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: GtpSearchResult, newItem: GtpSearchResult) =
                oldItem == newItem
        }
    }

    interface KeywordClickListener {
        fun onKeywordClick(keyword:String)
        fun onMoreClick(keywords: String)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions and null items are skipped.
        if(position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                if (holder is KeywordViewHolder) {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ComponentChatGtpBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return KeywordViewHolder(binding)
    }

    inner class KeywordViewHolder(
        private val binding: ComponentChatGtpBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Declared above init so the lazy delegate exists before setupRecycler reads it; placed
         * below init, the delegate would still be null when init runs.
         */
        private val innerAdapter: KeywordAdapter by lazy {
            createInnerAdapter(this@KeywordResultAdapter)
        }

        private fun onKeywordsClick(adapter: KeywordResultAdapter,ref: Ref.ObjectRef<String>, v: View) {
            adapter.listener.onMoreClick(ref.element)
        }

        init {
            setupRecycler()
        }

        private fun setupRecycler() {
            with(binding.rvKeyword) {
                // Row direction with wrapping and start alignment lays keywords out left to right
                // and breaks onto new lines as the width runs out.
                val layoutManager = FlexboxLayoutManager(context).also {
                    it.flexDirection = FlexDirection.ROW
                    it.flexWrap = FlexWrap.WRAP
                    it.justifyContent = JustifyContent.FLEX_START
                }

                this.layoutManager = layoutManager

                innerAdapter.setViewType(KeywordViewType.GRID_WITH_ICON)

                // The inner list takes no part in nested scrolling, which leaves scrolling to the
                // outer list.
                isNestedScrollingEnabled = false

                adapter = innerAdapter

                addItemDecoration(
                    SpacingItemDecoration(
                        DimenUtils.dpToPx(0),
                        DimenUtils.dpToPx(0),
                        DimenUtils.dpToPx(5),
                        DimenUtils.dpToPx(5)
                    )
                )
            }
        }

        /**
         * Forwards a chip's keyword straight to the outer listener's onKeywordClick.
         */
        private fun createInnerAdapter(adapter: KeywordResultAdapter) =
            KeywordAdapter(object : KeywordAdapter.KeywordClickListener {
                override fun onKeywordSelected(keyword: String) {
                    adapter.listener.onKeywordClick(keyword)
                }
            })


        fun bind(result: GtpSearchResult?) {
            result?.let { r ->
                val adapter = this@KeywordResultAdapter

                // A null or blank category or desc leaves its text view as it was.
                r.category?.let { t -> t.takeIf { !it.isBlank() } }
                    ?.let { category ->
                        binding.tvChatCategory.text = category
                    }

                r.desc?.let { d -> d.takeIf { !it.isBlank() } }
                    ?.let { desc ->
                        binding.tvChatDesc.text = desc
                    }

                // Example: keywords ["tea", "milk", "sugar"] build "tea,milk,sugar"; null or empty
                // keywords leave "".
                val keywords = Ref.ObjectRef<String>().apply {
                    element = ""
                }

                // Comma-separated keywords passed on when the result is clicked
                r.keywords?.forEachIndexed { i, k ->
                    keywords.element += if (i == 0) {
                        k
                    } else {
                        ",${k}"
                    }
                }

                // No click listener is attached when there are no keywords to report.
                if (keywords.element.isNotBlank()) {
                    binding.resultView.setOnClickListener { v -> onKeywordsClick(adapter, keywords, v) }
                }

                // Passes the keyword list, possibly null, to the inner adapter and then forces a
                // full redraw of its rows.
                innerAdapter.submitList(r.keywords)
                innerAdapter.notifyDataSetChanged()
            }
        }


    }
}
