/*
 * Adapts a list of ProductAdditionVO entries to one of three row layouts, chosen adapter-wide by
 * the public viewType field. getItemViewType reports that field's ordinal, onCreateViewHolder maps
 * it back through Type.fromViewType to inflate a grid, list or V3 grid holder, and
 * onBindViewHolder hands each entry to the holder's bind. The grid and list holders render the
 * entry's v2 product (price, image, sold-out status), while the V3 holder renders the v3 variant
 * with add, increase and reduce buttons. Quantity changes are written onto the variant object
 * itself and reported through OnAdditionalItemClickListener.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.binding.AdditionalGridItemBinding
import app.binding.AdditionalV3GridItemBinding
import app.binding.ItemAdditionalListBinding
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.model.ProductAdditionVO
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.CommonUtils
import com.calroro.mobileapp.R
import holder.ProductViewHolder

class ProductAdditionalListAdapter(
    val onItemClick: OnAdditionalItemClickListener
) : ListAdapter<ProductAdditionVO, ProductViewHolder>(DIFF_CALLBACK) {

    /**
     * Image loader shared by every holder, fetched once on first use.
     */
    private val provider: ImageLoader by lazy { ImageLoader.getInstance() }

    /**
     * Every row uses this layout, so set it before items are bound; holders already created keep
     * their layout until RecyclerView rebinds them under the new type.
     */
    var viewType: Type = Type.Grid

    companion object {

        /**
         * Two entries count as the same row when both their v2 and v3 are equal; only then is the
         * full equality check used to decide whether the row must be rebound.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProductAdditionVO>() {
            override fun areItemsTheSame(
                oldItem: ProductAdditionVO,
                newItem: ProductAdditionVO
            ): Boolean {
                return oldItem.v2 == newItem.v2 && oldItem.v3 == newItem.v3
            }

            override fun areContentsTheSame(
                oldItem: ProductAdditionVO,
                newItem: ProductAdditionVO
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Callbacks the holders fire: onItemClicked on a row or image tap, onQuantityChanged after a
     * V3 holder has already changed the variant's quantity locally.
     */
    interface OnAdditionalItemClickListener {
        fun onQuantityChanged(variant: ProductVariant, quantity: Int)
        fun onItemClicked(item: ProductAdditionVO)
    }


    enum class Type {
        Grid, List, Grid_V3;

        companion object {
            /**
             * Matches by ordinal, so 0 gives Grid, 1 List and 2 Grid_V3, while null or any other
             * number such as 5 falls back to List.
             */
            fun fromViewType(viewType: Int?): Type {
                return values().firstOrNull { it.ordinal == viewType } ?: List
            }
        }
    }

    /**
     * The position is ignored, so every row reports the same type.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType.ordinal
    }

    inner class GridViewHolder(
        private val binding: AdditionalGridItemBinding
    ) : ProductViewHolder(binding.root) {

        /**
         * Visibility is written only when it differs from the current value, and the status text
         * is set only when the sold-out group is shown.
         */
        private fun updateSoldOutStatus(item: ProductAdditionItem) {
            val shouldBeVisible = if (item.isSoldOut == true) View.VISIBLE else View.GONE
            binding.groupAdditionalStatus.apply {
                if (visibility != shouldBeVisible) {
                    visibility = shouldBeVisible
                }
            }
            if (shouldBeVisible == View.VISIBLE) {
                binding.tvAdditionalStatus.setText(R.string.replenish_the_stock)
            }
        }

        override fun bind(item: Any?) {
            bindItem(item as ProductAdditionVO?)
        }

        override fun clear() {
        }

        /**
         * A null entry or a null v2 leaves the recycled views as they were, including the previous
         * click listener.
         */
        fun bindItem(vo: ProductAdditionVO?) {
            vo ?: return
            val product = vo.v2
            if (product != null) {
                // A null memberPrice sets the price text to null, which clears it.
                binding.tvPrice.text = product.memberPrice?.let { CommonUtils.formatAmount(it.toLong(), true) }
                provider.loadCropImage(
                    product.images?.firstOrNull() ?: "",
                    R.drawable.default_ic_glide,
                    binding.imgAdditional
                )
                updateSoldOutStatus(product)
                binding.root.setOnClickListener {
                    onItemClick.onItemClicked(vo)
                }
            }
        }
    }

    inner class ListViewHolder(
        private val binding: ItemAdditionalListBinding
    ) : ProductViewHolder(binding.root) {

        /**
         * Null views are skipped and visibility is written only on change.
         */
        private fun setViewVisibility(visibility: Int, v: View?) {
            v?.let { if (it.visibility != visibility) it.visibility = visibility }
        }

        private fun updateSoldOutStatus(item: ProductAdditionItem) {
            val shouldBeVisible = if (item.isSoldOut == true) View.VISIBLE else View.GONE
            setViewVisibility(shouldBeVisible, binding.groupAdditionalStatus)

            if (shouldBeVisible == View.VISIBLE) {
                binding.tvAdditionalStatus.setText(R.string.replenish_the_stock)
            }
        }

        override fun bind(item: Any?) {
            bindItem(item as ProductAdditionVO?)
        }

        override fun clear() {
        }

        /**
         * Returns early when the entry or its v2 is null, leaving the recycled row untouched.
         */
        fun bindItem(vo: ProductAdditionVO?) {
            vo ?: return
            val product = vo.v2 ?: return

            with(binding) {
                provider.loadCropImage(
                    product.images?.firstOrNull(),
                    R.drawable.default_ic_glide,
                    binding.imgAdditional
                )

                // An empty or null name leaves whatever text the recycled view already shows.
                product.name.also { name ->
                    if (name?.isNotEmpty() == true) {
                        tvName.text = name
                    }
                }

                product.memberPrice?.takeIf { it > 0 }?.let {
                    tvSpecialPrice.text = CommonUtils.formatAmount(it.toLong(), true).toString()
                } ?: setViewVisibility(View.GONE, tvSpecialPrice)

                // The price shows only when it is above zero; otherwise the view
                // is hidden.
                product.memberPrice?.takeIf { it > 0 }?.let {
                    tvSpecialPrice.text = CommonUtils.formatAmount(it.toLong(), true).toString()
                    setViewVisibility(View.VISIBLE, tvSpecialPrice)
                } ?: setViewVisibility(View.GONE, tvSpecialPrice)

                // The market price is shown struck through; the flag is OR-ed in so the view's
                // other paint flags are kept.
                product.marketPrice?.takeIf { it > 0 }?.let {
                    tvListPrice.text = CommonUtils.formatAmount(it.toLong(), false).toString()
                    tvListPrice.paintFlags = tvListPrice.paintFlags or android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                    setViewVisibility(View.VISIBLE, tvListPrice)
                } ?: setViewVisibility(View.GONE, tvListPrice)

                updateSoldOutStatus(product)

                binding.root.setOnClickListener {
                    onItemClick.onItemClicked(vo)
                }
            }
        }
    }

    inner class GridV3ViewHolder(
        private val binding: AdditionalV3GridItemBinding
    ) : ProductViewHolder(binding.root) {

        /**
         * Available variants get the add-to-cart label with the theme tint; others get the restock
         * label with a grey tint.
         */
        private fun updateButtonState(variant: ProductVariant) {
            binding.btnAddOn.apply {
                if (variant.qtyAvailable == true) {
                    setText(R.string.add_to_cart)
                    backgroundTintList =
                        binding.root.resources.getColorStateList(R.color.friday_theme)
                } else {
                    setText(R.string.replenish_the_stock)
                    backgroundTintList =
                        binding.root.resources.getColorStateList(R.color.gray_969aa6)
                }
            }
        }

        /**
         * The cast is non-null, unlike the other holders, so a null item fails here rather than
         * being skipped.
         */
        override fun bind(item: Any?) {
            bindVariant(item as ProductAdditionVO)
        }

        override fun clear() {

        }

        /**
         * Returns early when v3 is null; every listener below captures this variant object, so
         * later taps read the quantity that updateQuantity stored on it.
         */
        fun bindVariant(vo: ProductAdditionVO) {
            val variant = vo.v3 ?: return

            with(binding) {
                tvPrice.text = variant.equivalentPrice?.let { CommonUtils.formatAmount(it.toLong(), true) }
                provider.loadCropImage(
                    variant.images?.firstOrNull() ?: "",
                    R.drawable.default_ic_glide,
                    binding.imgAdditional
                )

                updateButtonState(variant)

                binding.imgAdditional.setOnClickListener {
                    onItemClick.onItemClicked(vo)
                }

                binding.btnReduced.setOnClickListener {
                    // Steps down by one but never below zero: 3 becomes 2, while 1, 0 or null all
                    // become 0.
                    val nextQuantity = if ((variant.quantity ?: 0) > 1) {
                        (variant.quantity ?: 0) - 1
                    } else {
                        0
                    }

                    updateQuantity(nextQuantity, variant)
                    onItemClick.onQuantityChanged(variant, nextQuantity)
                }

                binding.btnIncrease.setOnClickListener {
                    // A null quantity counts as 0, so the first tap gives 1.
                    val nextQuantity = (variant.quantity ?: 0) + 1

                    updateQuantity(nextQuantity, variant)
                    onItemClick.onQuantityChanged(variant, nextQuantity)
                }

                binding.btnAddOn.setOnClickListener {
                    // Taps on an unavailable variant do nothing; otherwise the quantity starts at
                    // 1 and the listener is told.
                    if (variant.qtyAvailable == true) {
                        binding.btnAddOn.isVisible = false
                        updateQuantity(1, variant)
                        onItemClick.onQuantityChanged(variant, 1)
                    }
                }

                // Runs after the listeners are attached so the recycled views show this variant's
                // stored quantity, with 0 when it is null.
                updateQuantity(variant.quantity ?: 0, variant)
            }
        }

        /**
         * Keeps the card stroke, the quantity text, the variant's stored quantity and the
         * visibility of the add button and the quantity controls in step.
         */
        private fun updateQuantity(nextQuantity: Int, variant: ProductVariant) {
            with(binding) {
                // A positive quantity outlines the card in the theme colour; zero gives a white
                // stroke.
                if (nextQuantity > 0) {
                    val color = ContextCompat.getColor(context, R.color.friday_theme)
                    binding.cvItem.strokeColor = color
                } else {
                    val color = ContextCompat.getColor(context, R.color.white)
                    binding.cvItem.strokeColor = color
                }

                binding.tvQuantity.text = "$nextQuantity"
                variant.quantity = nextQuantity
                // At zero the add button returns and the quantity controls turn invisible, so they
                // still take up layout space.
                if (nextQuantity == 0) {
                    binding.btnAddOn.isVisible = true
                    binding.quantityView.isInvisible = true
                } else {
                    binding.btnAddOn.isVisible = false
                    binding.quantityView.isVisible = true
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ProductViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than Grid_V3 or Grid, including the List fallback, builds a
        // ListViewHolder.
        return when (Type.fromViewType(viewType)) {
            Type.Grid_V3 -> GridV3ViewHolder(
                AdditionalV3GridItemBinding.inflate(inflater, parent, false)
            )
            Type.Grid -> GridViewHolder(
                AdditionalGridItemBinding.inflate(inflater, parent, false)
            )
            else -> ListViewHolder(
                ItemAdditionalListBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Binds only when the position falls inside the current list, so an out-of-range position
        // leaves the holder unbound.
        if (position < itemCount && itemCount > 0) {
            holder.bind(getItem(position))
        }
    }
}
