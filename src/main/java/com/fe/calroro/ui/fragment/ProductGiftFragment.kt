/*
 * Shows a product's gifts in a RecyclerView and hides itself when there are none. Two LiveData
 * sources feed the same adapter, each list mapped through GiftViewModel before submitList: the
 * host ProductActivity's product detail (its v3 gift list) and the view model's gifts. The host
 * learns through ProductFuncListener when the GIFT section is shown or hidden, and through
 * GiftListCallback when gifts load or one is tapped. Binding and adapter exist only between
 * onCreateView and onDestroyView, and observers use the view lifecycle owner.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ProductGiftBinding2 as ProductGiftBinding
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.adapter.GiftLinkAdapter
import com.fe.calroro.viewmodel.GiftViewModel
import kotlinx.coroutines.launch
import listener.ProductFuncListener

class ProductGiftFragment : Fragment() {

    // ===== 資料模型 =====
    data class GiftDescription(
        val promotionName: String?,
        val isAllSoldOut: Boolean?,
        val hintMessage: String?,
        val giftPromotionList: List<GiftPromotionItem>?,
        val promotionDescription: String?
    )

    /**
     * One promotion rule together with the gift products it grants.
     */
    data class GiftPromotionItem(
        val rule: String?,
        val giftProductList: List<GiftProductItem>?
    )

    data class GiftProductItem(
        val name: String?,
        val imageUrl: String?,
        val maxQty: Int?,
        val isSoldOut: Boolean?
    )

    // ===== ViewModel =====
    private val viewModel: GiftViewModel by viewModels()
    /**
     * Set in onAttach only when the host implements ProductFuncListener, and cleared in onDetach.
     */
    private var listener: ProductFuncListener? = null

    private var binding: ProductGiftBinding? = null

    private fun observeData() {
        // 觀察產品詳情中的 v3 贈品列表
        (context as ProductActivity).productDetailLiveData.observe(viewLifecycleOwner) { data ->
            val productDetail = data.productDetail
            // When productDetail is null the section is neither shown nor hidden.
            productDetail?.run {
                if(!v3GiftList.isNullOrEmpty()) {
                    val giftList = viewModel.mapVariantsToGifts(v3GiftList!!)
                    adapter?.submitList(giftList)
                    // The safe call returns null only when no listener is attached, so hideGift
                    // runs only in that case.
                    listener?.onCategoriesShown(ProductDetailFuncType.GIFT) ?: hideGift()
                } else {
                    hideGift()
                }
            }
        }

        // 觀察配件中的贈品資料
        viewModel.gifts.observe(viewLifecycleOwner) { gifts ->
            val giftList = gifts?.giftList
            if (giftList.isNullOrEmpty()){
                hideGift()
            }else{
                val mapGifts = viewModel.mapAccessoriesToGifts(giftList)
                adapter?.submitList(mapGifts)
                // The elvis below hides the section only when the host is not a GiftListCallback,
                // after the adapter has already received the list.
                listener?.onCategoriesShown(ProductDetailFuncType.GIFT)
                // 通知宿主禮物數據
                (context as? GiftListCallback)?.onGiftsLoaded(giftList) ?: hideGift()

            }
        }
    }

    /**
     * While no view exists this is null, so submitList calls through it do nothing.
     */
    private var adapter: GiftLinkAdapter? = null

    private fun createAdapter(): GiftLinkAdapter {
        return GiftLinkAdapter { gift ->
            showGiftDescription(gift)
        }
    }

    private fun hideGift() {
        // Hiding is launched as a coroutine on the fragment's lifecycleScope rather than run
        // inline.
        lifecycleScope.launch {
            binding!!.root.visibility = View.GONE
            listener?.onCategoriesHidden(ProductDetailFuncType.GIFT)
        }
    }

    private fun showGiftDescription(giftDescription: GiftDescription) {
        (context as? GiftListCallback)?.onGiftSelected(giftDescription)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductGiftBinding.inflate(inflater, container, false)

        // onDestroyView nulls the adapter, so a recreated view always gets a fresh one here.
        if (adapter == null) {
            adapter = createAdapter()
        }
        binding!!.rvProductGift.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified this is needed because inside apply, a bare adapter means the
            // RecyclerView's own property.
            adapter = this@ProductGiftFragment.adapter
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter before dropping both references releases the RecyclerView and
        // adapter together.
        binding?.rvProductGift?.adapter = null
        adapter = null
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here because viewLifecycleOwner exists only once the view has
        // been created.
        observeData()
    }
}
