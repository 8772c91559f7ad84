/*
 * Binds paged campaign rows into cards built from BannerCampaignPersonalBinding, with a single
 * view type. PagingDataAdapter supplies items through DIFF_CALLBACK, and onCreateViewHolder
 * inflates one card per CampaignViewHolder. bind then fills in the name, the styled ticket title,
 * the condition, the date, the extra-campaign title and the product image, hiding each view whose
 * source value is null or empty. The shared campaigns list decides whether the action label reads
 * as claimed. A card click forwards a non-empty campaign URL to the CampaignClickListener passed
 * in.
 */
package com.fe.calroro.ui.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import app.binding.BannerCampaignPersonalBinding

class CampaignAdapter3(val listener: CampaignClickListener, val ticketEnabled: Boolean? = false) :
    PagingDataAdapter<CampaignInfo, RecyclerView.ViewHolder>(
        DIFF_CALLBACK
    ) {

    companion object {
        /**
         * Both checks use CampaignInfo equality, so an item whose fields change compares as a
         * different item, and DiffUtil reports a removal plus an insertion rather than an in-place
         * change.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CampaignInfo>() {
            override fun areItemsTheSame(oldItem: CampaignInfo, newItem: CampaignInfo): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(
                oldItem: CampaignInfo,
                newItem: CampaignInfo
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * Receives a campaign's URL when its card is clicked; onCardClick never calls it with a null
     * or empty string.
     */
    interface CampaignClickListener {
        fun onUrlClick(url: String)
    }

    /**
     * bind looks up campaigns here by id to choose the claimed or unclaimed label, and null counts
     * as no match. Assigning it rebinds nothing, so rows already on screen keep their label until
     * they are bound again.
     */
    var campaigns: List<CampaignInfo>? = null

    /**
     * Fetched on the first image load and then reused by every holder of this adapter.
     */
    private val imageLoader by lazy {
        ImageLoader.getInstance()
    }

    private fun newColorSpan(color: Int) = ForegroundColorSpan(color)

    /**
     * Resolves strings through the application context, so bind needs no view context for the
     * fallback labels.
     */
    private fun getText(@StringRes id: Int) = App.appContext.getString(id)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With placeholders enabled, PagingDataAdapter returns null for positions not yet loaded,
        // and such a holder is left as it was.
        val item = getItem(position)
        item?.let {
            if (holder is CampaignViewHolder) {
                holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = BannerCampaignPersonalBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Only one view type exists, so every row gets a CampaignViewHolder; inflating with
        // attachToRoot false lets RecyclerView add the view itself.
        return CampaignViewHolder(binding)
    }

    inner class CampaignViewHolder(
        private val binding: BannerCampaignPersonalBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun onCardClick(item: CampaignInfo, adapter: CampaignAdapter3, v: View) {
            // An empty URL is turned into null here, so both null and empty skip the listener.
            item.url?.let { u ->
                if (u.length > 0) {
                    u
                } else {
                    null
                }
            }?.let { url -> adapter.listener.onUrlClick(url) }
        }

        fun bind(item: CampaignInfo?) {
            item?.let {
                val adapter = this@CampaignAdapter3
                // discountView is hidden on every bind, and nothing in this adapter shows it
                // again.
                binding.discountView.visibility = GONE

                // Only an explicit true stretches the card to MATCH_PARENT in both directions;
                // false and null keep the inflated layout parameters.
                adapter.ticketEnabled.takeIf { it == true }?.let {
                    val param = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    binding.root.layoutParams = param
                }

                // The campaign counts as claimed when it (and its extra campaign, if any) is in the list
                val showTest = it.extraCampaign?.firstOrNull()
                // Example: with extraCampaign ["B"] and item id "A", campaigns must hold both A
                // and B; if the first extra id is null or empty, only A is checked.
                val isAvailable = when (!showTest.isNullOrEmpty()) {
                    true -> {
                        adapter.campaigns?.firstOrNull { c -> c.id == it.id } != null
                                && adapter.campaigns?.firstOrNull { c -> c.id == showTest } != null
                    }
                    false -> {
                        adapter.campaigns?.firstOrNull { c -> c.id == it.id } != null
                    }
                }
                // Unclaimed rows show ticketType.msg, falling back to campaign_get_coupon; claimed
                // rows show claimedMsg, falling back to campaign_coupon_draw_before.
                binding.tvGo.text = if (!isAvailable) it.ticket?.ticketType?.msg
                    ?: adapter.getText(R.string.campaign_get_coupon) else it.ticket?.ticketType?.claimedMsg
                    ?: adapter.getText(R.string.campaign_coupon_draw_before)

                // Set on every bind, so a recycled holder's click always refers to the item now
                // shown.
                binding.root.setOnClickListener { v -> onCardClick(it, adapter, v) }

                // The let that sets the text returns Unit, which is non-null, so the elvis branch
                // runs only for a null or empty name.
                it.name?.let { t ->
                    t.takeIf { it.length > 0 }
                }?.let { name -> binding.tvCampaignName.text = name }?.also { _ ->
                    binding.tvCampaignName.visibility = VISIBLE
                } ?: kotlin.run {
                    binding.tvCampaignName.visibility = GONE
                }

                // The ticket title is styled only when content, highlightPos and highlightLength
                // are all present; otherwise the title view is hidden.
                it.ticket?.title?.let { item ->
                    if (item.content.isNullOrEmpty() || item.highlightLength == null || item.highlightPos == null) {
                        null
                    } else {
                        item
                    }
                }?.let { item ->
                    try {
                        val ssb = SpannableStringBuilder()
                        ssb.append(item.content)

                        // The whole text is colored ltorange first, and the spans below then
                        // enlarge part of it.
                        ssb.setSpan(
                            adapter.newColorSpan(App.appContext.getColor(R.color.ltorange)),
                            0,
                            item.content?.length!!,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )

                        // Example: content of 12 characters with highlightPos 5 and
                        // highlightLength 3 gives end 8, so characters 5 to 7 are drawn 1.5 times
                        // larger. A range past the content length makes setSpan throw, which lands
                        // in the catch below.
                        val end = item.highlightPos!! + item.highlightLength!!
                        ssb.setSpan(
                            RelativeSizeSpan(1.5f),
                            item.highlightPos,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        ssb.setSpan(
                            adapter.newColorSpan(
                                App.appContext.getColor(R.color.ltorange)
                            ),
                            item.highlightPos,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding.tvCampaignTitle.text = ssb
                        binding.tvCampaignTitle.visibility = VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } ?: kotlin.run {
                    binding.tvCampaignTitle.visibility = GONE
                }


                // Plain let lets a null ticket and a null condition reach the same takeIf check. A
                // non-empty condition sets tvCampaignCondition and shows leftView; a missing or
                // empty one hides leftView.
                it.ticket?.condition
                    .let { d ->
                        d?.takeIf { it.length > 0 }
                    }?.let { c ->
                        binding.tvCampaignCondition.text = c
                    }?.also {
                        binding.leftView.visibility = VISIBLE
                    } ?: kotlin.run {
                        binding.leftView.visibility = GONE
                    }


                // Same pattern for the date: tvCampaignDate shows only when effectiveDateAndTime
                // is non-empty.
                it.ticket?.effectiveDateAndTime
                    .let { d ->
                        d?.takeIf { it.length > 0 }
                    }?.let { d ->
                        binding.tvCampaignDate.text = d
                    }?.also {
                        binding.tvCampaignDate.visibility = VISIBLE
                    } ?: kotlin.run {
                        binding.tvCampaignDate.visibility = GONE
                    }

                // Missing content, highlightPos or highlightLength, or a range outside content,
                // hides tvLbTitle and the divider.
                it.extraCampaignTitle?.let { item ->
                    try {
                    val ssb = SpannableStringBuilder()
                    ssb.apply {
                        ssb.append(item.content)

                        // The base color here is black, and the highlighted range is recolored
                        // friday_theme and enlarged 1.5 times.
                        setSpan(
                            adapter.newColorSpan(
                                App.appContext.getColor(
                                    R.color.black_000000
                                )
                            ),
                            0, item.content?.length!!, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        val end = item.highlightPos!! + item.highlightLength!!

                        setSpan(
                            RelativeSizeSpan(1.5f),
                            item.highlightPos,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            adapter.newColorSpan(
                                App.appContext.getColor(
                                    R.color.friday_theme
                                )
                            ),
                            item.highlightPos,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                    }

                    // Title and divider are shown together and hidden together in every branch.
                    binding.tvLbTitle.text = ssb
                    binding.tvLbTitle.visibility = VISIBLE
                    binding.divider.visibility = VISIBLE
                    } catch (e: Exception) {
                        e.printStackTrace()
                        binding.tvLbTitle.visibility = GONE
                        binding.divider.visibility = GONE
                    }
                } ?: kotlin.run {
                    binding.tvLbTitle.visibility = GONE
                    binding.divider.visibility = GONE
                }

                // With a null or empty URL, imgProduct shows the placeholder.
                it.presentProductImg?.let { u ->
                    u.takeIf { it.length > 0 }
                }?.let { u ->
                    adapter.imageLoader.loadImageWithPlaceholder(
                        u,
                        R.drawable.default_brand_logo,
                        binding.imgProduct
                    )
                    // Unit keeps the let result non-null, so the elvis fallback below does not
                    // also run after a load request.
                    Unit
                } ?: binding.imgProduct.setImageResource(R.drawable.default_brand_logo)
            }


        }

    }
}
