package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.R;

/**
 * Text field that chooses its default style from the theme; its KeyChangeListener type is what the
 * search filter writes its keyboard Back handling as.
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

    public interface KeyChangeListener {
        boolean handleKey(int keyCode, KeyEvent event);
    }

}
