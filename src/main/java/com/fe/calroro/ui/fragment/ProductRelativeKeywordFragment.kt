/*
 * Shows a horizontal strip of AI keywords for the current product and hides the whole section when
 * there are none. The product id comes from the hosting ProductActivity's product detail LiveData
 * and triggers a keyword fetch in the view model. The view model's keywords LiveData then fills
 * the adapter and reports the section as shown or hidden through ProductFuncListener. Host
 * listeners are taken in onAttach and cleared in onDetach, while the adapter and binding live only
 * from view creation to view destruction; refresh lets the host fetch again for the last known
 * product.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.elveno.AiKeywordAdapter
import app.elveno.AiKeywordAdapter.OnKeywordClickListener
import com.fe.calroro.model.AiKeyword
import com.fe.calroro.model.ProductDescribeData
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.fe.calroro.viewmodel.ProductRelativeKeywordFragmentViewModel
import com.calroro.mobileapp.R
import app.binding.ProductRelativeKeywordBinding2
import decoration.SpacingItemDecoration
import listener.ProductFuncListener
import util.DimenUtils

/**
 * Implementing Refreshable lets the host call refresh() on this fragment.
 */
class ProductRelativeKeywordFragment : Fragment(), ProductActivity.Refreshable {

    private var _binding: ProductRelativeKeywordBinding2? = null
    private val binding get() = _binding!!

    private val viewModel: ProductRelativeKeywordFragmentViewModel by viewModels()

    private var keywordAdapter: AiKeywordAdapter? = null
    private var productId: String? = null
    private var keyword: String? = null
    private var keywordClickListener: OnKeywordClickListener? = null
    private var keywordResultListener: ListCallback? = null
    private var funcTypeListener: ProductFuncListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each as? cast yields null when the host lacks that interface, and every later call goes
        // through ?., so that callback is just skipped.
        keywordClickListener = activity as? OnKeywordClickListener
        keywordResultListener = activity as? ListCallback
        funcTypeListener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProductRelativeKeywordBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeData()
    }

    private fun setupRecyclerView() {
        // onDestroyView nulls the adapter, so a recreated view builds a fresh one here rather than
        // reusing the old one.
        if (keywordAdapter == null) {
            keywordAdapter = AiKeywordAdapter(R.drawable.border_gray_bdc0c9_round_10, R.color.black_000000).apply {
                setClickListener(object : OnKeywordClickListener {
                    override fun onKeywordClick(aiKeyword: AiKeyword) {
                        val content = aiKeyword.content
                        // Drop the leading character before passing the keyword on
                        if (!content.isNullOrEmpty() && content.length > 1) {
                            // Only reached for content of two or more characters; a one-character
                            // keyword produces no callback. Example: "Xabc" is forwarded as "abc"
                            // with the same kid.
                            val finalContent = content.substring(1)
                            val finalKeyword = AiKeyword(aiKeyword.kid, finalContent)
                            keywordClickListener?.onKeywordClick(finalKeyword)
                        }
                    }
                })
            }
        }

        with(binding.recyclerView) {
            // A single horizontal row, so keywords of varying widths line up in one scrolling
            // strip.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            adapter = keywordAdapter
            // The guard keeps repeated setup on the same RecyclerView from stacking the spacing
            // decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration(0, 0, DimenUtils.dp(5), 0))
            }
        }
    }

    private fun observeData() {
        // Assumes the host is ProductActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = context as ProductActivity
        activity.productDetailLiveData.observe(viewLifecycleOwner) { data ->
            handleProductDescribe(data)
        }

        viewModel.keywords.observe(viewLifecycleOwner) { list ->
            val realData = if (list.isNullOrEmpty()) null else list
            // The callback gets the raw list, even when it is empty, while realData maps an empty
            // list to null for the visibility check below.
            keywordResultListener?.onListLoaded(list)
            // After these calls the adapter holds list, with notifyDataSetChanged issued after the
            // clear and again after the final set.
            keywordAdapter?.run {
                setItems(list)
                setItems(null)
                notifyDataSetChanged()
                setItems(list)
                notifyDataSetChanged()
            }

            // The section is always marked and reported as shown first; for a null or empty list
            // it is then hidden and reported hidden, so the listener sees both events in that
            // order.
            binding.root.visibility = View.VISIBLE
            funcTypeListener?.onCategoriesShown(ProductDetailFuncType.RELATIVE_PRODUCTS_KEYWORD)

            // No keywords: hide the section again
            if (realData == null) {
                binding.root.visibility = View.GONE
                funcTypeListener?.onCategoriesHidden(ProductDetailFuncType.RELATIVE_PRODUCTS_KEYWORD)
            }
        }
    }

    private fun handleProductDescribe(data: ProductDescribeData?) {
        // A missing pid still overwrites productId with null, so refresh does nothing until a
        // detail carrying a pid arrives.
        val pid = data?.productDetail?.pid
        productId = pid
        pid?.let { viewModel.fetchKeyword(it) }
    }

    override fun refresh() {
        val pid = productId
        // Nothing is fetched before a product id is known; fetchRelativeBsite also needs keyword
        // to be non-null.
        if (pid != null) {
            viewModel.fetchKeyword(pid)
            val key = keyword
            key?.let { viewModel.fetchRelativeBsite(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter from the RecyclerView before both references are dropped, so
        // setupRecyclerView builds a new adapter for the next view.
        _binding?.recyclerView?.adapter = null
        keywordAdapter = null
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the host references taken in onAttach, so the fragment holds no activity after
        // it detaches.
        keywordClickListener = null
        keywordResultListener = null
        funcTypeListener = null
    }
}
