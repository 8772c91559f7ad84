/*
 * Shows a horizontal, single-row list of add-on items for the product on screen, and tells the
 * host whether that section is visible. Two sources feed the same adapter. The host
 * ProductActivity's product detail LiveData supplies V3 add-ons in the Grid_V3 layout, and the
 * AdditionalViewModel result supplies accessory add-ons in the Grid layout. Whichever source emits
 * last decides the list, its view type and the items kept in the view model. The binding and
 * adapter exist only between onCreateView and onDestroyView, and observation starts in
 * onViewCreated. Item clicks, quantity changes and the more arrow are passed to the host through
 * AdditionalActionListener.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.model.ProductAdditionItem
import com.fe.calroro.model.ProductAdditionVO
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.adapter.ProductAdditionalListAdapter
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.viewmodel.AdditionalViewModel
import com.calroro.mobileapp.R
import app.binding.ProductAdditionalBinding
import listener.AdditionalActionListener
import listener.ProductFuncListener

/**
 * AdditionalFragment - 負責顯示商品的加購 (配件) 清單
 *
 * - 從宿主 [ProductActivity] 的商品資料取得 V3 加購商品。
 * - 從 [AdditionalViewModel] 取得配件資料，並由它保存目前列表的內容。
 */
class ProductAdditionalFragment : Fragment() {
    /**
     * Set in onAttach by a safe cast and cleared in onDetach; it is null when the host does not
     * implement the interface, and then clicks are dropped.
     */
    private var listener: AdditionalActionListener? = null
    private var funcListener: ProductFuncListener? = null
    /**
     * Built directly on first access, so it lives as long as this fragment object; it keeps the
     * list last given to the adapter, which the more arrow hands to the host.
     */
    private val viewModel : AdditionalViewModel by lazy { createViewModel() }
    private var binding: ProductAdditionalBinding? = null
    /**
     * Released in onDestroyView and created again by setupRecyclerView for each new view, so every
     * adapter call here uses a safe call.
     */
    private var adapter: ProductAdditionalListAdapter? = null

    private fun createViewModel(): AdditionalViewModel {
        return AdditionalViewModel()
    }

    private fun observeData() {
        // Hard cast: the fragment must be hosted by ProductActivity, otherwise this throws once
        // the view is created.
        val act = context as ProductActivity
        act.productDetailLiveData.observe(viewLifecycleOwner) { data ->
            bindV3AddOns(data)
        }
        viewModel.result.observe(viewLifecycleOwner) { result ->
            bindAccessory(result)
        }
    }

    private fun bindAccessory(accessory: ProductAccessory?) {
        if (accessory != null) {
            // A null or empty accessory list hides the section, the same as a null accessory.
            val items = accessory.addOnList?.takeIf {
                it.isNotEmpty()
            }
            if (items != null) {
                val data = items.map { ProductAdditionVO(v2 = it) }
                adapter?.viewType = ProductAdditionalListAdapter.Type.Grid
                adapter?.submitList(data)
                // Forces every row to rebind, so rows already on screen pick up the view type just
                // set.
                adapter?.notifyDataSetChanged()
                viewModel.setItems(data)
                // Posted so the check runs after the RecyclerView has laid out its first child,
                // once that child has a measured width.
                binding?.rvAdditional?.let { view ->
                    view.post {
                        updateScrollArrow(view, items)
                    }
                }
                setSectionVisible(true)
            } else {
                setSectionVisible(false)
            }
        } else {
            setSectionVisible(false)
        }
    }

    private fun updateScrollArrow(
        view: RecyclerView,
        items: List<ProductAdditionItem>
    ) {
        // The posted check can run after onDestroyView has cleared the binding; returning here
        // keeps setArrowVisible from calling requireBinding on null.
        if (binding == null) { return }
        val itemWidth = view.let { view ->
            if (view.childCount > 0) {
                view.getChildAt(0)?.let { item ->
                    item.width
                }
            } else {
                null
            }
        }
        // With no laid-out child the flag is true. Otherwise it is true only when the summed item
        // width exceeds the list width: 4 items of 250 px give 1000 > 900 px and yield true, while
        // 3 items give 750 and yield false.
        val shouldHide = if (itemWidth == null) {
            true
        } else {
            //  列表內容寬度溢出或是完全顯示
            items.size * itemWidth > view.width
        }
        // The flag is used directly as the arrow's visibility, so true shows the arrow.
        setArrowVisible(shouldHide)
    }

    private fun bindV3AddOns(data: ProductDescribeData) {
        // When the product detail is null nothing changes, and the section keeps its current list
        // and visibility.
        data.productDetail?.let { product ->
            val items = product.v3AddOnList?.takeIf {
                it.isNotEmpty()
            }
            if (items != null) {
                val data = items.map { ProductAdditionVO(v3 = it) }
                adapter?.viewType = ProductAdditionalListAdapter.Type.Grid_V3
                adapter?.submitList(data)
                adapter?.notifyDataSetChanged()
                // V3 add-ons never show the more arrow, whatever the list width.
                setArrowVisible(false)
                setSectionVisible(true)

                // Stored so the more arrow hands over this V3 list until another bind replaces it.
                viewModel.setItems(data)
            } else {
                setSectionVisible(false)
            }
        }
    }

    private fun createAdapter() : ProductAdditionalListAdapter {
        return ProductAdditionalListAdapter(object : ProductAdditionalListAdapter.OnAdditionalItemClickListener {
            override fun onItemClicked(data: ProductAdditionVO) {
                listener?.onAdditionItemClicked(data)
            }

            override fun onQuantityChanged(data: ProductVariant, quantity: Int) {
                listener?.onVariantQuantityChanged(data, quantity)
            }
        })
    }

    private fun getComponentMargin(): Int {
        return App.appContext.resources.getDimensionPixelSize(R.dimen.component_margin)
    }

    private fun requireBinding() : ProductAdditionalBinding {
        return binding!!
    }

    private fun setupRecyclerView(binding: ProductAdditionalBinding) {
        // Kept when already present, but onDestroyView clears it, so each new view in practice
        // gets a fresh adapter.
        if (adapter == null) {
            adapter = createAdapter()
        }
        // The arrow starts gone until a bind decides otherwise; binding must already be assigned
        // here because setArrowVisible uses requireBinding.
        setArrowVisible(false)
        val spanCount = 1
        binding.rvAdditional.apply {
            // A span count of 1 with horizontal orientation lays the items out as one scrolling
            // row.
            layoutManager = GridLayoutManager(context, spanCount).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // Prevents a second spacing decoration from stacking up if this runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpaceItemDecoration(false, getComponentMargin()))
            }
            adapter = this@ProductAdditionalFragment.adapter
        }
        binding.imgMore.setOnClickListener { view ->
            onAddAllClick(view)
        }
    }

    private fun onAddAllClick(view: View) {
        // Sends the last list stored by either bind method, not only what is scrolled into view.
        listener?.onMoreClicked(viewModel.items)
    }

    private fun setArrowVisible(visible: Boolean) {
        val flag = if (visible) {View.VISIBLE} else {View.GONE}
        val view = requireBinding().imgMore
        // Writes only when the visibility actually differs.
        if (view.visibility != flag) {
            view.visibility = flag
        }
    }

    private fun setSectionVisible(visible: Boolean) {
        val flag = if (visible) {View.VISIBLE} else {View.GONE}
        // Toggles the whole fragment root, and the host is notified on every call even when the
        // state is unchanged.
        requireBinding().root.visibility = flag
        if (visible) {
            funcListener?.onFuncShown(ProductDetailFuncType.ADDITIONAL_PURCHASE)
        } else {
            funcListener?.onFuncHidden(ProductDetailFuncType.ADDITIONAL_PURCHASE)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? AdditionalActionListener
        funcListener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductAdditionalBinding.inflate(layoutInflater, container, false)
        setupRecyclerView(requireBinding())
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detached from the RecyclerView before the references are dropped, so the old view no
        // longer holds this adapter.
        binding?.rvAdditional?.adapter = null
        adapter = null
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        funcListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
