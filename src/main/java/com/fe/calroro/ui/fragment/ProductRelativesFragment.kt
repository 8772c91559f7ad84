/*
 * Shows two horizontal product lists, one fetched with type "EXTENSION" and one with "ACCESSORY",
 * for the product that the host ProductActivity is displaying. Each product detail from the
 * activity's productDetailLiveData sets pid and starts both fetches on the view model. Results
 * come back through extensionCompass and compass; each one fills its adapter and hides its section
 * when the list is empty. Once both results are in, the fragment tells the ProductFuncListener
 * whether any section is visible. Tapping a section's "more" layout passes pid and the section's
 * type to the activity's ProductActionListener.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.fe.calroro.helper.ProductViewLauncher
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.ProductCompassResp
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.ProductViewType
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.viewmodel.ProductRelativesViewModel
import com.calroro.mobileapp.R
import app.binding.RelativesBinding
import decoration.SpacingItemDecoration
import listener.ProductFuncListener
import util.DimenUtils
import unnamed.AdapterContract
import unnamed.ProductAdapter

class ProductRelativesFragment : Fragment() {

    /**
     * The host activity implements this; type is always "EXTENSION" or "ACCESSORY", matching the
     * section that was tapped.
     */
    fun interface ProductActionListener {
        fun onShowMore(pid: String, type: String)
    }

    private var _binding: RelativesBinding? = null
    private var listener: ProductActionListener? = null
    private var detailFuncListener: ProductFuncListener? = null
    private var extendsAdapter: ProductAdapter? = null
    private var accessoryAdapter: ProductAdapter? = null
    private var clickHelper: ProductViewLauncher? = null
    /**
     * Taken from the latest product detail. It is null until one arrives, or when productDetail is
     * null, and while it is null the "more" taps do nothing.
     */
    private var pid: String? = null

    /**
     * Both flags are cleared by loadRelatives and set by the result handlers, so
     * notifyRelativesReady reports only after both answers for the current pid.
     */
    private var extendsLoaded = false
    private var accessoryLoaded = false

    /**
     * The view model is built with its constructor on first access, so it belongs to this fragment
     * object and is kept across view recreation.
     */
    private val viewModelLazy: Lazy<ProductRelativesViewModel> = lazy {
        createViewModel()
    }

    /**
     * Both adapters share this listener; only clicks lead to an action.
     */
    private val productItemListener = object : AdapterContract.ItemListener {
        override fun onProductShow(product: AiProduct) {
        }

        override fun onProductClick(product: AiProduct) {
            // A null or blank pid is ignored, so openProduct is only called with a non-blank id.
            product.pid?.takeIf { it.isNotBlank() }?.let { productId ->
                clickHelper?.openProduct(productId)
            }
        }

        override fun onFavoriteChanged(product: AiProduct, selected: Boolean) {
        }

        override fun onLoadMore() {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Either cast may give null if the host lacks the interface; every later call uses ?. and
        // is then skipped.
        listener = activity as? ProductActionListener
        detailFuncListener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RelativesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapters are detached while the binding still exists, then dropped, so setupViews
        // builds new ones for the next view.
        _binding?.layoutExtend?.recyclerProducts?.adapter = null
        _binding?.layoutAccessory?.recyclerProducts?.adapter = null
        extendsAdapter = null
        accessoryAdapter = null
        clickHelper = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        detailFuncListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
    }

    private fun setupViews() {
        // The null checks let setupViews run again on a new view without replacing adapters or the
        // helper that already exist.
        if (extendsAdapter === null) {
            extendsAdapter = createExtendsAdapter()
        }
        if (accessoryAdapter === null) {
            accessoryAdapter = createAccessoryAdapter()
        }
        if (clickHelper === null) {
            clickHelper = ProductViewLauncher(requireContext())
        }
        binding.layoutExtend.moreLayout.setOnClickListener {
            onExtendsClicked()
        }
        binding.layoutAccessory.moreLayout.setOnClickListener {
            onAccessoryClicked()
        }
        binding.layoutExtend.recyclerProducts.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = extendsAdapter
            extendsAdapter?.viewType = ProductViewType.HOR_GRID
            // The count check stops a second spacing decoration being added on top of an existing
            // one; two of its four values are 5 dp converted to pixels.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        DimenUtils.dpToPx(5),
                        0,
                        DimenUtils.dpToPx(5),
                        0
                    )
                )
            }
        }
        binding.layoutAccessory.recyclerProducts.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = accessoryAdapter
            accessoryAdapter?.viewType = ProductViewType.HOR_GRID
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        DimenUtils.dpToPx(5),
                        0,
                        DimenUtils.dpToPx(5),
                        0
                    )
                )
            }
        }
    }

    /**
     * The cast requires the host to be a ProductActivity; any other host throws ClassCastException
     * here.
     */
    private fun observeViewModels() {
        (context as ProductActivity).productDetailLiveData.observe(viewLifecycleOwner) {
            applyDescribeData(it)
        }
        viewModel.extensionCompass.observe(viewLifecycleOwner) {
            applyExtendsResult(it)
        }
        viewModel.compass.observe(viewLifecycleOwner) {
            applyAccessoryResult(it)
        }
    }

    private fun applyDescribeData(describeData: ProductDescribeData) {
        pid = describeData.productDetail?.pid
        loadRelatives()
    }

    private fun loadRelatives() {
        // The flags are cleared before fetching, so a new pid must get both of its own results
        // before anything is reported.
        extendsLoaded = false
        accessoryLoaded = false
        viewModel.fetchProductCompass(pid, "EXTENSION")
        viewModel.fetchProductCompass(pid, "ACCESSORY")
    }

    /**
     * A null response leaves the section's visibility as it was but still counts as loaded.
     */
    private fun applyExtendsResult(resp: ProductCompassResp?) {
        resp?.let {
            extendsAdapter?.submitList(it.products)
            if (it.products.isNullOrEmpty()) {
                binding.layoutExtend.root.visibility = View.GONE
            } else {
                binding.layoutExtend.root.visibility = View.VISIBLE
                binding.layoutExtend.textTitle.text = getString(R.string.product_extends)
            }
        }
        extendsLoaded = true
        updateContainerVisibility()
        notifyRelativesReady()
    }

    private fun applyAccessoryResult(resp: ProductCompassResp?) {
        resp?.let {
            accessoryAdapter?.submitList(it.products)
            if (it.products.isNullOrEmpty()) {
                binding.layoutAccessory.root.visibility = View.GONE
            } else {
                binding.layoutAccessory.root.visibility = View.VISIBLE
                binding.layoutAccessory.textTitle.text = getString(R.string.product_accessory)
            }
        }
        accessoryLoaded = true
        updateContainerVisibility()
        notifyRelativesReady()
    }

    /**
     * The divider shows only when both sections are visible; with one section or none it is
     * hidden.
     */
    private fun updateContainerVisibility() {
        val hasExtends = binding.layoutExtend.root.isVisible
        val hasAccessory = binding.layoutAccessory.root.isVisible
        if (hasExtends && hasAccessory) {
            binding.divider.isVisible = true
        } else {
            binding.divider.isVisible = false
        }
    }

    // Once both requests have finished, reports whether any relatives section is shown.
    private fun notifyRelativesReady() {
        // Example: extensions arrive first, so extendsLoaded is true, accessoryLoaded is false,
        // and this returns; when the accessories arrive, both flags are true and the report is
        // sent.
        if (!extendsLoaded || !accessoryLoaded) {
            return
        }
        // A single visible section is enough for "shown"; when both are GONE, "hidden" is sent.
        if (binding.layoutExtend.root.isVisible || binding.layoutAccessory.root.isVisible) {
            detailFuncListener?.onCategoriesShown(ProductDetailFuncType.RELATIVES)
        } else {
            detailFuncListener?.onCategoriesHidden(ProductDetailFuncType.RELATIVES)
        }
    }

    private fun onExtendsClicked() {
        pid?.let {
            listener?.onShowMore(it, "EXTENSION")
        }
    }

    private fun onAccessoryClicked() {
        pid?.let {
            listener?.onShowMore(it, "ACCESSORY")
        }
    }

    private fun createExtendsAdapter(): ProductAdapter {
        return ProductAdapter().apply {
            setListener(productItemListener)
        }
    }

    private fun createAccessoryAdapter(): ProductAdapter {
        return ProductAdapter().apply {
            setListener(productItemListener)
        }
    }

    /**
     * This throws outside the span from onCreateView to onDestroyView. Observers tied to
     * viewLifecycleOwner keep the result handlers inside that span.
     */
    private val binding get() = _binding!!

    /**
     * Reading this property is what creates the view model through viewModelLazy.
     */
    private val viewModel get() = viewModelLazy.value

    private fun createViewModel(): ProductRelativesViewModel {
        return ProductRelativesViewModel()
    }
}
