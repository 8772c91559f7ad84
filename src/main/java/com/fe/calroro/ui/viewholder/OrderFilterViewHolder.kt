/*
 * Drives the order filter form: two date fields filled through date picker dialogs, product and
 * receiver name text fields, and buttons to clear, reset or search. Chosen dates are kept in
 * startDate and endDate, while the names are read from the text fields only when search is tapped.
 * Search either reports the filter values to OrderFilterListener or, when nothing is set, asks it
 * to reset. bindFilter restores earlier values into the form, and init attaches every click
 * handler once.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fe.calroro.model.DealSortData
import com.fe.calroro.ui.customview.DatePickerDialog
import com.fe.calroro.util.DateUtil
import com.calroro.mobileapp.R
import app.binding.OrderSortingBinding
import java.util.Calendar

class OrderFilterViewHolder(
    private val binding: OrderSortingBinding,
    private val listener: OrderFilterListener,
) : BaseViewHolder(binding.root.rootView) {

    /**
     * Current filter dates; null means no limit on that side, and both are passed as they are to
     * onFilterSearch.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var startDatePicker: DatePickerDialog? = null
    private var endDatePicker: DatePickerDialog? = null

    init {
        bindClickListeners()
    }

    private fun onSearchClick(v: View) {
        // 只有文字非空才傳
        val productName = binding.edProductName.text.toString().takeIf {it.isNotEmpty()}
        val receiverName = binding.edName.text.toString().takeIf {it.isNotEmpty()}
        hideKeyboard()
        // Whitespace-only names count as blank here, so with no dates set the filter resets; with
        // a date set, a name of " " is still passed to onFilterSearch unchanged.
        if (startDate == null && endDate == null && productName.isNullOrBlank() && receiverName.isNullOrBlank()) {
            listener.onFilterReset()
        } else {
            listener.onFilterSearch(startDate, endDate, productName, receiverName)
        }
    }

    private fun onStartDateClick(v: View) = showStartDatePicker()

    private fun onEndDateClick(v: View) = showEndDatePicker()

    /**
     * Clears every field and always reports a reset, even if nothing was set.
     */
    private fun onResetClick(v: View) {
        startDate = null
        endDate = null
        binding.tvFromDate.text = ""
        binding.tvToDate.text = ""
        binding.edProductName.text?.clear()
        binding.edName.text?.clear()
        hideKeyboard()
        listener.onFilterReset()
    }


    /**
     * Clears only the local state; the listener learns of it on the next search tap.
     */
    private fun onClearStartDate(v: View) {
        startDate = null
        binding.tvFromDate.text = ""
    }

    private fun onClearEndDate(v: View) {
        endDate = null
        binding.tvToDate.text = ""
    }

    private fun onClearProductName(v: View) {
        binding.edProductName.text?.clear()
    }

    private fun onClearReceiverName(v: View) {
        binding.edName.text?.clear()
    }

    private fun hideKeyboard() {
        val imm = binding.root.context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    private fun showStartDatePicker() {
        val ctx = binding.root.context
        // Start dates may range from ten years ago to now, and the stored start or today is
        // preselected.
        val min = Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        val max = Calendar.getInstance()
        DatePickerDialog(ctx, R.style.DatePicker, false, R.layout.dialog_datepicker).apply {
            setDateRange(min, max, false)
            setSelectedDate(startDate ?: Calendar.getInstance())
            setTitle(ctx.getString(R.string.text_order_start_date))
            setLeftButton(ctx.getString(R.string.cancel), ::onStartCancel)
            setRightButton(ctx.getString(R.string.confirm), ::onStartConfirm)
            setDateListener(::onStartDateSelected)
            dialog.show()
            startDatePicker = this
        }
    }

    /**
     * Both buttons have empty handlers; startDate changes only through the date listener.
     */
    private fun onStartCancel(v: View) {}
    private fun onStartConfirm(v: View) {}

    private fun onStartDateSelected(cal: Calendar) {
        // Stores a clone, so later changes to the dialog's own Calendar do not alter the filter.
        startDate = cal.clone() as Calendar
        binding.tvFromDate.text = DateUtil.formatDate(cal.time,"yyyy/MM/dd")
    }

    private fun showEndDatePicker() {
        val ctx = binding.root.context
        // The end picker cannot go earlier than the chosen start date; with no start date, the
        // lower bound is ten years back.
        val min = startDate ?: Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        val max = Calendar.getInstance()
        DatePickerDialog(ctx, R.style.DatePicker, false, R.layout.dialog_datepicker).apply {
            setDateRange(min, max, false)
            setSelectedDate(endDate ?: Calendar.getInstance())
            setTitle(ctx.getString(R.string.text_order_end_date))
            setLeftButton(ctx.getString(R.string.cancel), ::onEndCancel)
            setRightButton(ctx.getString(R.string.confirm), ::onEndConfirm)
            setDateListener(::onEndDateSelected)
            dialog.show()
            endDatePicker = this
        }
    }

    private fun onEndCancel(v: View) {}
    private fun onEndConfirm(v: View) {}

    private fun onEndDateSelected(cal: Calendar) {
        endDate = cal.clone() as Calendar
        binding.tvToDate.text = DateUtil.formatDate(cal.time,"yyyy/MM/dd")
    }

    fun bindFilter(data: DealSortData) {
        // Only non-null dates and non-empty names are applied; missing values leave whatever the
        // form already shows. Dates here are stored as given, not cloned.
        data.startDate?.let {
            startDate = it
            binding.tvFromDate.text = DateUtil.formatDate(it.time, "yyyy/MM/dd")
        }
        data.endDate?.let {
            endDate = it
            binding.tvToDate.text = DateUtil.formatDate(it.time, "yyyy/MM/dd")
        }
        data.productName?.takeIf { it.isNotEmpty() }?.let { binding.edProductName.setText(it) }
        data.receiverName?.takeIf { it.isNotEmpty() }?.let { binding.edName.setText(it) }
    }

    // click listener
    protected fun bindClickListeners() {
        with(binding) {
            tvFromDate.setOnClickListener(::onStartDateClick)
            tvToDate.setOnClickListener(::onEndDateClick)
            tvReset.setOnClickListener(::onResetClick)
            imgCancelStart.setOnClickListener(::onClearStartDate)
            imgCancelEnd.setOnClickListener(::onClearEndDate)
            imgCancelName.setOnClickListener(::onClearProductName)
            imgCancelReceiver.setOnClickListener(::onClearReceiverName)
            tvConfirm.setOnClickListener(::onSearchClick)
        }
    }


    /**
     * Receives the search values, each null when not set, or a reset request.
     */
    interface OrderFilterListener {
        fun onFilterSearch(startDate: Calendar?, endDate: Calendar?, productName: String?, receiverName: String?)
        fun onFilterReset()
    }
}
