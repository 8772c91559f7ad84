/*
 * Input popup for a mobile barcode. The confirm button stores the typed text, puts it on the
 * button's tag, and then forwards the click to the listener given at construction. Other clicks go
 * to InputPopupWindow.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.calroro.mobileapp.R;

public class MobileBarCodeViewHolder extends InputPopupWindow {

    private String barCode;

    public  MobileBarCodeViewHolder(View parent, View.OnClickListener listener) {

        super(parent, listener);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.check_button:

                barCode = inputField.getText().toString();
                // The tag lets the outer listener read the barcode straight from the clicked view.
                v.setTag(R.string.view_tag_mobile_bar_code, barCode);
                clickListener.onClick(v);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    public String bindViews() {

        // Returns the stored barcode only while hasErrorState is true, and an empty string
        // otherwise.
        return (hasErrorState()) ? barCode : "";
    }

    public void setBarCodeText(String barCode) {

        inputField.setText(barCode);
        // Places the cursor after the last character, for example at index 8 for an 8-character
        // code.
        inputField.setSelection(barCode.length());
    }

    @Override
    public void setErrorState(boolean showed, String msg)
    {
        super.setErrorState(showed, msg);
    }
}
