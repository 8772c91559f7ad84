/*
 * A RecyclerView list adapter shows product combo options as a single-choice list, one row per
 * combo, with an image, a gift or add-on tag, a name, a price and a minimum count. Submitted lists
 * are compared through DIFF_CALLBACK. ComboViewHolder binds each row. Tapping a row makes that
 * combo the only entry in selectedCombos, moves selectedPosition, tells the
 * VariantSelectionListener and redraws the old and new rows. selectedPosition and selectedCombos
 * are adapter-wide state that every holder reads; selectCombo and addCombo let callers set them
 * beforehand.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.ComboItemBinding

import com.fe.calroro.App
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class ProductComboAdapter(private val listener: VariantSelectionListener) : ListAdapter<ProductCombo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ProductCombo>() {
            override fun areItemsTheSame(oldItem: ProductCombo, newItem: ProductCombo): Boolean {
                // selectedId is part of identity, so a combo whose selectedId changes counts as a
                // different item, not an updated one.
                return (oldItem.comboId == newItem.comboId &&
                        oldItem.refProduct == newItem.refProduct &&
                        oldItem.selectedId == newItem.selectedId)
            }

            override fun areContentsTheSame(oldItem: ProductCombo, newItem: ProductCombo): Boolean {
                // Compares with ProductCombo's own equals.
                return oldItem == newItem
            }
        }
    }

    private val glideRequests: ImageLoader by lazy {
        ImageLoader.getInstance()
    }

    // 選到哪個
    private var selectedPosition = -1
    /**
     * Keyed by comboId, and combos with a null id all share the key "0", so they overwrite one
     * another.
     */
    private val selectedCombos = HashMap<String, ProductCombo>()

    var pendingPosition : Int = 0

    /**
     * Returns the adapter's own map, so changes a caller makes to it change the recorded
     * selection.
     */
    val combos: HashMap<String, ProductCombo>
        get() = selectedCombos

    /**
     * Adds without clearing, so entries build up until a row tap replaces them all with one.
     */
    fun addCombo(combo: ProductCombo) {
        selectedCombos[combo.comboId ?: "0"] = combo
    }

    /**
     * Sends no notify call, so the highlight moves only when the affected rows are bound again.
     */
    fun selectCombo(position: Int, combo: ProductCombo) {
        selectedPosition = position
        addCombo(combo)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips binding when the position lies outside the current list.
        if (position < itemCount && itemCount > 0) {
            val combo = getItem(position)
            combo?.let {
                if (holder is ComboViewHolder) {
                    holder.bind(it, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ComboItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ComboViewHolder(binding, listener)
    }

    inner class ComboViewHolder(private val binding: ComboItemBinding, private val listener: VariantSelectionListener?) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(productCombo: ProductCombo, position: Int) {
            val context = binding.root.context
            productCombo.refVariant?.let { productVariant ->
                productVariant.images?.firstOrNull()?.takeIf { it.isNotEmpty() }?.let {
                    glideRequests.loadCropImage(
                        it,
                        R.drawable.default_ic_glide,
                        binding.imgProduct
                    )
                    binding.imgProduct.visibility = View.VISIBLE
                } ?: run {
                    binding.imgProduct.visibility = View.GONE
                }

                // Gift wins over add-on when both flags are true.
                binding.tvTag.text = when {
                    productVariant.isGift == true -> context.getString(R.string.common_gift_tag)
                    productVariant.isAddOn == true -> context.getString(R.string.common_add_on_tag)
                    else -> ""
                }
                binding.tvTag.visibility = if (productVariant.isGift == true || productVariant.isAddOn == true) View.VISIBLE else View.GONE

                binding.tvProductName.text = productVariant.name

                binding.tvDefaultHint.visibility = if (productCombo.isDefaultSelected) View.VISIBLE else View.GONE
                binding.btnSelector.isSelected = productCombo.isSelected
                binding.selectorView.visibility = if (productCombo.isShowCheckBox) View.VISIBLE else View.GONE
                bindPrice(productCombo)

                // The highlight follows the adapter's selectedPosition and replaces the value
                // taken from productCombo.isSelected above.
                binding.btnSelector.isSelected = position == selectedPosition
                // The handler captures this bind's position, so it stays correct only while the
                // row is rebound after list changes.
                binding.root.setOnClickListener {
                    val previousPosition = selectedPosition
                    selectedPosition = position
                    selectedCombos.clear()
                    selectedCombos[productCombo.comboId ?: "0"] = productCombo
                    // The flag passed is the highlight before the redraw. For example, tapping row
                    // 2 while row 0 is selected passes false, and tapping row 2 again passes true.
                    listener?.onVariantSelected(productCombo.parentType, productVariant, binding.btnSelector.isSelected)

                    // 更新選中狀態
                    if (previousPosition != -1) {
                        // -1 means nothing was selected before, so there is no old row to redraw.
                        notifyItemChanged(previousPosition)
                    }
                    // When the tapped row was already selected, the same position is notified
                    // twice.
                    notifyItemChanged(selectedPosition)
                }

                // Only the last row drops its divider.
                if (position == itemCount - 1) {
                    binding.divider.visibility = View.GONE
                } else {
                    binding.divider.visibility = View.VISIBLE
                }
                // Has to run after bindPrice, because it reads the visibility that bindPrice set
                // on tvPrice and tvCount.
                binding.productContentView.visibility = if (binding.tvPrice.visibility == View.VISIBLE ||
                                                            binding.tvCount.visibility == View.VISIBLE)
                                                        View.VISIBLE
                                                        else
                                                        View.GONE
            }
        }

        /**
         * Bundle parents show only the purchase count. Other parents show a discount price, or
         * else a member or equivalent price, plus a minimum count.
         */
        private fun bindPrice(combo: ProductCombo) {
            combo.refVariant?.let {
                if (combo.parentType != ProductPageType.BUNDLE_PRODUCT.type) {
                    val context = binding.root.context
                    val discountPrice = it.bestDiscountPrice
                    // A positive bestDiscountPrice takes priority. For example, 299 shows the
                    // promo label and 299 formatted through ViewUtils.formatDollars in red.
                    if (discountPrice != null && discountPrice > 0) {
                        binding.tvPriceLabel.text = context.getString(R.string.campaign_promo_price_tag)
                        binding.tvPriceLabel.setTextColor(ContextCompat.getColor(context, R.color.ltblue))
                        binding.tvPrice.text = ViewUtils.formatDollars(discountPrice.toLong())
                        binding.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.hiiir_red))
                        binding.tvPrice.visibility = View.VISIBLE
                    } else {
                        // Add-ons are priced by equivalentPrice and other variants by memberPrice.
                        // A null value becomes 0, which hides the price.
                        val price = if (it.isAddOn == true) {
                            it.equivalentPrice ?: 0
                        } else {
                            it.memberPrice ?: 0
                        }
                        if (price > 0) {
                            if (it.isAddOn == true)
                                binding.tvPriceLabel.visibility = View.GONE
                            else {
                                binding.tvPriceLabel.text = context.getString(R.string.net_price)
                                binding.tvPriceLabel.setTextColor(ContextCompat.getColor(context, R.color.gray_969aa6))
                                binding.tvPriceLabel.visibility = View.VISIBLE
                            }
                            binding.tvPrice.text = ViewUtils.formatDollars(price.toLong())
                            binding.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.friday_theme))
                            binding.tvPrice.visibility = View.VISIBLE
                        } else {
                            binding.tvPrice.visibility = View.GONE
                        }
                    }
                    if (it.isAddOn == true) {
                        binding.tvCount.visibility = View.GONE
                    } else {
                        // A missing extenQty shows a minimum of 1.
                        val min = it.extenQty ?: 1
                        binding.tvCount.text = App.appContext.getString(R.string.text_spec_min_select_count, min)
                        binding.tvCount.visibility = View.VISIBLE
                    }
                } else {
                    // 禮盒只顯示購買數
                    binding.tvPrice.visibility = View.GONE
                    // A null or zero comboQty hides the count.
                    val comboQty = combo.comboQty ?: 0
                    if (comboQty > 0) {
                        binding.tvCount.text = App.appContext.getString(R.string.text_spec_min_select_count, comboQty)
                        binding.tvCount.visibility = View.VISIBLE
                    } else {
                        binding.tvCount.visibility = View.GONE
                    }
                }
            }
        }
    }
}
