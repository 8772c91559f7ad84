/*
 * RecyclerView adapter that shows each ActivePeriod as a title line and a subtitle line, each
 * coloured through a span. setItems swaps the list that getItemCount and bindItem read, and issues
 * no change notification itself. onBindViewHolder hands each position to bindItem, which calls the
 * holder's bind. Both lines go through the same buildTitleText helper with different base colours
 * and the same highlight colour.
 */
package com.fe.calroro.ui.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.ActivePeriod
import com.fe.calroro.model.CampaignTicketTitle
import com.calroro.mobileapp.R
import app.binding.InstallmentPeriodItemBinding

class ActivePeriodAdapter : RecyclerView.Adapter<ActivePeriodAdapter.ActivePeriodViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private var datas: List<ActivePeriod> = emptyList()
    fun setItems(items: List<ActivePeriod>) {
        datas = items
    }

    class ActivePeriodViewHolder(private val binding: InstallmentPeriodItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * content and subContent each get their own builder; a null field leaves that TextView
         * with empty text.
         */
        fun bind(item: ActivePeriod) {
            // 使用 Spannable 處理標籤顏色與內容
            binding.textInstallmentTitle.text = buildTitleText(
                item.content,
                ContextCompat.getColor(binding.root.context, R.color.black_000000),
                ContextCompat.getColor(binding.root.context, R.color.hiiir_red)
            )

            binding.textInstallmentSubtitle.text = buildTitleText(
                item.subContent,
                ContextCompat.getColor(binding.root.context, R.color.gray_969aa6),
                ContextCompat.getColor(binding.root.context, R.color.hiiir_red)
            )
        }

        /**
         * Colours the whole text with defaultColor, then lays highlightColor over [highlightPos,
         * highlightPos + highlightLength) when that range is valid. Example: content of length 10,
         * pos 2, length 3 gives a highlight on 2..5; pos 8, length 5 gives end 13, which is past
         * 10, so only the default colour is applied.
         */
        private fun buildTitleText(
            titleInfo: CampaignTicketTitle?,
            defaultColor: Int,
            highlightColor: Int
        ): SpannableStringBuilder {
            val spannable = SpannableStringBuilder()
            // 處理 null 值的情況
            if (titleInfo == null) {
                return spannable // 返回空的 Spannable
            }

            spannable.append(titleInfo.content)
            // 設置整體內容顏色
            spannable.setSpan(
                ForegroundColorSpan(defaultColor),
                0,
                titleInfo.content?.length ?: 0,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            // 設置高亮部分顏色
            val highlightStart = titleInfo.highlightPos ?: 0
            // A null position counts as 0 and a null length as 0, so a missing length always
            // yields end == start and no highlight.
            val highlightEnd =
                highlightStart + (titleInfo.highlightLength ?: 0)
            // end > start needs a positive length, and end <= content length keeps the span inside
            // the text.
            if (highlightEnd > highlightStart && highlightEnd <= (titleInfo.content?.length ?: 0)) {
                spannable.setSpan(
                    ForegroundColorSpan(highlightColor),
                    highlightStart,
                    highlightEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            return spannable
        }
    }

    fun bindItem(holder: ActivePeriodViewHolder, position: Int) {
        // Indexes datas directly, so position must be below datas.size.
        holder.bind(datas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivePeriodViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding = InstallmentPeriodItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ActivePeriodViewHolder(binding)
    }

    override fun getItemCount(): Int = datas.size

    override fun onBindViewHolder(holder: ActivePeriodViewHolder, position: Int) {
        bindItem(holder, position)
    }
}
