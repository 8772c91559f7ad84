/*
 * Quantity picker that reuses QuantityButton's fields with its own inflated layout, plus a
 * listener that also reports which button changed the value. onClick records the operation as 0
 * for increase or 1 for decrease before updating. Each set clamps the value and notifies the
 * listener with the operation and the new quantity.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calroro.mobileapp.R;

public class BlackQuantityButton extends QuantityButton {

    public interface OnQuantityChangeListener {
        void onQuantityChanged(int operation, int newQuantity);
    }

    protected BlackQuantityButton.OnQuantityChangeListener quantityChangeListener2;

    /**
     * 0 for increase and 1 for decrease, as set by onClick.
     */
    protected int lastOperation;

    public BlackQuantityButton(Context context) {
        this(context, null);
    }

    public BlackQuantityButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackQuantityButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Replaces whatever the parent constructor added with this class's single-button layout.
        removeAllViews();
        inflate(getContext(), R.layout.layer_single_quantity_button, this);
    }

    @Override
    public void setSelectingQuantity(int quantity) {

        // Clamped to 0..MAX_QUANTITY; any value below 1 becomes 0.
        if(quantity > MAX_QUANTITY) {
            this.quantity = MAX_QUANTITY;
        } else if(quantity < 1) {
            this.quantity = 0;
        } else {
            this.quantity = quantity;
        }

        quantityText.setText(String.valueOf(this.quantity));

        // Reports whatever operation the last click recorded, so a direct call reports the
        // previous click's operation, or 0 if there has been no click.
        if (quantityChangeListener2 != null)
            quantityChangeListener2.onQuantityChanged(lastOperation, this.quantity);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.increase) {
            lastOperation = 0;
            // The field is incremented before the clamp, which then corrects it: at MAX_QUANTITY,
            // the increment gives MAX_QUANTITY+1, which is set back to MAX_QUANTITY.
            setSelectingQuantity(++quantity);
        } else if(id == R.id.reduced) {
            lastOperation = 1;
            // Decrementing from 0 gives -1, which the clamp turns back into 0.
            setSelectingQuantity(--quantity);
        }
    }

    public void setQuantityChangeListener(BlackQuantityButton.OnQuantityChangeListener listener) {
        this.quantityChangeListener2 = listener;
    }
}
