/*
 * Displays paged e-ticket entries, and each TicketViewHolder owns a vertical barcode list backed
 * by its own BarCodeAdapter that is set up once at construction. Binding fills text rows only from
 * non-empty fields and hides the rest. It then picks either a get-code button or the barcode list,
 * adds a stamp mask when a stamp title exists, and shows the notice only on the first row. Clicks
 * go to the TicketListener with the ticket, product id or voucher URL.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.TicketItemBinding

import com.fe.calroro.App
import com.fe.calroro.model.BarCodeItemData
import com.fe.calroro.model.ETicketResp
import com.fe.calroro.provider.ImageLoader
import decoration.SpacingItemDecoration
import util.DimenUtils
import com.calroro.mobileapp.R

class TicketAdapter(
    val listener: TicketListener
) : PagingDataAdapter<ETicketResp, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface TicketListener {
        fun onTicketClick(item: ETicketResp)
        fun onVoucherClick(barcodeUrl: String)
        fun onSeeAllClick()
        fun onProductClick(productId: String)
    }

    private fun createImageLoader() = ImageLoader.getInstance()

    /**
     * Created on the first row that has a non-empty image, then shared by every row of this
     * adapter.
     */
    private val imageLoader: ImageLoader by lazy { createImageLoader() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = TicketItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TicketViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            // getItem returns null for a placeholder that has not loaded yet, and such rows are
            // left unbound. Calling it also tells paging which positions are in use.
            getItem(position)?.let { item ->
                if (holder is TicketViewHolder) {
                    holder.bind(item, position)
                }
            }
        }
    }

    inner class TicketViewHolder(
        private val binding: TicketItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private fun createBarcodeAdapter() = BarCodeAdapter()

        private val barcodeAdapter: BarCodeAdapter by lazy { createBarcodeAdapter() }

        private fun setUpRecycler() = with(binding.rvBarCode) {
            layoutManager = LinearLayoutManager(binding.root.context)
            isNestedScrollingEnabled = false
            // Added once from init. Adding it in bind would stack another decoration on every
            // rebind.
            addItemDecoration(SpacingItemDecoration(
                DimenUtils.dp(0),
                DimenUtils.dp(20),
                DimenUtils.dp(0),
                DimenUtils.dp(10)
            ))
            adapter = barcodeAdapter
        }

        /**
         * Must stay after the barcodeAdapter declaration, because init blocks and property
         * initializers run in order.
         */
        init {
            setUpRecycler()
        }

        fun bind(item: ETicketResp?, position: Int) {
            item?.also { ticket ->

                binding.itemView.setOnClickListener { listener.onTicketClick(ticket) }

                binding.contentLayout.setOnClickListener {
                    // A null or empty productId makes this click do nothing.
                    ticket.productId?.takeIf { it.isNotEmpty() }?.let {
                        listener.onProductClick(it)
                    }
                }

                binding.tvTitle.text = ticket.productName

                // Each optional field is shown only when non-empty and is explicitly hidden
                // otherwise, since a reused holder would keep the previous ticket's visibility.
                ticket.dealId?.takeIf { it.isNotEmpty() }?.let {
                    binding.tvDeal.visibility = View.VISIBLE
                    binding.tvDeal.text = App.appContext.getString(R.string.ticket_dealId, ticket.dealId)
                } ?: run { binding.tvDeal.visibility = View.GONE }

                ticket.productId?.takeIf { it.isNotEmpty() }?.let {
                    binding.tvProduct.visibility = View.VISIBLE
                    binding.tvProduct.text = App.appContext.getString(R.string.ticket_product, ticket.productId)
                } ?: run { binding.tvProduct.visibility = View.GONE }

                ticket.sn?.takeIf { it.isNotEmpty() }?.let {
                    binding.tvSerialNumber.visibility = View.VISIBLE
                    binding.tvSerialNumber.text = App.appContext.getString(R.string.ticket_sn, ticket.sn)
                } ?: run { binding.tvSerialNumber.visibility = View.GONE }

                ticket.expirationDate?.takeIf { it.isNotEmpty() }?.let {
                    binding.tvDeadline.visibility = View.VISIBLE
                    binding.tvDeadline.text = App.appContext.getString(R.string.ticket_deadline, ticket.expirationDate)
                } ?: run { binding.tvDeadline.visibility = View.GONE }

                ticket.image?.takeIf { it.isNotEmpty() }?.let { image ->
                    imageLoader.loadSimpleImage(image, binding.imgProduct)
                }

                val barcodeList = mutableListOf<BarCodeItemData>()
                // Entries with a null or empty code are dropped. For example, entries with codes
                // A, empty and null yield one BarCodeItemData for A, which keeps that entry's
                // type.
                ticket.barcodeList?.takeIf { it.isNotEmpty() }?.forEach { item ->
                    item.code?.takeIf { it.isNotEmpty() }?.let { code ->
                        barcodeList.add(BarCodeItemData(code, item.type))
                    }
                }
                // Submitted even when the voucher branch below hides the list.
                barcodeAdapter.submitList(barcodeList)
                // A non-empty voucherUrl takes precedence: the get-code button replaces the
                // barcode list, and tapping it passes the URL to onVoucherClick.
                ticket.voucherUrl?.takeIf { it.isNotEmpty() }?.let { url ->
                    binding.tvGetCode.visibility = View.VISIBLE
                    binding.rvBarCode.visibility = View.GONE
                    binding.tvGetCode.setOnClickListener {
                        listener.onVoucherClick(url)
                    }
                } ?: run {
                    binding.rvBarCode.visibility = View.VISIBLE
                    binding.tvGetCode.visibility = View.GONE
                }

                // A non-empty stamp title shows maskGroup. Due date and redeem store are updated
                // only inside this branch, so without a title the mask is hidden and those two
                // views are left untouched.
                ticket.stamp?.stampTitle?.takeIf { it.isNotEmpty() }?.let {
                    binding.maskGroup.visibility = View.VISIBLE
                    binding.tvStatus.text = it

                    ticket.stamp?.stampTime?.takeIf { it.isNotEmpty() }?.let {
                        binding.tvDueDate.text = it
                        binding.tvDueDate.visibility = View.VISIBLE
                    } ?: run { binding.tvDueDate.visibility = View.GONE }

                    ticket.redeemStoreName?.takeIf { it.isNotEmpty() }?.let {
                        binding.tvExchangeStore.text = it
                        binding.tvExchangeStore.visibility = View.VISIBLE
                    } ?: run { binding.tvExchangeStore.visibility = View.GONE }
                } ?: run { binding.maskGroup.visibility = View.GONE }

                // The notice shows only on row 0 and only if it is non-empty. A notice on any
                // later row is hidden.
                ticket.notice.takeIf { position == 0 && !it.isNullOrEmpty() }?.also {
                    with(binding.tvNotice){
                        text = ticket.notice
                        visibility = View.VISIBLE
                    }
                } ?: run {
                    binding.tvNotice.visibility = View.GONE
                }

                with(binding.tvSellAll){
                    // isSeeAllVisibility is nullable, and null is treated like false, which hides
                    // the button.
                    visibility = if (ticket.isSeeAllVisibility == true) View.VISIBLE else View.GONE
                    setOnClickListener {
                        listener.onSeeAllClick()
                    }
                }
            }
        }
    }

    companion object {
        const val MAX_DISPLAY_COUNT = 8

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ETicketResp>() {
            // Both checks rely on ETicketResp equality, so any changed field makes the entry a
            // different item rather than an updated one.
            override fun areContentsTheSame(oldItem: ETicketResp, newItem: ETicketResp) = oldItem == newItem
            override fun areItemsTheSame(oldItem: ETicketResp, newItem: ETicketResp) = oldItem == newItem
        }
    }
}
