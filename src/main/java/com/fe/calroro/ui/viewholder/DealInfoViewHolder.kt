/*
 * Fills an order-info card from a Deals record. Each field shows its title and value when present
 * and non-blank, and hides both otherwise. A dealId containing "R" switches the card to return
 * wording, and the later date, delivery and payment titles depend on that flag. The payment block,
 * including its ATM rows, is filled only after payType has made paymentView visible. Amount
 * details go to a DealAmountAdapter that setupRecycler attaches once in init. The copy icon puts
 * dealId on the clipboard through copyDealId.
 */
package com.fe.calroro.ui.viewholder

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Rect
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderInfoItemBinding
import com.fe.calroro.model.Deals
import com.fe.calroro.ui.adapter.DealAmountAdapter
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

class DealInfoViewHolder(private val binding: OrderInfoItemBinding) : BaseViewHolder(binding.root.rootView) {

    private val adapter: DealAmountAdapter by lazy { DealAmountAdapter() }

    init {
        setupRecycler()
    }

    /**
     * A null record returns without touching any view, so the card keeps its previous contents.
     */
    fun bind(caller: Deals?) {
        caller?.let { data ->
            val context = binding.root.context

            // dealId.
            val isReturnFlow = data.dealId?.takeIf { it.isNotBlank() }?.let {
                // The "R" test is case-sensitive and matches anywhere in the id: "R1024" gets
                // return titles, "A1024" gets the transaction-number title. A null or blank id
                // hides the row and counts as not a return.
                val isReturn = if (it.contains("R")) {
                    binding.tvDealTitle.text = context.getString(R.string.order_return_id)
                    true
                } else {
                    binding.tvDealTitle.text = context.getString(R.string.text_transaction_number)
                    false
                }
                binding.tvDeal.text = it
                binding.tvDeal.visibility = View.VISIBLE
                binding.tvDealTitle.visibility = View.VISIBLE
                isReturn
            } ?: run {
                binding.tvDeal.visibility = View.GONE
                binding.tvDealTitle.visibility = View.GONE
                false
            }

            // orderDate.
            data.orderDate?.takeIf { it.isNotBlank() }?.let {
                binding.tvDateTitle.text = if (isReturnFlow) {
                    context.getString(R.string.order_return_time)
                } else {
                    context.getString(R.string.order_time)
                }
                binding.tvDate.text = it
                binding.tvDate.visibility = View.VISIBLE
                binding.tvDateTitle.visibility = View.VISIBLE
            } ?: run {
                binding.tvDate.visibility = View.GONE
                binding.tvDateTitle.visibility = View.GONE
            }

            // shippingType.
            data.shippingType?.takeIf { it.isNotBlank() }?.let {
                binding.tvDeliveryTitle.text = if (isReturnFlow) {
                    context.getString(R.string.order_return_method)
                } else {
                    context.getString(R.string.deliver_way)
                }
                binding.tvDelivery.text = it
                binding.tvDelivery.visibility = View.VISIBLE
                binding.tvDeliveryTitle.visibility = View.VISIBLE
            } ?: run {
                binding.tvDelivery.visibility = View.GONE
                binding.tvDeliveryTitle.visibility = View.GONE
            }

            // linePointRewardAmount.
            val linePointRewardAmount = data.linePointRewardAmount?.takeIf {
                (it.toDoubleOrNull() ?: 0.0) != 0.0
            }

            // shoppingCoinRewardAmount.
            val shoppingCoinRewardAmount = data.shoppingCoinRewardAmount?.takeIf {
                (it.toDoubleOrNull() ?: 0.0) != 0.0
            }

            // shoppingCoinRewardAmount.
            shoppingCoinRewardAmount?.let {
                // A reward amount shows only when its text parses to a non-zero number. "0",
                // "0.00" and unparsable text all hide the row, while "15" is passed unchanged into
                // the string resource. The LINE point amount below follows the same rule.
                binding.rewardAmountView.visibility = View.VISIBLE

                val text = context.getString(R.string.order_shopping_coin_reward_amount, it)
                binding.tvRewardPoint.text = text
            } ?: run {
                binding.rewardAmountView.visibility = View.GONE
            }

            // linePointRewardAmount.
            linePointRewardAmount?.let {
                binding.lineRewardView.visibility = View.VISIBLE

                val text = context.getString(R.string.order_line_point_reward_amount, it)
                binding.tvLineRewardPoint.text = text
            } ?: run {
                binding.lineRewardView.visibility = View.GONE
            }

            // payType
            data.payType?.takeIf { it.isNotBlank() }?.let {
                binding.tvPayment.text = it
                binding.paymentView.visibility = View.VISIBLE

            } ?: run {
                binding.paymentView.visibility = View.GONE
                binding.atmLayout.visibility = View.GONE
            }

            // Reads the visibility set just above, so this block runs only when payType was
            // non-blank. A blank payType has already hidden atmLayout as well.
            if (binding.paymentView.visibility == View.VISIBLE) {
                // payment.
                val payment = data.payment
                // The status turns green only when payment.code prints exactly as "1"; any other
                // code is orange. In a return flow the status uses the return-applied wording.
                payment?.status?.takeIf { it.isNotBlank() }?.let { status ->
                    val isCompleted = data.payment.code.toString() == "1"

                    binding.tvPaymentStatus.text = if (isReturnFlow) {
                        context.getString(R.string.payment_status_return_applied, status)
                    } else {
                         context.getString(R.string.ptransport_pay_status, status)
                    }

                    val colorRes = when(isCompleted) {
                        true -> R.color.green_15a953
                        else -> R.color.orange_ff9800
                    }
                    val color = ContextCompat.getColor(binding.root.context, colorRes)
                    binding.tvPaymentStatus.visibility = View.VISIBLE
                    binding.tvPaymentStatus.setTextColor(color)

                } ?: run {
                    binding.tvPaymentStatus.visibility = View.GONE
                }

                // Each ATM row is hidden independently when its value is missing or blank. The
                // amount row reads dealPayAmount from the deal itself rather than from the ATM
                // data.
                data.atmPaymentData?.let { atm ->

                    // ATM 區塊

                    // bank
                    atm.bank?.takeIf { it.isNotBlank() }?.let {
                        binding.tvAtmCode.text = it
                        binding.atmBankCodeRow.visibility = View.VISIBLE
                    } ?: run {
                        binding.atmBankCodeRow.visibility = View.GONE
                    }

                    // account
                    atm.account?.takeIf { it.isNotBlank() }?.let {
                        binding.tvAtmAccount.text = it
                        binding.atmAccountRow.visibility = View.VISIBLE

                    } ?: run {
                        binding.atmAccountRow.visibility = View.GONE
                    }

                    // payAmount
                    data.dealPayAmount?.let {
                        // Formatted through ViewUtils.formatDollars after conversion to Long.
                        binding.tvAtmAmount.text = ViewUtils.formatDollars(it.toLong())
                        binding.atmAmountRow.visibility = View.VISIBLE
                    } ?: run {
                        binding.atmAmountRow.visibility = View.GONE
                    }

                    // payDeadline
                    atm.payDeadline?.takeIf { it.isNotBlank() }?.let {
                        binding.tvAtmDeadline.text = it
                        binding.atmDeadlineRow.visibility = View.VISIBLE
                    } ?: run {
                        binding.atmDeadlineRow.visibility = View.GONE
                    }

                    // The ATM block stays visible only if at least one of its four rows is shown.
                    // With all four hidden, the block itself is hidden.
                    val atmEmpty = binding.atmBankCodeRow.visibility == View.GONE
                            && binding.atmAccountRow.visibility == View.GONE
                            && binding.atmAmountRow.visibility == View.GONE
                            && binding.atmDeadlineRow.visibility == View.GONE

                    if (atmEmpty) {
                        binding.atmLayout.visibility = View.GONE
                    } else {
                        binding.atmLayout.visibility = View.VISIBLE
                    }

                } ?: run {
                    binding.atmLayout.visibility = View.GONE
                }
            }

            // dealAmountDetail.
            data.dealAmountDetail?.takeIf { it.isNotEmpty() }?.let {
                // The new list is submitted and a full refresh is then forced. An empty or null
                // detail list hides the discount card instead.
                adapter.submitList(it)
                adapter.notifyDataSetChanged()
                binding.cvDiscount.visibility = View.VISIBLE

            } ?: kotlin.run {
                binding.cvDiscount.visibility = View.GONE
            }

            // Copy drawable.
            val dealId = data.dealId?.takeIf { it.isNotEmpty() }

            // The copy icon checks only for emptiness, not blankness, unlike the dealId row above.
            // Each bind replaces the click listener, so it copies the current id.
            dealId?.let { id ->
                binding.ivCopy.visibility = View.VISIBLE

                binding.ivCopy.setOnClickListener {
                    copyDealId(id)
                }

            } ?: run {
                binding.ivCopy.visibility = View.GONE
            }

        }
    }

    /**
     * Runs once from init. Nested scrolling is turned off on the discount list.
     */
    protected fun setupRecycler() {
        binding.rvDiscount.run {
            layoutManager = LinearLayoutManager(binding.root.context)
            isNestedScrollingEnabled = false

            // The first item gets a 10dp top offset only, the last item gets 10dp on the sides and
            // bottom, and middle items get 10dp sides. With a single item, position 0 matches the
            // first branch, so that item gets only the top offset.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val index = parent.getChildAdapterPosition(view)

                    when (index) {
                        0 -> {
                            //top
                            outRect.set(DimenUtils.dpToPx(0), DimenUtils.dpToPx(10), DimenUtils.dpToPx(0), 0)
                        }
                        this@DealInfoViewHolder.adapter.itemCount - 1 -> {
                            //bottom
                            outRect.set(DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(10), DimenUtils.dpToPx(10))
                        }
                        else -> {
                            //center
                            outRect.set(DimenUtils.dpToPx(10), 0, DimenUtils.dpToPx(10), 0)
                        }
                    }
                }
            })

            adapter = this@DealInfoViewHolder.adapter
        }
    }

    /**
     * If no clipboard service is returned, nothing is copied and no toast is shown. The id serves
     * as both the clip label and its text, and the toast formats copy_deal_id with it.
     */
    private fun copyDealId(dealId: String) {
        val clipboard = ContextCompat.getSystemService(binding.root.context, ClipboardManager::class.java)

        clipboard?.let {
            val clip = ClipData.newPlainText(dealId, dealId)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(binding.root.context, String.format(binding.root.context.getString(R.string.copy_deal_id), dealId), Toast.LENGTH_LONG).show()
        }
    }


}
