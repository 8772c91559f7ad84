/*
 * Builds a gift-card form from a date field, a time-slot field, a 50-character message box and a
 * signature box, and copies each edit into one GiftCard instance that callers read with
 * getGiftCard. The date comes from a date picker that is built on first use and bounded by
 * startTime and endTime. The time comes from a list dialog over giftDeliveryTimeSlots. Each choice
 * is written to the model and to the matching text view. Listeners are attached once from init, so
 * the model fills as the user types.
 */
package com.fe.calroro.ui.viewholder

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import java.util.Calendar
import app.binding.DeliveryContentBinding
import com.fe.calroro.model.GiftCard
import com.fe.calroro.ui.customview.CustomAlertDialog
import com.fe.calroro.ui.customview.DatePickerDialog
import com.fe.calroro.util.DateUtil
import com.fe.calroro.util.DialogHelper
import com.calroro.mobileapp.R

class GiftCardViewHolder(
    vb: DeliveryContentBinding,
    private val startTime: String,
    private val endTime: String,
    private val giftDeliveryTimeSlots: List<String>
) : BaseViewHolder(vb.root) {

    companion object{
        const val HIDDEN_VISIBILITY = View.GONE
    }

    private val binding = vb
    /**
     * The single model the listeners fill; getGiftCard returns this same object, so it also
     * reflects edits made after the call.
     */
    private val giftCard = GiftCard()
    /**
     * Built and stored by showDatePicker on first use; onDatePicked reads the chosen date from it.
     */
    private var datePickerDialog: DatePickerDialog? = null

    init {
        initListeners()
    }

    private fun createDatePicker(): DatePickerDialog {
        // A blank startTime or endTime gives a null bound; otherwise the string is parsed as
        // yyyy-MM-dd into a Calendar. The picker is built with autoDismiss off and reports back
        // through onDatePicked.
        return DialogHelper.createDatePicker(
            context = getContext(), minDate = startTime.takeIf { it.isNotBlank() }
                ?.let { Calendar.getInstance().apply { time = DateUtil.parseToDate(it, "yyyy-MM-dd") } },
            maxDate = endTime.takeIf { it.isNotBlank() }?.let {
                Calendar.getInstance().apply { time = DateUtil.parseToDate(it, "yyyy-MM-dd") }
            },
            title = getString(R.string.please_select),
            centerText = getString(android.R.string.ok),
            firstDay = Calendar.SUNDAY,
            autoDismiss = false,
            limitToToday = false,
            dateListener = this::onDatePicked
        )
    }

    private fun onDatePicked(view: View) {
        // Reads the date from the stored dialog rather than from the view argument; with no
        // selection nothing changes. The day is stored and shown as yyyy-MM-dd text.
        datePickerDialog?.selectedDate?.let {
            val date = DateUtil.formatDate(it.time, "yyyy-MM-dd")
            giftCard.deliveryDate = date
            binding.tvDeliveryDate.text = date
        }
    }

    private fun onDateFieldClick(view: View) {
        showDatePicker()
    }

    private fun onTimeFieldClick(view: View) {
        showTimeSlotDialog()
    }

    private fun showDatePicker(){
        // Reusing the stored dialog keeps its bounds and its last selection across opens.
        val dialog = datePickerDialog ?: createDatePicker()
        datePickerDialog = dialog

        // The dialog is shown only when it exists and is hidden, so a repeated tap does not show
        // it twice.
        if(dialog.dialog?.isShowing == false){
            dialog.dialog?.show()
        }
    }

    private fun showTimeSlotDialog() {
        // A new list dialog is built on each tap, unlike the date picker, which is reused.
        val timeSlotDialog = CustomAlertDialog(getContext(), R.style.AppDialog)
        timeSlotDialog.setTitle(getString(R.string.please_select))
        timeSlotDialog.setListItems(giftDeliveryTimeSlots.toTypedArray(), this::onTimeSlotSelected)
        timeSlotDialog.dialog?.show()
    }

    private fun onTimeSlotSelected(pos: Int, timeSlot: String): Boolean {
        giftCard.deliveryTime = timeSlot
        binding.tvDeliveryTime.text = timeSlot
        return true
    }

    private fun updateContentCount(count: Int) {
        // Example: after three characters are typed, the format gets 3 and 50; the 50 matches the
        // length filter set in initListeners.
        binding.tvContentCount.text = getFormattedString(R.string.gift_card_content_count_format,count,50)
    }

    protected fun initListeners(){
        binding.tvDeliveryDate.setOnClickListener(this::onDateFieldClick)
        binding.tvDeliveryTime.setOnClickListener(this::onTimeFieldClick)

        val maxLen = 50
        // The length filter stops input at 50 characters, which keeps the counter within its 50
        // maximum.
        binding.etContent.filters = arrayOf(InputFilter.LengthFilter(maxLen))
        // Sets the counter to zero before any text arrives, because the watcher only fires on a
        // change.
        updateContentCount(0)
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The whole current text replaces giftCard.content on every change, and its length
                // drives the counter.
                val inputContent = s.toString()
                giftCard.content = inputContent
                updateContentCount(inputContent.length)
            }

        })

        binding.etSign.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val sign = s.toString()
                giftCard.sign = sign
            }

        })
    }

    fun getGiftCard(): GiftCard {
        return giftCard
    }

    fun setDetailVisible(isVisible: Boolean){
        // false hides the row with View.GONE, so it also gives up its space.
        setVisibility(if(isVisible) View.VISIBLE else HIDDEN_VISIBILITY)
    }
}
