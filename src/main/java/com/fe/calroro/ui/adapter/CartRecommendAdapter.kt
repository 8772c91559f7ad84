/*
 * Shows cart recommendation rows, and each row hosts its own two-column grid of AI products fed by
 * a ProductListAdapter. Each ProductViewHolder builds its grid and inner adapter once at
 * construction, and every bind submits the row's product list to that inner adapter. Recycling
 * detaches the inner adapter, and the next bind reattaches the same instance. Product clicks in
 * the grid and taps on the more area both go to the one ProductListener passed in.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.CartRecommendProductBinding

import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.CartRecommendProduct
import com.fe.calroro.state.UserInfoHelper
import util.DimenUtils

class CartRecommendAdapter(
    private val userInfoHelper: UserInfoHelper?,
    private val productListener: ProductListener
) : ListAdapter<CartRecommendProduct, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Read on every bind to show or hide emptyView. Setting it triggers no notify, so rows already
     * on screen keep their old visibility until they are bound again.
     */
    var showMoreButton = false

    interface ProductListener {
        fun onProductClick(product: AiProduct)    // 點擊商品
        fun onMoreClicked()                       // 點擊了 更多
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CartRecommendProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards getItem, which reads currentList by index and would throw past its end.
        if (position < currentList.size && !currentList.isEmpty()) {
            val item = getItem(position)
            if (item != null && holder is ProductViewHolder) {
                holder.bind(item)
            }
        }
    }

    /**
     * Works with the null check in bind. A recycled holder loses its inner adapter here and gets
     * the same lazy instance back when it is next bound.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is ProductViewHolder) {
            holder.releaseAdapter() // 釋放Inner Adapter
        }
    }

    // 內部 view holder
    inner class ProductViewHolder(
        private val binding: CartRecommendProductBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Only product clicks are forwarded to the outer listener; retry, add-to-cart and action
         * events from the inner grid are ignored.
         */
        private fun createInnerAdapter() = ProductListAdapter(
            userInfoHelper,
            object : AiProductListener {
                override fun onProductClick(product: AiProduct) {
                    productListener.onProductClick(product)
                }

                override fun onRetry() {
                    // no action
                }

                override fun onAddToCart(product: AiProduct) {
                    // no action
                }

                override fun onAiProductAction(product: AiProduct, isUp: Boolean, position: Int?) {
                    // no action
                }

            }
        )

        // 使用lazy遲加載
        private val innerAdapter: ProductListAdapter by lazy {
            createInnerAdapter()
        }

        private fun setUpRecycler() = with(binding.rvProducts) {
            // 設置GridLayoutManager，2列
            layoutManager = GridLayoutManager(binding.root.context, 2)
            // 禁用嵌套滾動
            isNestedScrollingEnabled = false
            // 不設置固定大小
            setHasFixedSize(false)
            // 添加ItemDecoration，用於控制間距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                // The column comes from position % 2. Position 0 gets 5dp on the right and
                // position 1 gets 5dp on the left, which gives a 10dp gap between columns and 10dp
                // below every cell. A view with no adapter position (-1) yields -1 and takes the
                // left-offset branch.
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    val column = position % 2
                    if (column == 0) {
                        outRect.set(0, 0, DimenUtils.dp(5), DimenUtils.dp(10))
                    } else {
                        outRect.set(DimenUtils.dp(5), 0, 0, DimenUtils.dp(10))
                    }
                }
            })
            adapter = innerAdapter
        }

        /**
         * Must stay below the innerAdapter declaration, because property initializers and init
         * blocks run in order and setUpRecycler reads innerAdapter.
         */
        init {
            setUpRecycler()
        }

        // 設置RecyclerView並加載數據
        fun bind(data: CartRecommendProduct) {

            // 設置adapter
            if (binding.rvProducts.adapter == null) {
                binding.rvProducts.adapter = innerAdapter
            }

            binding.emptyView.visibility = if(showMoreButton) View.VISIBLE else View.GONE

            binding.goShoppingView.setOnClickListener {
                productListener.onMoreClicked()
            }

            // 加載數據
            val product = data.product
            // A null or empty product list hides productView without submitting, so the inner
            // adapter keeps the last list it was given.
            if( !product.isNullOrEmpty()) {
                binding.productView.visibility = View.VISIBLE
                innerAdapter.submitList(product)
            } else {
                binding.productView.visibility = View.GONE
            }

        }

        fun releaseAdapter() {
            // 清除Inner Adapter引用
            binding.rvProducts.adapter = null
        }

    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CartRecommendProduct>() {
            // Only list sizes are compared, so a row whose list goes from 4 products to 4 other
            // products counts as unchanged and is not re-bound.
            override fun areContentsTheSame(oldItem: CartRecommendProduct, newItem: CartRecommendProduct): Boolean =
                oldItem.product?.size == newItem.product?.size

            // An item matches only if it equals the old one and its list size matches. A null list
            // on both sides also counts as a match.
            override fun areItemsTheSame(oldItem: CartRecommendProduct, newItem: CartRecommendProduct): Boolean =
                oldItem == newItem && oldItem.product?.size == newItem.product?.size
        }

        const val MAX_DISPLAY_COUNT = 8
    }
}
