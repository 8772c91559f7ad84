/*
 * Turns a GiftDescription into an ordered list of rows for a vertical list: a hint row, one row
 * per gift promotion, a divider, and a titled description row when there is one. The list is set
 * up once in init, and every bind submits a fresh row list.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.ui.adapter.GiftDetailAdapter
import com.fe.calroro.ui.adapter.GiftDetailAdapter.GiftDetailItem
import com.fe.calroro.ui.fragment.ProductGiftFragment.GiftDescription
import com.calroro.mobileapp.R

class GiftDetailViewHolder(itemView: View?) : BaseViewHolder(itemView) {

    private lateinit var detailList: RecyclerView

    private val adapter by lazy { GiftDetailAdapter() }

    init {
        findViews()
    }

    override fun setData(data: Any?) {
        // This is a non-null cast, so a null value throws.
        bindGiftDescription(data as GiftDescription)
    }

    fun bindGiftDescription(giftDescription: GiftDescription) {
        super.setData(giftDescription)

        val details = mutableListOf<GiftDetailItem>()
        val hintMessage = giftDescription.hintMessage ?: ""
        // The hint row is always added; a null hint shows as empty text.
        details.add(GiftDetailItem.HintMessage(hintMessage))

        giftDescription.giftPromotionList
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                details.add(GiftDetailItem.Products(it))
            }

        // The divider is always present, even when there are no promotions and no description.
        details.add(GiftDetailItem.Divider)

        // For example, a null hint, two promotions and a blank description give the rows hint(""),
        // products, products, divider.
        giftDescription.promotionDescription
            ?.takeIf { it.isNotBlank() }
            ?.let {
                val descLabel = getString(R.string.promotion_description)
                details.add(GiftDetailItem.TitleDescription(
                    title = descLabel,
                    description = it
                ))
            }

        adapter.submitList(details)
    }

    protected fun findViews() {
        detailList = view.findViewById(R.id.rvGiftDetail)

        detailList.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = getAdapter()
        }
    }

    @JvmName("provideAdapter")
    private fun getAdapter(): GiftDetailAdapter {
        return adapter
    }
}
