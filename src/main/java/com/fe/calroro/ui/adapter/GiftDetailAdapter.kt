/*
 * Shows a list of GiftDetailItem rows in a RecyclerView, using a separate layout for each kind of
 * row. getItemViewType maps each item subclass to a GiftDetailType id. onCreateViewHolder inflates
 * the binding that matches that id, and onBindViewHolder passes the item to the holder's bind,
 * which casts it and fills the views. A Products row holds a nested list whose adapter is created
 * once per holder; each bind then submits that row's gift products. List updates are diffed by
 * full item equality.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.elveno.BaseViewHolder
import com.fe.calroro.ui.fragment.ProductGiftFragment
import com.fe.calroro.util.HtmlUtils
import app.binding.ComponentGiftPromotionBinding
import app.binding.DefaultEmptyLayoutBinding
import app.binding.HintMessageBinding
import app.binding.ItemListDividerBinding
import app.binding.TitleDescriptionBinding

class GiftDetailAdapter : ListAdapter<GiftDetailAdapter.GiftDetailItem, BaseViewHolder>(diffCallback) {

    companion object {
        /**
         * Both checks use data class equality. So an item whose fields change counts as a
         * different item: DiffUtil removes the old row and inserts a new one rather than rebinding
         * it in place. Divider is a single object, so every Divider entry compares equal.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<GiftDetailItem>() {
            override fun areItemsTheSame(oldItem: GiftDetailItem, newItem: GiftDetailItem): Boolean {
                return isSameItem(oldItem, newItem)
            }

            override fun areContentsTheSame(oldItem: GiftDetailItem, newItem: GiftDetailItem): Boolean {
                return isSameContent(oldItem, newItem)
            }

            fun isSameItem(oldItem: GiftDetailItem, newItem: GiftDetailItem): Boolean {
                return oldItem == newItem
            }

            fun isSameContent(oldItem: GiftDetailItem, newItem: GiftDetailItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * These ids double as RecyclerView view types and must stay distinct so onCreateViewHolder
     * picks the right holder. UNKNOWN (-1) covers any item that matches no branch.
     */
    enum class GiftDetailType(val id: Int) {
        UNKNOWN(-1),
        HINT_MESSAGE(0),
        TITLE_DESCRIPTION(1),
        PRODUCTS(2),
        DIVIDER(3)
    }

    override fun getItemViewType(position: Int): Int {
        return when (val item = getItem(position)) {
            is GiftDetailItem.HintMessage ->
                GiftDetailType.HINT_MESSAGE.id

            is GiftDetailItem.TitleDescription ->
                GiftDetailType.TITLE_DESCRIPTION.id

            is GiftDetailItem.Products ->
                GiftDetailType.PRODUCTS.id

            is GiftDetailItem.Divider ->
                GiftDetailType.DIVIDER.id

            else -> GiftDetailType.UNKNOWN.id
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Binds only when the position lies inside the current list. Otherwise the holder keeps
        // whatever it showed before.
        if (position < itemCount && itemCount > 0)
            holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // viewType values come from getItemViewType. Any value not listed here, such as -1, gets
        // the empty layout.
        return when (viewType) {
            GiftDetailType.HINT_MESSAGE.id ->
                HintMessageViewHolder(
                    HintMessageBinding.inflate(inflater, parent, false)
                )
            GiftDetailType.TITLE_DESCRIPTION.id ->
                TitleDescriptionViewHolder(
                    TitleDescriptionBinding.inflate(inflater, parent, false)
                )
            GiftDetailType.PRODUCTS.id ->
                ProductsViewHolder(
                    ComponentGiftPromotionBinding.inflate(inflater, parent, false)
                )
            GiftDetailType.DIVIDER.id ->
                DividerViewHolder(
                    ItemListDividerBinding.inflate(inflater, parent, false)
                )
            else ->
                UnknownViewHolder(
                    DefaultEmptyLayoutBinding.inflate(inflater, parent, false)
                )
        }
    }

    inner class HintMessageViewHolder(private val binding: HintMessageBinding) : BaseViewHolder(binding.root) {
        override fun bind(data: Any?) {
            // The cast throws if data is null or not a GiftDetailItem. A GiftDetailItem of another
            // subclass passes the cast and is then ignored by the is check in bindHintMessage.
            bindHintMessage(data as GiftDetailItem)
        }

        override fun clear() {

        }

        fun bindHintMessage(data: GiftDetailItem) {
            if (data is GiftDetailItem.HintMessage) {
                binding.tvHintMessage.text = data.message
            }
        }
    }

    inner class TitleDescriptionViewHolder(private val binding: TitleDescriptionBinding) : BaseViewHolder(binding.root) {
        override fun bind(data: Any?) {
            bindTitleDescription(data as GiftDetailItem)
        }

        override fun clear() {

        }

        fun bindTitleDescription(data: GiftDetailItem) {
            if (data is GiftDetailItem.TitleDescription) {
                binding.tvTitle.text = data.title
                // Show the description only when it has visible content
                data.description.takeIf { it.isNotBlank() }?.also {
                    binding.tvDescription.text = with(HtmlUtils) { it.parseHtml() }
                    binding.tvDescription.visibility = View.VISIBLE
                } ?: let {
                    binding.tvDescription.visibility = View.GONE
                }
            }
        }
    }

    inner class ProductsViewHolder(private val binding: ComponentGiftPromotionBinding) : BaseViewHolder(binding.root) {
        /**
         * The nested list is set up once when the holder is created, so each later bind only swaps
         * the submitted list on the same adapter.
         */
        init {
            setupRecycler(binding.rvGiftProduct)
        }

        override fun bind(data: Any?) {
            bindProducts(data as GiftDetailItem)
        }

        override fun clear() {

        }

        private fun setupRecycler(view: RecyclerView) {
            view.tag = "tag.com.fe.calroro.ui.adapter.rvLandingAi"
            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = GiftRuleAdapter()
        }

        fun bindProducts(data: GiftDetailItem) {
            if (data is GiftDetailItem.Products) {
                // The as? cast gives null if the nested adapter is not a GiftRuleAdapter, and then
                // no list is submitted.
                binding.tvPromotionTitle.text = data.giftPromotionItem.rule
                (binding.rvGiftProduct.adapter as? GiftRuleAdapter)?.submitList(data.giftPromotionItem.giftProductList)
            }
        }
    }

    /**
     * The divider layout carries no data, so binding does nothing beyond the cast.
     */
    inner class DividerViewHolder(vb: ItemListDividerBinding) : BaseViewHolder(vb.root) {

        override fun bind(data: Any?) {
            bindDivider(data as GiftDetailItem)
        }

        override fun clear() {

        }

        fun bindDivider(data: GiftDetailItem) {

        }
    }

    /**
     * Holder for the UNKNOWN view type. It shows an empty layout and binds nothing.
     */
    inner class UnknownViewHolder(vb: DefaultEmptyLayoutBinding) : BaseViewHolder(vb.root) {

        override fun bind(data: Any?) {
            bindUnknown(data as GiftDetailItem)
        }

        override fun clear() {

        }

        fun bindUnknown(data: GiftDetailItem) {

        }
    }

    /**
     * The sealed hierarchy lets getItemViewType check each kind of row. Data classes give the
     * value equality that diffCallback relies on.
     */
    sealed class GiftDetailItem {
        data class HintMessage(val message: String) : GiftDetailItem()

        data class TitleDescription(val title: String, val description: String) : GiftDetailItem()

        data class Products(val giftPromotionItem: ProductGiftFragment.GiftPromotionItem) : GiftDetailItem()

        object Divider : GiftDetailItem()
    }

}
