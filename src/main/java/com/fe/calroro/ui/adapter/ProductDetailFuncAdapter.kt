/*
 * Builds the sections of a product detail screen from a list of ProductDetailFuncType values,
 * using each value's id as the RecyclerView view type. onCreateViewHolder maps that id to a
 * section layout and holder, and onBindViewHolder dispatches by holder class. The category and
 * purchase-term listeners reach holders only when the holders are created. setOnCategoryListener
 * and setOnPurchaseTermListener must therefore be called before rows are created; holders built
 * earlier keep the earlier value, which may be null.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmptyViewBinding
import app.binding.FragmentContainerProductDetailInfoBinding
import app.binding.FragmentProductCategoryBinding
import app.binding.FragmentProductIntroBinding
import app.binding.MoreItemBinding
import app.binding.ProductAdditionalBinding2
import app.binding.ProductComboContainerBinding
import app.binding.ProductCreditInstallmentContainerBinding
import app.binding.ProductDescriptionContainerBinding
import app.binding.ProductGiftBinding
import app.binding.ProductRelativeKeywordBinding
import app.binding.ProductRelativesBinding
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.viewholder.ProductFuncViewHolder
import com.calroro.mobileapp.R
import androidx.viewbinding.ViewBinding as a_2
import app.elveno.LoadingViewHolder
import listeners.PurchaseTermListener

class ProductDetailFuncAdapter :
    ListAdapter<ProductDetailFuncType, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    private var listener: PurchaseTermListener? = null
    private var categoryListener: ProductFuncViewHolder.ProductFuncListener? = null
    /**
     * This flag and showDivider are passed to every ProductFuncViewHolder on bind, and nothing in
     * this class changes them from true.
     */
    private var showLastDivider = true
    private var showDivider = true

    fun setOnCategoryListener(listener: ProductFuncViewHolder.ProductFuncListener) {
        categoryListener = listener
    }

    fun setOnPurchaseTermListener(listener: PurchaseTermListener) {
        this.listener = listener
    }

    /**
     * The item's id doubles as the view type, so items with equal ids share holders and the same
     * layout choice in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).id
    }

    /**
     * Only three holder classes are bound. LoadingViewHolder rows created for unlisted ids fall
     * through and stay as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            if (holder is PurchaseTermViewHolder) {
                holder.bind(getItem(position))
            } else if (holder is ProductFuncViewHolder) {
                // The divider flags are applied before bindFuncType runs.
                holder.setCategoriesVisible(showDivider, showLastDivider)
                holder.bindFuncType(getItem(position))
            } else if (holder is SimpleViewHolder) {
                holder.bind(getItem(position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Chained id comparisons pick the layout. Any id without a branch gets a LoadingViewHolder
        // holding the empty view.
        val holder =
            if (viewType == ProductDetailFuncType.DESCRIPTION.id) { // 商品介紹
                SimpleViewHolder(
                    ProductDescriptionContainerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            } else if (viewType == ProductDetailFuncType.INTRO.id) {
                SimpleViewHolder(FragmentProductIntroBinding.inflate(inflater, parent, false))

            } else if (viewType == ProductDetailFuncType.COMBO_CHILD.id) {                         // 商品組合
                SimpleViewHolder(
                    ProductComboContainerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )

            } else if (viewType == ProductDetailFuncType.GIFT.id) {                               // 贈品資訊
                SimpleViewHolder(ProductGiftBinding.inflate(inflater, parent, false))
            } else if (viewType == ProductDetailFuncType.RELATIVES.id) {       // 延伸商品關聯
                SimpleViewHolder(ProductRelativesBinding.inflate(inflater, parent, false))

            } else if (viewType == ProductDetailFuncType.RELATIVE_PRODUCTS_KEYWORD.id) {
                SimpleViewHolder(ProductRelativeKeywordBinding.inflate(inflater, parent, false))

            } else if (viewType == ProductDetailFuncType.CATEGORIES.id) {   // 商品所屬分類
                ProductFuncViewHolder(
                    FragmentProductCategoryBinding.inflate(inflater, parent, false),
                    categoryListener
                )

            } else if (viewType == ProductDetailFuncType.ADDITIONAL_PURCHASE.id) {   // 加購優惠
                SimpleViewHolder(ProductAdditionalBinding2.inflate(inflater, parent, false))

            } else if (viewType == ProductDetailFuncType.PURCHASE_TERM.id) {  // 購物注意事項、服務條款
                // MoreItemBinding.bind wraps a separately inflated layout and throws if that
                // layout lacks a view the binding requires.
                PurchaseTermViewHolder(
                    MoreItemBinding.bind(
                        inflater.inflate(
                            R.layout.component_product_purchase_term2,
                            parent,
                            false
                        )
                    ), listener
                )

            } else if (viewType == ProductDetailFuncType.DETAIL_DESCRIPTION.id) {  // 商品詳情
                SimpleViewHolder(FragmentContainerProductDetailInfoBinding.inflate(inflater, parent, false))

            } else if (viewType == ProductDetailFuncType.CREDIT_INSTALLMENT.id) {
                SimpleViewHolder(
                    ProductCreditInstallmentContainerBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            } else {
                LoadingViewHolder(EmptyViewBinding.inflate(inflater, parent, false))
            }

        return holder
    }

    /**
     * bind has no body, so rows of these types show their inflated layout unchanged.
     */
    private class SimpleViewHolder(vb: a_2) : RecyclerView.ViewHolder(vb.root) {
        fun bind(type: ProductDetailFuncType?) {

        }
    }

    companion object {
        /**
         * Both checks use whole-value equality, so a changed value is treated as a remove plus an
         * insert.
         */
        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ProductDetailFuncType>() {
                override fun areItemsTheSame(
                    oldItem: ProductDetailFuncType,
                    newItem: ProductDetailFuncType
                ): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: ProductDetailFuncType,
                    newItem: ProductDetailFuncType
                ): Boolean {
                    return oldItem == newItem
                }
            }
    }

    private class PurchaseTermViewHolder(
        private val binding: MoreItemBinding,
        private val listener: PurchaseTermListener?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click listener is attached again on every bind, and a null listener makes the tap do
         * nothing.
         */
        fun bind(type: ProductDetailFuncType?) {
            binding.imgMore.setOnClickListener {
                listener?.onPurchaseTermClick()
            }
        }
    }
}
