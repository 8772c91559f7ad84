/*
 * Lists the orders of one deal so the user can pick which ones to cancel the return for, then
 * sends that request and reports the outcome. The deal comes from the fragment arguments, and its
 * orderData feeds the adapter. Both the adapter's selection callback and the select-all toggle
 * overwrite selectedItems and enable or disable the confirm button. Confirm turns the selection
 * into SetReturnDetail entries, shows the loading view and posts them through the view model. The
 * result observer hides loading, shows a toast and, on success, asks the host activity to go back.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CancelReturnBinding
import com.fe.calroro.model.Deals
import com.fe.calroro.model.Orders
import com.fe.calroro.model.SetReturnBody
import com.fe.calroro.model.SetReturnDetail
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.ui.adapter.OrdersAdapter3
import com.fe.calroro.ui.customview.LoadingView
import com.fe.calroro.viewmodel.CancelReturnViewModel
import com.fe.calroro.viewmodel.HistoryDealsListViewModel
import com.fe.calroro.viewmodel.SingleUseValue
import util.dpToPx

class CancelReturnFragment : Fragment() {

    /**
     * The host activity implements this; if it doesn't, backListener stays null and a successful
     * result only shows the toast.
     */
    interface BackListener {
        fun goBack()
    }

    private var _binding: CancelReturnBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding: CancelReturnBinding
        get() = _binding!!
    private var backListener: BackListener? = null
    /**
     * Read once; if the argument is missing or not a Deals, this is null and no list is submitted.
     */
    private val deal: Deals? by lazy { arguments?.getSerializable("deal") as? Deals }
    private lateinit var loadingView: LoadingView
    private val viewModel: CancelReturnViewModel by lazy {
        ViewModelProvider(this)[CancelReturnViewModel::class.java]
    }
    /**
     * The fragment's own copy of the current selection, replaced as a whole on every change;
     * onConfirmClick reads only this list.
     */
    private val selectedItems = arrayListOf<Orders>()
    private val adapter: OrdersAdapter3 by lazy {
        OrdersAdapter3(object : OrdersAdapter3.OrdersSelectionListener {
            override fun onSelectionChanged(selectedItems: List<Orders>) {
                binding.btnConfirm.isEnabled = selectedItems.isNotEmpty()
                this@CancelReturnFragment.selectedItems.clear()
                this@CancelReturnFragment.selectedItems.addAll(selectedItems)
                // The select-all box turns on only when every listed item is selected.
                binding.cbSelectAll.isSelected = isAllSelected(selectedItems)
            }
        })
    }

    // ==================== Fragment Lifecycle ====================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        backListener = activity as? BackListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CancelReturnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before observeViewModel, because it creates loadingView, which the result
        // handler uses at once if a value is already waiting.
        setupRecycler()
        observeViewModel()

        deal?.let {
            // Nothing is selected yet, so confirm starts disabled.
            binding.btnConfirm.isEnabled = false
            adapter.submitList(it.orderData)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment holds no destroyed views.
        _binding = null
    }

    // ==================== Private Methods ====================

    private fun isAllSelected(selectedItems: List<Orders>): Boolean {
        // Compares counts only, e.g. 3 selected of 3 listed gives true; 0 selected with a count of
        // 0 also gives true.
        return selectedItems.size == adapter.currentCount
    }

    private fun observeViewModel() {
        viewModel.result.observe(viewLifecycleOwner) { result ->
            handleSetReturnResult(result)
        }
    }

    private fun handleSetReturnResult(result: SingleUseValue<HistoryDealsListViewModel.SetReturnResult>?) {
        // Loading is hidden on every emission, even when consume() yields nothing.
        loadingView.hide()
        // The toast and navigation run only when consume() returns data.
        result?.consume()?.let { data ->
            val msg = if (data.isSuccess) {
                "已成功取消退貨"
            } else {
                // A server message is preferred; the fixed failure text is used only when it is
                // null.
                data.message ?: "取消退貨失敗，請稍後再試"
            }
            Toast.makeText(binding.root.context, msg, Toast.LENGTH_LONG).show()
            if (data.isSuccess) {
                // On failure the screen stays open so the user can try again.
                backListener?.goBack()
            }
        }
    }

    private fun setupRecycler() {
        loadingView = LoadingView(binding.loadingView)
        loadingView.setupClick()

        val ctx = binding.rvProductList.context
        binding.rvProductList.apply {
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Each item gets 10dp on the left, top and right and none below, so
                    // neighbouring items end up 10dp apart.
                    val itemSpace = dpToPx(10)
                    outRect.set(itemSpace, itemSpace, itemSpace, 0)
                }
            })
            adapter = this@CancelReturnFragment.adapter
        }

        binding.btnConfirm.setOnClickListener {
            onConfirmClick()
        }
        binding.selectedAllView.setOnClickListener {
            onSelectAllClick()
        }
    }

    private fun onSelectAllClick() {
        // Flips the box's current state: all on if it was off, all off if it was on.
        val isSelected = !binding.cbSelectAll.isSelected
        binding.cbSelectAll.isSelected = isSelected
        // The list the adapter returns becomes the new selection, and the confirm state follows
        // it.
        val selectedItems: MutableList<Orders> = adapter.submitSelectable(isSelected)
        binding.btnConfirm.isEnabled = selectedItems.isNotEmpty()
        this.selectedItems.clear()
        this.selectedItems.addAll(selectedItems)
    }

    private fun onConfirmClick() {
        val params = arrayListOf<SetReturnDetail>()
        // Each order adds one detail plus one per child; e.g. an order with 2 children adds 3
        // entries. dealId is null if there was no deal.
        selectedItems.forEach { order ->
            val detail = SetReturnDetail(deal?.dealId, order.orderItemSeq, order.sizeId)
            params.add(detail)
            // A null or empty childData adds nothing extra.
            order.childData?.takeIf { it.isNotEmpty() }?.let {
                val sets = it.map { child ->
                    SetReturnDetail(deal?.dealId, child.orderItemSeq, child.sizeId)
                }
                params.addAll(sets)
            }
        }
        val body = SetReturnBody(
            UserSessionManager.getInstance().memberId,
            setReturnDetail = params
        )
        // Loading stays visible until handleSetReturnResult hides it.
        loadingView.show()
        viewModel.postSetReturn(body)
    }

    companion object {
        /**
         * The deal is kept in the arguments Bundle, so a recreated fragment still has it.
         */
        fun newInstance(cancelReturnDeal: Deals): CancelReturnFragment {
            return CancelReturnFragment().apply {
                // The key must match the one read by the deal property.
                arguments = Bundle().apply { putSerializable("deal", cancelReturnDeal) }
            }
        }
    }
}
