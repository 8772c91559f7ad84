/*
 * Shows a chat history of question-and-answer items. Each row shows the user's question bubble
 * when the question is non-blank, and below it a nested vertical list of keyword results when
 * there are any. Each view holder owns one KeywordResultAdapter, which is set up when the holder
 * is created and refilled on every bind. Keyword and more-link clicks from that nested list go
 * unchanged to the listener passed to this adapter, so the host handles all of them through one
 * callback.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.LayoutSearchChatBinding
import com.fe.calroro.model.AskGtpResp
import com.calroro.mobileapp.R
import decoration.SpacingItemDecoration
import util.dp

class AskGtpAdapter(private val listener: KeywordResultAdapter.KeywordClickListener) : ListAdapter<AskGtpResp, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items are matched by full equality, so an item whose fields change counts as a different
         * item and is removed and reinserted rather than rebound in place.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AskGtpResp>() {
            override fun areItemsTheSame(oldItem: AskGtpResp, newItem: AskGtpResp): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: AskGtpResp, newItem: AskGtpResp): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutSearchChatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AskGtpViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for any position outside the current list, so getItem is only called
        // with an index that exists.
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            data?.let {
                when (holder) {
                    is AskGtpViewHolder -> {
                        holder.bind(data)
                    }
                }
            }
        }
    }

    inner class AskGtpViewHolder(private val binding: LayoutSearchChatBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Lazy, so the nested adapter is created on first use in setupRecyclerView. One instance
         * lives for the life of this holder across all rebinds.
         */
        private val adapter by lazy { KeywordResultAdapter(KeywordListenerForwarder()) }

        init {
            // Runs once per holder, so the layout manager and the 10dp bottom spacing decoration
            // are added only once even though bind runs many times.
            setupRecyclerView()
        }

        private fun setupRecyclerView() {
            binding.rvChatItem.apply {
                layoutManager = LinearLayoutManager(binding.root.context)
                isNestedScrollingEnabled = false
                addItemDecoration(SpacingItemDecoration(0.dp, 0.dp, 0.dp, 10.dp))
                adapter = this@AskGtpViewHolder.adapter
            }
        }

        fun bind(data: AskGtpResp?) {
            if (data == null) return
            // A null or blank question hides the whole user bubble. Otherwise the bubble shows
            // with a fixed sender label, a tinted background and no time.
            data.question
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    binding.userChatView.root.visibility = View.VISIBLE
                    binding.userChatView.tvChatName.text = "我"
                    binding.userChatView.tvChatMessage.text = it
                    binding.userChatView.tvChatMessage.setBackgroundTintList(binding.root.context.resources.getColorStateList(R.color.blue_acddf4))
                    binding.userChatView.tvChatTime.visibility = View.GONE
                }
                ?: run {
                    binding.userChatView.root.visibility = View.GONE
                }
            // A null or empty result list hides the nested list. Otherwise the results are
            // submitted and the whole nested list is redrawn.
            data.searchResult
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    adapter.submitList(it)
                    adapter.notifyDataSetChanged()
                    binding.rvChatItem.visibility = View.VISIBLE
                }
                ?: run {
                    binding.rvChatItem.visibility = View.GONE
                }
        }

        private inner class KeywordListenerForwarder : KeywordResultAdapter.KeywordClickListener {
            override fun onKeywordClick(keyword: String) {
                // 轉接器：將點擊事件轉交給外部 Adapter 的監聽器
                this@AskGtpAdapter.listener.onKeywordClick(keyword)
            }

            override fun onMoreClick(keyword: String) {
                this@AskGtpAdapter.listener.onMoreClick(keyword)
            }
        }

    }

}
