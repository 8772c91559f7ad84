/*
 * Popup with a text field for a discount code. On its check button, it either flags an empty entry
 * or tags the clicked view with the code and forwards the click to the listener given at
 * construction. Other clicks fall through to the base popup. A global-layout listener added
 * through addLayoutListener is kept so that onDismiss can remove it.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.calroro.mobileapp.R;

import mk.app.service.util.ScreenMetrics;

public class DiscountCodePopup
    extends InputPopupWindow
{

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private String inputCode;

    //~ CONSTRUCTION =================================================================================

    public DiscountCodePopup(View root, View.OnClickListener l)
    {
        super(root, l);
        // The input method is requested, and the window resizes when the soft keyboard appears.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    //~ FUNCTIONS ====================================================================================

    public void show(View root)
    {
        // Always show at top of screen.
        showAtLocation(root, Gravity.NO_GRAVITY, 0/*x*/, 0/*y*/);
        // Screen metrics are refreshed after the popup is placed at the top-left corner.
        ScreenMetrics.update(getContext());
    }

    public void addLayoutListener(ViewTreeObserver.OnGlobalLayoutListener l)
    {
        // Remove the listener on dismiss.
        layoutListener = l;
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setInputText(String code)
    {
        inputField.setText(code);
        // The cursor goes after the last character. code must not be null, since its length is
        // read.
        int position = code.length();
        inputField.setSelection(position);
        inputField.requestFocus();
    }

    public String getInputText()
    {
        // Returns the last code read on a check click only while hasErrorState() is true;
        // otherwise returns an empty string.
        return hasErrorState() ? inputCode : "";
    }

    public View getInputField()
    {
        return inputField;
    }

    //~ METHODS ======================================================================================

    @Override
    public void onClick(View v)
    {
        final int id = v.getId();
        switch (id)
        {
            case R.id.check_button:
                inputCode = inputField.getText().toString();
                submitCode(v);
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onDismiss()
    {
        super.onDismiss();
        resetInput();
    }

    private void submitCode(View v)
    {
        if (TextUtils.isEmpty(inputCode))
        {
            setErrorState(
                false, getContentView().getContext().getString(R.string.discount_number_input_empty));
        }
        else
        {
            // Receivers read the code from the view under this tag key, not from the popup.
            v.setTag(R.string.view_tag_coupon_code, inputCode);
            clickListener.onClick(v);
        }
    }

    private void resetInput()
    {
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

} /* end class DiscountCodePopup */
