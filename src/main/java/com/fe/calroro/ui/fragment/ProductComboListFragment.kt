/*
 * Shows a product's variants in a single-column RecyclerView that folds between a capped height
 * and the full list, and passes variant selections on to the host activity. Data arrives from the
 * host ProductActivity's productDetailLiveData and from the view model's combos, describe and
 * selection LiveData. Shopping cart updates go into the view model, which answers through
 * selection. On each refresh the items are stored in the view model, and their count is compared
 * with maxItems to decide whether the fold button and gradient show. After layout, the first
 * rendered row is measured to give the RecyclerView an explicit height. The view model keeps the
 * measured heights so later fold toggles can reuse them.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.ProductCombo
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.model.ProductVariant
import com.fe.calroro.model2.ShoppingCart
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.ui.adapter.ProductComboAdapter
import com.fe.calroro.ui.adapter.VariantSelectionListener
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.util.ViewUtils
import com.fe.calroro.viewmodel.ProductComboListFragmentViewModel
import com.calroro.mobileapp.R
import app.binding.FragmentComboListBinding
import listener.ProductFuncListener
import listener.ShoppingCartListener
import kotlinx.coroutines.launch
import util.DimenUtils

/**
 * Implements ShoppingCartListener so the host can push cart contents, which feed the view model's
 * selection state.
 */
class ProductComboListFragment : Fragment(), ShoppingCartListener {
    private var _binding: FragmentComboListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!
    private val viewModelLazy by viewModels<ProductComboListFragmentViewModel>()
    /**
     * Null when the host does not implement ProductFuncListener, in which case the hide
     * notifications are skipped.
     */
    private var listener: ProductFuncListener? = null
    /**
     * Read once on first use and reused for both the item decoration and every height calculation.
     */
    private val paddingLazy by lazy {
        loadItemPadding()
    }
    /**
     * Created per view in setupRecyclerView and cleared in onDestroyView, so each new view gets a
     * fresh adapter.
     */
    private var adapter: ProductComboAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentComboListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclerView()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter before the binding is dropped, so the RecyclerView no longer holds
        // it once the view is gone.
        _binding?.rvComboList?.adapter = null
        adapter = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun loadItemPadding(): Int = App.appContext.resources.getDimensionPixelSize(
        R.dimen.bannerindicator_padding
    )

    private fun createComboAdapter() = ProductComboAdapter(object : VariantSelectionListener {
        override fun onVariantSelected(status: String?, product: ProductVariant, overMaxQuantity: Boolean) {
            notifyProductSelected(status, product, overMaxQuantity)
        }

    })

    /**
     * Delivered only if the host implements this package's VariantSelectionListener, not the
     * adapter's interface of the same name; otherwise the event is dropped.
     */
    private fun notifyProductSelected(
        status: String?,
        product: ProductVariant,
        overMaxQuantity: Boolean
    ) {
        (context as? com.fe.calroro.ui.fragment.VariantSelectionListener)?.onVariantSelected(status, product, overMaxQuantity)
    }

    private val itemPadding get() = paddingLazy

    private fun setupRecyclerView() {
        if (adapter == null) adapter = createComboAdapter()
        binding.rvComboList.apply {
            // A span count of 1 makes the grid a plain vertical list.
            layoutManager = GridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
            // Prevents stacking a second spacing decoration if setup runs again on the same
            // RecyclerView.
            if (itemDecorationCount == 0) {
                addItemDecoration(GridSpaceItemDecoration(false, itemPadding))
            }
            adapter = this@ProductComboListFragment.adapter
        }

        with(binding.btnComboFold) {
            setOnClickListener {
                isSelected = !isSelected
                updateFoldState(isSelected)
            }
        }

        // Initial state: button hidden, collapse caption, no gradient. isSelected starts true, so
        // the first click toggles it to false and shows the full list.
        updateFoldButtonState(false)
        updateFoldButtonCaption(false)
        binding.btnComboFold.isSelected = true
        updateFoldGradientState(false)
    }

    private fun observeViewModel() {
        (context as ProductActivity).productDetailLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            val productDetail = it.productDetail ?: return@observe
            val type = productDetail.type
            // An empty variant list is handled the same as null: the whole fragment view is hidden
            // and the listener is told COMBO_CHILD is gone.
            val variants = productDetail.variants?.takeUnless { list -> list.isEmpty() }
            if (variants == null) {
                ViewUtils.setVisibilityIfChanged(View.GONE, binding.root)
                listener?.onCategoriesHidden(type = ProductDetailFuncType.COMBO_CHILD)
                return@observe
            }
            val checkList = ArrayList<ProductCombo>()
            // Clearing the adapter's combos restarts preselection for this product.
            adapter?.combos?.clear()
            // On ADD_ON or GIFT pages, variants with productLevel "Y" are skipped. index still
            // counts skipped variants, so positions passed to selectCombo follow the original
            // list.
            variants.forEachIndexed { index, variant ->
                if (variant.productLevel == "Y" && (type == ProductPageType.ADD_ON.type || type == ProductPageType.GIFT.type)) return@forEachIndexed
                // Same for every variant, because it reads the parent's qtyAvailable. A null value
                // counts as available.
                val over = productDetail.qtyAvailable == false
                val isDirectProduct = type == ProductPageType.BUNDLE_PRODUCT.type
                val isMultiSpec = type == ProductPageType.MULTI_SPEC.type
                // comboQty falls back to 1. Only bundle pages preselect, and only multi-spec pages
                // show checkboxes.
                val combo = ProductCombo(
                    comboId = variant.pid,
                    comboQty = variant.extenQty ?: 1,
                    isParentQtyAva = productDetail.qtyAvailable,
                    refProduct = null,
                    refVariant = variant,
                    variantExtraSpecialPriceDesc = variant.exclusiveDirectDiscountPriceDesc,
                    parentType = type,
                    isSelected = isDirectProduct,
                    isDefaultSelected = isDirectProduct,
                    isShowCheckBox = isMultiSpec
                )
                checkList.add(combo)
                // Example: a bundle page in stock adds and reports every combo to the host. On a
                // multi-spec page, or when out of stock, only "Y" variants are selected by
                // position.
                if (over.not() && (isDirectProduct || isMultiSpec.not())) {
                    adapter?.addCombo(combo)
                    (context as? com.fe.calroro.ui.fragment.VariantSelectionListener)?.onVariantSelected(type, variant, true)
                } else if (variant.productLevel == "Y") {
                    adapter?.selectCombo(position = index, combo = combo)
                    notifyProductSelected(type, variant, true)
                }
            }

            // Stored before measuring, since the height helpers read viewModelLazy.items. Example:
            // maxItems 3 with 5 combos gives isExceeded true, which shows the button and the
            // capped list.
            viewModelLazy.replaceItems(checkList)
            val isExceeded = viewModelLazy.maxItems < checkList.size
            updateFoldButtonState(isExceeded)
            adapter?.submitList(checkList)
            updateListHeight()
            updateFoldState(isExceeded)
        }

        // Only a non-empty value is forwarded to the host's onItemSelected.
        viewModelLazy.describe.observe(viewLifecycleOwner) {
            it ?: return@observe
            if (it.isNotEmpty()) {
                (context as? com.fe.calroro.ui.fragment.VariantSelectionListener)?.onItemSelected(it)
            }
        }

        // Same refresh path as the product detail branch, but with a list prepared by the view
        // model.
        viewModelLazy.combos.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty()) {
                ViewUtils.setVisibilityIfChanged(View.GONE, binding.root)
                listener?.onCategoriesHidden(type = ProductDetailFuncType.COMBO_CHILD)
                return@observe
            }

            viewModelLazy.replaceItems(it.toMutableList())
            val isExceeded = viewModelLazy.maxItems < it.size
            updateFoldButtonState(isExceeded)
            adapter?.submitList(it)
            updateListHeight()
            updateFoldState(isExceeded)
        }

        // Only the Selection state is handled. notifyDataSetChanged rebinds every row so the new
        // pendingPosition takes effect.
        viewModelLazy.selection.observe(viewLifecycleOwner) {
            when (it) {
                is ProductComboListFragmentViewModel.SelectionState.Selection -> {
                    adapter?.pendingPosition = it.mainPurchaseQty
                    adapter?.submitList(it.list)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onShoppingCartUpdated(shoppingCartList: List<ShoppingCart>) {
        viewModelLazy.updateSelection(shoppingCartList)
    }

    /**
     * Posted so measuring happens after the RecyclerView has laid out its rows.
     */
    private fun updateListHeight() {
        val listView = binding.rvComboList
        listView.post { computeListHeight(listView) }
    }

    /**
     * Example: 4 items, a 100px row and 8px padding give 432. With no rendered child, the current
     * measured height is stored instead.
     */
    private fun computeListHeight(listView: RecyclerView) {
        val child = listView.getChildAt(0)
        if (null != child) {
            val itemHeight = child.height + itemPadding
            val totalHeight = viewModelLazy.items.size * itemHeight
            viewModelLazy.setIndex(totalHeight)
        } else {
            viewModelLazy.setIndex(listView.measuredHeight)
        }
    }

    /**
     * true shows the capped list with the expand caption and gradient; false shows the full list
     * with the collapse caption.
     */
    private fun updateFoldState(state: Boolean) {
        updateFoldButtonCaption(state)
        updateFoldGradientState(state)
        updateProductListDisplay(state)
    }

    /**
     * Submits the full list, then waits 200 ms for layout before fixing the height.
     */
    private fun scheduleCollapsedHeight() {
        adapter?.submitList(viewModelLazy.items)
        binding.rvComboList.postDelayed({
            applyCollapsedHeight()
        }, 200)
    }

    private fun applyCollapsedHeight() {
        // The delayed callback can run after the view is destroyed, so it returns when the binding
        // is gone.
        if (_binding == null) {
            return
        }

        // A previously stored full-list height wins. Only when it is 0 is the height measured from
        // a row.
        if (viewModelLazy.getIndex() != 0) {
            adjustListHeight(viewModelLazy.getIndex())
            return
        }

        val recyclerViewChild = if (binding.rvComboList.childCount > 0) {
            binding.rvComboList.getChildAt(0)
        } else {
            null
        }
        if (null == recyclerViewChild) {
            return
        }

        // Example: 5 items, a 100px row and 8px padding give 540 plus 8dp, and this is stored for
        // next time.
        val targetHeight =
            (viewModelLazy.items.size * (recyclerViewChild.height + itemPadding)) + DimenUtils.dpToPx(
                8
            )
        viewModelLazy.setIndex(targetHeight)
        adjustListHeight(targetHeight)
    }

    /**
     * Submits visibleItems, the capped subset, before posting the height change.
     */
    private fun scheduleExpandedHeight() {
        adapter?.submitList(viewModelLazy.visibleItems)
        // Exceptions raised while posting, such as from a null binding, are printed and otherwise
        // ignored.
        try {
            binding.rvComboList.apply {
                post {
                    applyExpandedHeight(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun applyExpandedHeight(recyclerViewChild: RecyclerView) {
        if (_binding == null) return

        val itemCount = adapter?.itemCount ?: 0
        if (itemCount > 0) {
            val firstChild = recyclerViewChild.getChildAt(0)
            // Falls back to 120dp when no row has been laid out yet.
            val itemHeight = firstChild?.height ?: DimenUtils.dpToPx(120)

            // Sized for exactly maxItems rows. Example: maxItems 3, a 100px row and 8px padding
            // give 324.
            val totalHeight = viewModelLazy.maxItems * (itemHeight + itemPadding)

            viewModelLazy.setQty(totalHeight)

            adjustListHeight(viewModelLazy.getQty())
        }
    }

    private fun updateFoldButtonCaption(state: Boolean) {
        // The caption formats the full item count into the expand or collapse string.
        lifecycleScope.launch {
            val resId = if (state) R.string.text_combo_expand_caption
            else R.string.text_combo_collapse_caption
            binding.btnComboFold.text = getString(resId, viewModelLazy.items.size)
        }
    }

    /**
     * true shows the fold button, false hides it.
     */
    private fun updateFoldButtonState(state: Boolean) {
        lifecycleScope.launch {
            binding.btnComboFold.let {
                ViewUtils.setVisibilityIfChanged(if (state) View.VISIBLE else View.GONE, it)
            }
        }
    }

    private fun updateFoldGradientState(state: Boolean) {
        lifecycleScope.launch {
            binding.viewGradient.let {
                ViewUtils.setVisibilityIfChanged(if (state) View.VISIBLE else View.GONE, it)
            }
        }
    }

    private fun updateProductListDisplay(state: Boolean) {
        lifecycleScope.launch {
            if (state) {
                scheduleExpandedHeight()
            } else {
                scheduleCollapsedHeight()
            }
        }
    }

    /**
     * Reassigning layoutParams makes the RecyclerView lay out again at the fixed height.
     */
    private fun adjustListHeight(height: Int) {
        binding.rvComboList.let {
            val params = it.layoutParams
            params.height = height
            it.layoutParams = params
        }
    }
}
