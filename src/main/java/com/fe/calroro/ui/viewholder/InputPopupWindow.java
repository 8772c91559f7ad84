/*
 * Base for a focusable popup around a text input; the short constructor makes it match-parent in
 * both directions. The constructor stores the content view and listener, then looks up the input,
 * reset button, error text and check button, and wires clicks, a text watcher and the dismiss
 * listener to this object. Typing shows or hides the reset button, and the reset button clears the
 * text and restores the gray border. Tapping the outer layout dismisses, which hides the keyboard
 * before the window closes and clears focus after. setErrorState stores a flag that subclasses
 * read through hasErrorState and updates the message and border.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calroro.mobileapp.R;
import com.fe.calroro.util.AndroidDeviceUtils;

public abstract class InputPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener{

    // Root view of the popup content
    protected View anchorView;

    // Listener to communicate with parent
    protected View.OnClickListener clickListener;

    // Layout for dismissing popup
    protected ViewGroup popupLayout;

    // Field for editing
    protected EditText inputField;

    // Button for resetting input
    protected ImageView resetButton;

    // TextView for error message
    protected TextView errorMessage;

    // Button for validating input
    protected TextView checkButton;

    /**
     * Written only by setErrorState and starts false, so a fresh popup reports no error.
     */
    private boolean hasError = false;

    public InputPopupWindow(View contentView, View.OnClickListener listener) {
        // Focusable true lets the popup take key input so the keyboard can reach the field.
        this(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, listener);
    }

    public InputPopupWindow(View contentView, int width, int height, boolean focusable,
                            View.OnClickListener listener) {
        super(contentView, width, height, focusable);
        anchorView = contentView;
        clickListener = listener;

        // Runs after anchorView is set because every lookup goes through it; textWatcher is
        // already assigned here, since field initializers run right after the super call.
        bindViews();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, whether typed away or cleared by resetInput, hides the reset button;
                // any text shows it.
                if(TextUtils.isEmpty(s.toString())){
                    setResetButtonVisible(true);
                }else{
                    setResetButtonVisible(false);
                }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private void bindViews() {
        popupLayout = anchorView.findViewById(R.id.popup_layout);
        inputField = anchorView.findViewById(R.id.input);
        resetButton = anchorView.findViewById(R.id.reset_button);
        errorMessage = anchorView.findViewById(R.id.error_message);
        checkButton = anchorView.findViewById(R.id.check_button);

        // These clicks all arrive in this object's onClick, which picks the action by view id.
        popupLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        inputField.addTextChangedListener(textWatcher);
        // Lets onDismiss clear focus once the window has gone.
        setOnDismissListener(this);
    }


    private void resetInput() {
        // Setting empty text fires the watcher, which hides the reset button as a side effect.
        inputField.setText("");
        errorMessage.setVisibility(View.INVISIBLE);
        // Puts back the gray-bordered background, replacing the red border that setErrorState can
        // apply.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.bg_round_light_gray_border_gray);
        inputField.setBackgroundDrawable(drawable);
    }

    // Hides the reset button while the input is empty
    private void setResetButtonVisible(boolean isEmpty) {
        // INVISIBLE rather than GONE keeps the button's space, so the field does not shift as text
        // comes and goes.
        resetButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    protected Context getContext() {
        // Every resource lookup uses the content view's context, so this works only once the
        // constructor has stored anchorView.
        return anchorView.getContext();
    }

    protected boolean hasErrorState() {
        return hasError;
    }

    public void setBackgroundColorRes(int resId) {
        int color = ContextCompat.getColor(getContext(), resId);
        // Resolves the color resource through that context and wraps it in a ColorDrawable for the
        // window background.
        setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setErrorState(boolean hasError, String text) {
        this.hasError = hasError;
        errorMessage.setVisibility(hasError ? View.INVISIBLE : View.VISIBLE);
        // The text is set whatever the flag, so passing null or an empty string clears the
        // message.
        errorMessage.setText(text);

        int resId = hasError ? R.drawable.bg_round_light_gray_border_gray : R.drawable.bg_round_light_gray_border_red;
        inputField.setBackgroundResource(resId);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.popup_layout) {
            dismiss();
        } else if (viewId == R.id.reset_button) {
            resetInput();
        }
    }

    /**
     * The soft keyboard is hidden while the input field's window is still there.
     */
    @Override
    public void dismiss() {
        AndroidDeviceUtils.hideKeyboard(getContext(), inputField);
        super.dismiss();
    }

    @Override
    public void onDismiss() {
        // Removes focus from whichever child of the content view held it, so the input does not
        // stay focused after closing.
        anchorView.clearFocus();
    }
}
