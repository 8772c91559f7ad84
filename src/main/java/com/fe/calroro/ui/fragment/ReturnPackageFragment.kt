/*
 * Reads dealId and supplierCode from the arguments, loads the deal detail through
 * ReturnPackageViewModel, and lists its ReturnPageUiModel rows. The keep button hands control to
 * the hosting ReturnPackageActivity for reassignment. The cancel button builds one SetReturnDetail
 * per order item and per child item from the loaded deal, then posts them. Both results arrive
 * from the view model's LiveData and are unwrapped with consume. The cancel result opens a pop-up
 * whose OK button closes the activity on success, or only hides the pop-up on failure.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ReturnPackageBinding
import com.fe.calroro.model.ReturnPageUiModel
import com.fe.calroro.model.SetReturnBody
import com.fe.calroro.model.SetReturnDetail
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.ReturnPackageActivity
import com.fe.calroro.ui.adapter.ReturnPageAdapter
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.ReturnPackageViewModel

/**
 * The return whose pickup failed: shows the deal's items of this supplier, and lets the user either
 * keep the return and arrange the pickup again, or cancel the return.
 */
class ReturnPackageFragment : Fragment() {

    private var _binding: ReturnPackageBinding? = null
    private val binding get() = _binding!!
    private lateinit var loadingView: LoadingView
    /**
     * These are read lazily from the arguments that newInstance sets. Either may be null, and in
     * that case no detail is requested.
     */
    private val dealId: String? by lazy { arguments?.getString("dealId") }
    private val supplierCode: String? by lazy { arguments?.getString("supplierCode") }
    private val adapter by lazy { ReturnPageAdapter() }
    private val viewModel by lazy { ViewModelProvider(this)[ReturnPackageViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ReturnPackageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = LoadingView(binding.loadingView)
        loadingView.setupClick()
        binding.rvContent.layoutManager = LinearLayoutManager(requireContext())
        binding.rvContent.adapter = adapter

        binding.tvKeepReturn.setOnClickListener {
            (activity as? ReturnPackageActivity)?.showReassignFragment()
        }
        binding.tvCancelReturn.setOnClickListener { cancelReturn() }

        observeViewModel()
        val id = dealId
        val code = supplierCode
        // The detail load needs both keys. Without them the list stays empty and the spinner is
        // never shown.
        if (id != null && code != null) {
            loadingView.show()
            viewModel.postDealDetail(id, code)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Every item of this supplier in the deal, with its children, has its return called back.
     */
    private fun cancelReturn() {
        // Nothing is sent until the deal detail has loaded and holds order items.
        val orders = viewModel.deals?.orderItemData ?: return
        val details = orders.flatMap { order ->
            listOf(SetReturnDetail(dealId, order.orderItemSeq, order.sizeId)) +
                (order.childData ?: emptyList()).map { SetReturnDetail(dealId, it.orderItemSeq, it.sizeId) }
        }
        loadingView.show()
        viewModel.postSetReturn(SetReturnBody(UserSessionManager.getInstance().memberId, setReturnDetail = details))
    }

    private fun observeViewModel() {
        viewModel.getDealDetail().observe(viewLifecycleOwner) { value ->
            val list = value.consume() ?: return@observe
            loadingView.hide()
            // Only ReturnPageUiModel entries reach the adapter; any other entries are dropped.
            adapter.submitList(list.filterIsInstance<ReturnPageUiModel>())
        }
        viewModel.getSetReturn().observe(viewLifecycleOwner) { value ->
            val result = value.consume() ?: return@observe
            loadingView.hide()
            binding.popUpView.visibility = View.VISIBLE
            // A null isSuccess is treated as a failure.
            if (result.isSuccess == true) {
                binding.tvStatus.text = "✅"
                binding.tvTitle.text = "已成功取消退貨"
                binding.tvHint.text = result.message ?: ""
                binding.btnOK.setOnClickListener { (activity as? ReturnPackageActivity)?.close() }
            } else {
                binding.tvStatus.text = "⚠️"
                binding.tvTitle.text = "取消退貨失敗"
                binding.tvHint.text = result.message ?: "取消退貨失敗，請稍後再試"
                // On failure the pop-up only closes, so the user stays on this page and can tap
                // cancel again.
                binding.btnOK.setOnClickListener { binding.popUpView.visibility = View.GONE }
            }
        }
    }

    companion object {
        fun newInstance(dealId: String?, supplierCode: String?) = ReturnPackageFragment().also {
            it.arguments = Bundle().apply { putString("dealId", dealId); putString("supplierCode", supplierCode) }
        }
    }
}
