package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.R;

/**
 * Text field class that adds no behaviour beyond choosing its default style from the theme.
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

}
