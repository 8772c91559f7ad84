/*
 * Shows one compass product list in a grid, with an optional row of keyword chips that filter it.
 * The pid and compass type come from the arguments that newInstance builds. onViewCreated builds
 * the views, attaches the LiveData observers and then asks SimpleProductListViewModel to fetch.
 * The responses fill the product adapter, the keyword adapter and the empty view. Tapping a
 * product requests its cover price, which appears in an overlay, while opening a product hands its
 * pid to ProductViewLauncher. The loading view is shown before each request and hidden by the
 * observer that receives the result.
 */
package com.fe.calroro.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.elveno.KeywordAdapter2
import app.binding.ProductListBinding
import com.fe.calroro.AppUtils
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.ui.customview.LoadingOverlay
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.SimpleProductListViewModel
import unnamed.AdapterContract
import unnamed.ProductAdapter
import util.DimenUtils

/**
 * 羅盤商品列表
 */
class CompassProductFragment : Fragment() {

    private var _binding: ProductListBinding? = null
    /**
     * Valid only after onCreateView assigns _binding; reading it before that throws
     * NullPointerException because of the !!.
     */
    private val binding get() = _binding!!
    private val viewModel: SimpleProductListViewModel by lazy { createViewModel() }

    lateinit var loadingView: LoadingView
    private lateinit var coverPriceView: LoadingOverlay
    private var pid: String? = null
    private var compassType: String? = null
    /**
     * Falls back to the binding root's context when the fragment has none.
     */
    private val productHelper: ProductViewLauncher by lazy { createProductHelper() }
    /**
     * These are lazy so that the create functions run on first use in initViews, after
     * productListener and keywordListener (declared further down) have been initialized; eager
     * initializers here would run before them.
     */
    private val keywordAdapter: KeywordAdapter2 by lazy { createKeywordAdapter() }
    private val productAdapter: ProductAdapter by lazy { createProductAdapter() }

    companion object {
        val PID_KEY = "pid"
        val COMPASS_TYPE_KEY = "compass_type"
        /**
         * Both values may be null; a null compassType makes onViewCreated skip the fetch and show
         * the empty view instead.
         */
        fun newInstance(pid: String?, compassType:String?) = CompassProductFragment().apply {
            arguments = Bundle().apply {
                putString(PID_KEY, pid)
                putString(COMPASS_TYPE_KEY, compassType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            pid = args.getString(PID_KEY)
            compassType = args.getString(COMPASS_TYPE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeLiveData()
        // Copied to a local so the null check smart-casts it for the call; pid is passed on even
        // when it is null.
        val type = compassType
        if (type != null) {
            viewModel.fetchProductCompass(pid, type)
        } else {
            // initViews has just shown the loading view, so it must be hidden here, because no
            // response will arrive to hide it.
            loadingView.hide()
            binding.tvEmptyView.visibility = View.VISIBLE
        }
    }

    private fun initViews() {
        // Init loading view
        loadingView = LoadingView(binding.loadingView).apply {
            setupClick()
            show()
        }
        //cover price view
        coverPriceView = LoadingOverlay(binding.coverView)
        binding.coverView.root.setOnClickListener {
            coverPriceView.hideOverlay(binding.root)
        }

        // Init recyclerView
        binding.rvProducts.apply {
            val itemSpace = DimenUtils.dp(5)
            productAdapter.viewType = ProductViewType.GRID
            val itemHorizontalSpace = DimenUtils.dp(5)

            // The span count comes from AppUtils.getGridSpanCount; prefetch lets the layout
            // manager bind upcoming rows ahead of scrolling.
            val layoutManager = GridLayoutManager(context, AppUtils.getGridSpanCount()).apply { setItemPrefetchEnabled(true) }
            adapter = productAdapter
            addItemDecoration(GridSpaceItemDecoration(false, itemSpace, itemHorizontalSpace))
            this@apply.layoutManager = layoutManager
        }

        // Init keywords
        binding.keywordLayout.keywordList.apply {
            // Lays the keyword chips out in two rows that scroll sideways, with spacing from
            // SpacingItemDecoration.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
            adapter = keywordAdapter
            addItemDecoration(SpacingItemDecoration())
        }

        // Hide keyword, top and sort layouts
        binding.keywordLayout.root.visibility = View.GONE
        // The keyword row hidden just above becomes visible again only when a compass response
        // carries keywords; in this fragment's code the top and sort layouts stay hidden.
        binding.topLayout.visibility = View.GONE
        binding.sortLayout.visibility = View.GONE
    }

    private fun createKeywordAdapter(): KeywordAdapter2 {
        return KeywordAdapter2().apply { setListener(keywordListener) }
    }

    private fun createProductAdapter(): ProductAdapter {
        return ProductAdapter().apply { setListener(productListener) }
    }

    private fun createViewModel(): SimpleProductListViewModel {
        return SimpleProductListViewModel()
    }

    private fun createProductHelper(): ProductViewLauncher {
        return ProductViewLauncher(context ?: binding.root.context)
    }

    private fun onProductSelected(product: AiProduct?) {
        // A null or blank pid returns before the loading view is shown, so nothing is requested.
        val pid = product?.pid?.takeIf { it.isNotBlank() } ?: return
        loadingView.show()
        // The coverPriceLive observer later hides the loading view and shows the price overlay.
        viewModel.postProductCoverPrice(pid)
    }

    private fun showCoverPrice(salePrice: String?) {
        // A null price leaves the overlay hidden.
        salePrice ?: return
        coverPriceView.showPriceOverlay(salePrice, binding.root)
    }

    private val productListener = object : AdapterContract.ProductActionListener {
        // Load-more and check events are ignored; the list comes from a single compass fetch.
        override fun onLoadMore() = Unit
        override fun onProductSelected(product: AiProduct) = this@CompassProductFragment.onProductSelected(product)
        override fun onProductChecked(product: AiProduct, checked: Boolean) = Unit
        override fun onOpenProduct(product: AiProduct) {
            product.pid?.takeIf { it.isNotBlank() }?.let {
                productHelper.openProduct(it)
            }
        }
    }

    private val keywordListener = object : KeywordAdapter2.OnKeywordSelectedListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onKeywordSelected(keyword: String) {
            loadingView.show()
            // Toggle logic: tapping the selected keyword clears the selection, and tapping any
            // other keyword replaces it. filterProducts then receives whatever selection
            // getKeyword reports after the change.
            if (keywordAdapter.isSelected(keyword)) {
                keywordAdapter.setKeyword(null)
            } else {
                keywordAdapter.setKeyword(keyword)
            }
            // A full refresh, so that both the previously selected chip and the newly selected one
            // redraw their state.
            keywordAdapter.notifyDataSetChanged()

            viewModel.filterProducts(keywordAdapter.getKeyword())
        }
    }

    private fun observeLiveData() {
        viewModel.coverPriceLive.observe(viewLifecycleOwner) {
            // A null emission returns before hide, so the loading view stays visible.
            if (it == null) return@observe
            loadingView.hide()
            showCoverPrice(ViewUtils.formatDollars(it.toLong()))
        }

        viewModel.compassRespLive.observe(viewLifecycleOwner) {
            // Hidden even for a null response, which leaves the list, the empty view and the
            // keyword row as they were.
            loadingView.hide()
            if (it != null) {
                productAdapter.setItems(it.products)
                if (it.products.isNullOrEmpty()) {
                    binding.tvEmptyView.visibility = View.VISIBLE
                } else {
                    binding.tvEmptyView.visibility = View.GONE
                }
                // An empty keyword list is treated like null, so the keyword row is hidden.
                val keywords = it.keywords?.takeIf { list -> list.isNotEmpty() }
                if (keywords != null) {
                    keywordAdapter.setItems(keywords)
                    keywordAdapter.notifyDataSetChanged()
                    binding.keywordLayout.root.visibility = View.VISIBLE
                } else {
                    binding.keywordLayout.root.visibility = View.GONE
                }
            }

            // Registered inside the compass callback, so filtered results are observed only after
            // a compass response has arrived. Each filtered list replaces the adapter items and
            // toggles the empty view the same way the compass response does.
            viewModel.filteredProductsLive.observe(viewLifecycleOwner) { filtered ->
                loadingView.hide()
                productAdapter.setItems(filtered)
                if (filtered.isNullOrEmpty()) {
                    binding.tvEmptyView.visibility = View.VISIBLE
                } else {
                    binding.tvEmptyView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Gives each keyword chip 5dp on its right and 10dp below when its adapter position is even,
     * plus 5dp on the left only for positions 0 and 1. For example, position 1 gets (5dp, 0, 5dp,
     * 0) and position 4 gets (0, 0, 5dp, 10dp).
     */
    private class SpacingItemDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Can be RecyclerView.NO_POSITION (-1) while a view is being removed; -1 % 2 is -1, so
            // such a view gets no bottom spacing.
            val position = parent.getChildAdapterPosition(view)
            val bottomSpacing = if (position % 2 == 0) {
                DimenUtils.dp(10)
            } else {
                DimenUtils.dp(0)
            }
            val rightSpacing = DimenUtils.dp(5)
            val leftSpacing = DimenUtils.dp(5)
            if (position == 0 || position == 1) {
                outRect.set(leftSpacing, 0, rightSpacing, bottomSpacing)
            } else {
                outRect.set(0, 0, rightSpacing, bottomSpacing)
            }
        }
    }
}
