/*
 * A popup for entering a discount code, built on InputPopupWindow. Tapping the check button reads
 * the input field. Empty text shows an error through setErrorState; otherwise the code is attached
 * to the button as a view tag and the click goes on to the base's clickListener. The cancel text
 * forwards to the optional listener, showAt places the popup and toggles the keyboard, and
 * onDismiss removes the global layout listener.
 */
package com.fe.calroro.ui.viewholder

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import app.binding.DiscountCodeBinding
import com.fe.calroro.util.AndroidDeviceUtils
import com.calroro.mobileapp.R

class DiscountCodePopupWindow(
    private val binding: DiscountCodeBinding, private val listener: View.OnClickListener?
) : InputPopupWindow(binding.root, listener) {

    private var couponCode: String? = null

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        // INPUT_METHOD_NEEDED lets the keyboard open for the field, and ADJUST_RESIZE resizes the
        // layout above it.
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        setupListeners()
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.check_button -> {
                // The code is stored before it is checked, and getCouponCode reads it later.
                couponCode = inputField.text.toString()
                submitCode(v)
            }

            else -> super.onClick(v)
        }
    }

    private fun setupListeners() {
        binding.cancelText.setOnClickListener {
            dispatchClick(this, it)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        removeLayoutListener()
    }

    private fun submitCode(v: View) {
        if (TextUtils.isEmpty(couponCode)) {
            setErrorState(false, anchorView.context.getString(R.string.discount_number_input_empty))
        } else {
            // Receivers read the code from the clicked view under the view_tag_coupon_code key.
            v.setTag(R.string.view_tag_coupon_code, couponCode)
            clickListener.onClick(v)
        }

    }

    private fun removeLayoutListener() {
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    fun getCouponCode(): String? {
        // Returns the stored code only when hasErrorState() is true; in every other case it
        // returns an empty string.
        return if (hasErrorState()) {
            couponCode
        } else {
            ""
        }
    }

    fun setDiscountCode(discountCode: String) {
        inputField.setText(discountCode)
        // Puts the cursor after the last character.
        inputField.setSelection(discountCode.length)
        inputField.requestFocus()
    }

    fun showAt(view: View) {
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
        AndroidDeviceUtils.toggleKeyboard(this.context)
    }

    companion object {
        private fun dispatchClick(popup: DiscountCodePopupWindow, v: View) {
            // Forwards cancelText as the clicked view, whichever view was passed in.
            popup.listener?.onClick(popup.binding.cancelText)
        }
    }

}
