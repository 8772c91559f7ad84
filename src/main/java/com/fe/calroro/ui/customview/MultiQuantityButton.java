/*
 * A quantity stepper built on BlackQuantityButton. Each click on its increase or reduced child
 * records the direction and reports the new count to one listener.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calroro.mobileapp.R;

public class MultiQuantityButton extends BlackQuantityButton {

    /**
     * Must be set through setQuantityChangeListener before the first click, because onClick calls
     * it without a check.
     */
    private MultiQuantityChangeListener quantityChangeListener3;

    public MultiQuantityButton(Context context) {
        this(context, null);
    }

    public MultiQuantityButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiQuantityButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Operation 0 means increase, and quantity is incremented before the call. A quantity
            // of 3 therefore reports (0, 4).
            case R.id.increase:
                lastOperation = 0;
                quantityChangeListener3.onQuantityChanged(lastOperation, ++quantity);
                break;
            // Operation 1 means reduce, and quantity is decremented before the call. A quantity of
            // 3 reports (1, 2).
            case R.id.reduced:
                lastOperation = 1;
                quantityChangeListener3.onQuantityChanged(lastOperation, --quantity);
                break;
        }
    }

    public void setQuantityChangeListener(MultiQuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener3 = quantityChangeListener;
    }

    public interface MultiQuantityChangeListener{
        void onQuantityChanged(int operatedCase, int quantity);
    }
}
