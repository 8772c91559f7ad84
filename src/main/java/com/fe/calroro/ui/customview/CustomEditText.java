package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.R;

/**
 * Text field that chooses its default style from the theme and lets a KeyChangeListener see keys
 * before the keyboard does.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        // Passing the editTextStyle theme attribute as the default style makes an XML-inflated
        // instance look like a standard EditText.
        this(context, attrs, R.attr.editTextStyle);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private KeyChangeListener keyChangeListener;

    public void setKeyChangeListener(KeyChangeListener listener) {
        keyChangeListener = listener;
    }

    /**
     * Keys reach the listener before the keyboard takes them, so it sees Back while the keyboard
     * is open; a key it handles goes no further.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyChangeListener != null && keyChangeListener.handleKey(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface KeyChangeListener {
        boolean handleKey(int keyCode, KeyEvent event);
    }

}
