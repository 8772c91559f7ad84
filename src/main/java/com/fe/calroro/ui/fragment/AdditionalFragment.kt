/*
 * Shows the accessory add-ons for the product in the host ProductActivity, inside a bottom sheet.
 * Once the view exists, it observes the activity's product detail LiveData. Each detail that has a
 * pid is stored and passed to the view model, whose result LiveData drives handleAccessory to fill
 * the adapter and switch between the list and the empty view. After a non-empty list is shown, a
 * posted measurement caps the sheet and list heights so that the list scrolls. Item clicks go to
 * the host only if it implements AdditionalActionListener.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.ProductAccessory
import com.fe.calroro.model.ProductAdditionVO
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.adapter.ProductAdditionalListAdapter
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.AdditionalViewModel
import com.calroro.mobileapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.binding.FragmentAdditionalListBinding
import listener.AdditionalActionListener

class AdditionalFragment : BaseBottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; getBinding and the visibility setters dereference it with !!, so
     * calling them earlier throws NullPointerException.
     */
    private var binding: FragmentAdditionalListBinding? = null
    /**
     * Built directly by createViewModel on first use, which is observeData, so each fragment
     * instance gets its own view model.
     */
    private val viewModel: AdditionalViewModel by lazy { createViewModel() }
    /**
     * First touched in setupViews, when it is attached to the RecyclerView.
     */
    private val adapter: ProductAdditionalListAdapter by lazy { createAdapter() }

    /**
     * Holds the pid of the most recent product detail that had one.
     */
    private var productId: String? = null

    /**
     * Posting defers measuring until the list has laid out the items just submitted; measured
     * earlier, the scroll range and title height could still be stale or zero.
     */
    private fun postSheetHeightAdjust() {
        val rv = getBinding().rvAdditional
        rv.post {
            adjustRecyclerHeight(rv)
        }
    }

    // Caps the sheet height and lets the list scroll when its content does not fit.
    private fun adjustRecyclerHeight(rv: RecyclerView) {
        val paddingTop = getBinding().root.paddingTop
        val paddingBottom = getBinding().root.paddingBottom
        val titleHeight = getBinding().tvAdditionalTitle.height
        val recyclerTopMargin = (rv.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Both paddings and the list's full content height are counted here. With paddings 16 and
        // 16, title 40, margin 8 and content 600, 680 is compared to the target sheet height.
        val fixedHeight = paddingTop + paddingBottom + titleHeight + recyclerTopMargin
        // The scroll range is the list's total content height, not its visible height.
        val requiredHeight = fixedHeight + rv.computeVerticalScrollRange()
        val shouldExpandToScroll = requiredHeight > ViewUtils.NINETY_PERCENT_WIDTH

        if (shouldExpandToScroll) {
            val targetSheetHeight = ViewUtils.NINETY_PERCENT_WIDTH

            // If the root's parent carries a BottomSheetBehavior, the cap is applied as its peek
            // height; otherwise the root view's own height is set.
            val parentView = getBinding().root.parent as? View
            val lp = parentView?.layoutParams
            var applied = false
            if (lp is CoordinatorLayout.LayoutParams) {
                val behavior = lp.behavior as? BottomSheetBehavior<*>
                if (behavior != null) {
                    behavior.peekHeight = targetSheetHeight
                    applied = true
                }
            }
            if (!applied) {
                val rootLp = getBinding().root.layoutParams
                rootLp.height = targetSheetHeight
                // Reassigning layoutParams is what makes the view request a new layout with the
                // changed height.
                getBinding().root.layoutParams = rootLp
            }

            // The list gets only the space left under the fixed parts, e.g. target 1000 and fixed
            // 80 give a list height of 920.
            val recyclerMaxHeight = targetSheetHeight - fixedHeight
            rv.layoutParams = rv.layoutParams.apply { height = recyclerMaxHeight }
        }
        // The scrollbar is shown only when the list was capped; when content fits, the list height
        // is left unchanged.
        rv.isVerticalScrollBarEnabled = shouldExpandToScroll
    }

    override fun isDraggable(): Boolean = false
    override fun isHideable(): Boolean = false
    override fun getWindowAnimationRes(): Int = R.style.BottomSheetAnimStyle

    /**
     * The hard cast throws ClassCastException if the host is not ProductActivity. Both observers
     * use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeData() {
        (context as ProductActivity).productDetailLiveData.observe(viewLifecycleOwner) { data ->
            handleProductDetail(data)
        }

        viewModel.result.observe(viewLifecycleOwner) { accessory ->
            handleAccessory(accessory)
        }
    }

    /**
     * A null accessory or an empty addOnList shows the empty view and leaves the list's visibility
     * as it was. A non-empty list is wrapped item by item in ProductAdditionVO.
     */
    private fun handleAccessory(accessory: ProductAccessory?) {
        adapter.viewType = ProductAdditionalListAdapter.Type.List
        val items = accessory?.addOnList
            ?.takeIf { it.isNotEmpty() }
            ?.map { ProductAdditionVO(it) }

        if (items != null) {
            adapter.submitList(items)
            adapter.notifyDataSetChanged()
            setListVisible(true)
            setEmptyVisible(false)
            postSheetHeightAdjust()
        } else {
            setEmptyVisible(true)
        }

        if (accessory != null) {
            adapter.submitList(
                accessory.addOnList?.map {
                    ProductAdditionVO(it)
                }
            )
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Details with no productDetail or pid are ignored; every one that has a pid triggers a fetch,
     * even a repeated pid.
     */
    private fun handleProductDetail(data: ProductDescribeData) {
        data.productDetail?.pid?.let {
            productId = it
            viewModel.fetchProductAccessory(it)
        }
    }

    /**
     * Pixel size read from app-level resources, used as the spacing between items.
     */
    private fun getVerticalPadding(): Int {
        return App.appContext.resources
            .getDimensionPixelSize(R.dimen.layout_vertical_padding)
    }

    private fun getBinding(): FragmentAdditionalListBinding {
        return binding!!
    }

    private fun setupViews(vb: FragmentAdditionalListBinding) {
        vb.run {
            ivCancel.setOnClickListener(::onCloseClick)
            rvAdditional.apply {
                // A one-span vertical grid lays the items out as a single column.
                layoutManager = GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false)
                addItemDecoration(GridSpaceItemDecoration(false, getVerticalPadding()))
                adapter = this@AdditionalFragment.adapter
            }
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun setListVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        // Visibility is written only when it differs from the current value.
        binding!!.rvAdditional.takeIf { it.visibility != visibility }?.run {
            this.visibility = visibility
        }
    }

    private fun setEmptyVisible(isShow: Boolean) {
        binding!!.emptyView.apply {
            if (isShow) {
                show()
            } else {
                hide()
            }
        }
    }

    private fun createViewModel(): AdditionalViewModel {
        return AdditionalViewModel()
    }

    private fun createAdapter(): ProductAdditionalListAdapter {
        return ProductAdditionalListAdapter(object : ProductAdditionalListAdapter.OnAdditionalItemClickListener {
            // Clicks are dropped when the context does not implement AdditionalActionListener.
            override fun onItemClicked(data: ProductAdditionVO) {
                (context as? AdditionalActionListener)?.onAdditionItemClick(data)
            }

            override fun onQuantityChanged(data: ProductVariant, quantity: Int) {

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before setupViews so later getBinding calls find it.
        binding = FragmentAdditionalListBinding.inflate(layoutInflater, container, false)
        setupViews(getBinding())
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing starts here because viewLifecycleOwner exists only once the view has been
        // created.
        observeData()
    }

    companion object
}
