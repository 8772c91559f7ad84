/*
 * Shows a paged list of voucher records of one type, plus an optional coin amount. The type goes
 * through the fragment arguments from newInstance, is read in onCreate, and reaches the view model
 * built in onCreateView. Once the view exists, the list is wired to the adapter and the paging
 * LiveData is observed. The coin can arrive at any time through setCoin. It is kept in a field and
 * shown now or once the view is created.
 */
package com.fe.calroro.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentVoucherRecordBinding
import com.fe.calroro.ui.adapter.VoucherAdapter
import com.fe.calroro.viewmodel.SavedStateViewModelProviderFactory
import com.fe.calroro.viewmodel.VoucherListViewModel
import kotlinx.coroutines.launch
import java.text.DecimalFormat

class VoucherRecordFragment : Fragment() {
    companion object {
        fun newInstance(type: String): VoucherRecordFragment = VoucherRecordFragment().apply {
            arguments = Bundle().apply {
                putString("voucher_record_type", type)
            }
        }
    }

    private var recordType: String? = null
    private var _binding: FragmentVoucherRecordBinding? = null
    private val binding get() = _binding!!
    lateinit var viewModel: VoucherListViewModel
    private var coin: Float? = null

    private val adapter by lazy {
        VoucherAdapter()
    }

    /**
     * The $ is a literal prefix and # drops a zero fraction, so 12.34f gives "$12.3" and 5f gives
     * "$5".
     */
    private fun formatCoin(coin: Float): String = DecimalFormat("$0.#").format(coin)

    private fun bindLiveData() {
        // submitData suspends, so each emitted page set is submitted in its own coroutine.
        viewModel.pagingData.observe(viewLifecycleOwner) { lifecycleScope.launch { adapter.submitData(it) } }
    }

    private fun setupRecyclerView() {
        binding.rvVoucher.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The name is qualified because, inside apply, a bare adapter means the RecyclerView's
            // own property.
            this@VoucherRecordFragment.adapter.addLoadStateListener {
                // Show the empty message once loading has finished without any items
                if (it.source.refresh is LoadState.NotLoading && it.append.endOfPaginationReached
                    && this@VoucherRecordFragment.adapter.itemCount < 1
                ) {
                    binding.tvEmptyMsg.visibility = View.VISIBLE
                } else {
                    binding.tvEmptyMsg.visibility = View.GONE
                }
            }
            adapter = this@VoucherRecordFragment.adapter
        }
    }

    private fun showCoin(coin: Float) {
        binding.layoutShoppingCoin.apply {
            tvShoppingCoin.text = formatCoin(coin)
            root.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            recordType = it.getString("voucher_record_type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The provider is scoped to this fragment, so the factory lambda runs only when no view
        // model exists yet. It relies on onCreate having already read recordType.
        viewModel = ViewModelProvider(
            this,
            SavedStateViewModelProviderFactory(this, { VoucherListViewModel(recordType) })
        ).get(VoucherListViewModel::class.java)
        _binding = FragmentVoucherRecordBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // This replays a coin passed to setCoin before the view was created.
        coin?.let {
            showCoin(it)
        }
        bindLiveData()
    }

    fun setCoin(coin: Float) {
        this.coin = coin
        // When the view does not exist yet, the value is only stored.
        _binding?.let {
            showCoin(coin)
        }
    }
}
