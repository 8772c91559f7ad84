/*
 * Shows a pin page's products in a grid under a banner, creating its view model, adapter, product
 * launcher and image loader lazily on first use. newInstance packs the page and channel ids into
 * arguments, and onCreate reads them back. onViewCreated builds the views, shows loading, starts
 * tracking with the user helper, requests cached products when the page id is non-empty, and then
 * observes data. Each productList update hides loading, the footer and the campaign content, then
 * hands the products to the adapter; a wishList update only redraws the adapter. When the fragment
 * comes back after being paused, onResume asks the view model to refresh the collection list.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.CampaignDetailBinding
import com.fe.calroro.AppUtils
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.PersonalCampaignViewModel
import unnamed.AdapterContract
import unnamed.ProductAdapter
import util.DimenUtils

/**
 * 釘選頁面 - 顯示釘選頁面的商品列表
 */
class PinPageFragment : Fragment() {
    companion object {
        /**
         * Null ids are stored as null. A null or empty page id skips the product fetch, so loading
         * stays shown unless productList delivers.
         */
        fun newInstance(pinPageId: String?, channelId: String?): PinPageFragment {
            val pinPageFragment = PinPageFragment()
            val args = Bundle()
            args.putString("pin_page_id", pinPageId)
            args.putString("channel_id", channelId)
            pinPageFragment.arguments = args
            return pinPageFragment
        }
    }

    private var binding: CampaignDetailBinding? = null
    private var pinPageId: String? = null
    private var channelId: String? = null
    /**
     * Assigned in setupViews, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadingView: LoadingView
    /**
     * Assigned in onCreateView, before onViewCreated passes it to initTracking.
     */
    private lateinit var userInfoHelper: UserInfoHelper
    
    // 標記是否在背景
    private var paused = false

    private fun getBanner(): ImageLoader {
        return bannerHelperLazy.value
    }

    private fun getAdapter(): ProductAdapter {
        return adapterLazy.value
    }

    private fun getHelper(): ProductViewLauncher {
        return helperLazy.value
    }

    private fun getViewModel(): PersonalCampaignViewModel {
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pinPageId = arguments?.getString("pin_page_id")
        channelId = arguments?.getString("channel_id")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CampaignDetailBinding.inflate(layoutInflater, container, false)
        userInfoHelper = UserInfoHelper.getOrCreate(requireContext())
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
        loadingView.show()
        getViewModel().initTracking(userInfoHelper)
        // Only a non-empty page id triggers fetchCacheProduct.
        pinPageId?.takeIf { it.isNotEmpty() }?.let { getViewModel().fetchCacheProduct(it) }
        observeData()
    }

    override fun onPause() {
        super.onPause()
        // onPause sets the flag that onResume checks.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // The first resume sees false and skips the refresh, so postCollectionList runs only on a
        // resume that follows an onPause.
        if (paused) {
            paused = false
            getViewModel().postCollectionList()
        }
    }

    /**
     * 頁面與相關視圖與 Adapter 的建立器
     */
    private fun createBanner(): ImageLoader {
        return ImageLoader.getInstance()
    }

    private fun createAdapter(): ProductAdapter {
        return ProductAdapter().apply {
            setProductActionListener(object : AdapterContract.ProductActionListener {
                override fun onProductPreview(product: AiProduct) {}

                override fun onProductSelected(product: AiProduct) {
                    // A product without a non-empty pageId is ignored on selection.
                    val productId = product.pageId?.takeIf { it.isNotEmpty() } ?: return
                    // Passes along the channel id taken from the arguments.
                    getHelper().startProductView(productId, channelData = getChannelId())
                }

                override fun onWishlistToggled(product: AiProduct, wished: Boolean) {
                    // The wished flag from the adapter is forwarded to the view model unchanged.
                    getViewModel().updateTrackProduct(product, wished)
                }

                override fun onDismissed() {}
            })
        }
    }

    private fun createHelper(): ProductViewLauncher {
        // Falls back to the binding root's context when the fragment has no context; binding!!
        // throws if the view is gone too.
        return ProductViewLauncher(context ?: binding!!.root.context)
    }

    private fun createViewModel(): PersonalCampaignViewModel {
        // Built with its constructor, one instance per fragment through viewModelLazy.
        return PersonalCampaignViewModel()
    }

    /**
     * Each lazy creates its object on the first matching get call, not when the fragment is
     * constructed.
     */
    private val bannerHelperLazy = lazy { createBanner() }
    private val adapterLazy = lazy { createAdapter() }
    private val helperLazy = lazy { createHelper() }
    private val viewModelLazy = lazy { createViewModel() }

    private fun getBinding(): CampaignDetailBinding {
        return binding!!
    }

    private fun getChannelId(): String? {
        return channelId
    }

    /**
     * 觀察資料變化，連結 LiveData 與 UI
     */
    private fun observeData() {
        // Both observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed.
        getViewModel().wishList.observe(viewLifecycleOwner) { alsoMayBuy ->
            refreshAdapter(alsoMayBuy)
        }
        
        getViewModel().productList.observe(viewLifecycleOwner) { products ->
            showProducts(products)
        }
    }

    private fun refreshAdapter(alsoMayBuy: List<String>?) {
        // Redraws every row without changing the product list itself.
        getAdapter().notifyDataSetChanged()
    }

    private fun showProducts(products: List<AiProduct>?) {
        loadingView.hide()
        // 隱藏 footer
        getBinding().footerBinding.root.visibility = View.GONE
        // Footer and campaign content are hidden on every delivery, including a null product list.
        getBinding().campaignContentLayout.visibility = View.GONE
        getAdapter().setProducts(products)
    }

    /**
     * 初始化頁面中的各個視圖元件
     */
    private fun setupViews() {
        // Must run before onViewCreated calls loadingView.show, because this is where the property
        // is assigned.
        loadingView = LoadingView(getBinding().loadingBinding)
        loadingView.setupClick()
        loadingView.show()
        // The banner image comes from a fixed remote address through the shared ImageLoader
        // instance.
        getBanner().loadImage("https://banners.example/event/app/material/ui/psd_banner.jpeg", getBinding().bannerImage)
        
        val productList = getBinding().productList
        // The grid's column count comes from AppUtils.getGridSpanCount.
        val layoutManager = GridLayoutManager(productList.context, AppUtils.getGridSpanCount())
        layoutManager.setItemPrefetchEnabled(true)
        productList.adapter = getAdapter()
        val edgeSpacing = DimenUtils.dpToPx(5)
        val verticalSpacing = DimenUtils.dpToPx(5)
        // Uses 5dp edge spacing and 5dp vertical spacing between grid items.
        val itemDecoration = GridSpaceItemDecoration(false, edgeSpacing, verticalSpacing)
        productList.layoutManager = layoutManager
        productList.addItemDecoration(itemDecoration)
    }
}
