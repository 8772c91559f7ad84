/*
 * Compound control showing a quantity between an increase and a decrease button. Each tap moves
 * the quantity by one through setSelectingQuantity, which keeps it within the minimum and maximum,
 * updates the text and notifies the listener. The child views come from a layout inflated in the
 * constructor and are looked up in onFinishInflate, so the control must be inflated from XML
 * before its setters are used.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 * 數量增減選擇的按鈕元件
 */
public class QuantityButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    protected int quantity; //目前產品數量
    private ImageButton increaseButton; //數量增加按鈕
    private ImageButton reduceButton; //數量減少按鈕
    protected TextView quantityText; //數量
    protected int MAX_QUANTITY = Integer.MAX_VALUE; //最大可加總數量
    protected int MIN_QUANTITY = 0; //最小可加總數量
    protected QuantityChangeListener quantityChangeListener;

    public QuantityButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QuantityButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflated straight into this LinearLayout, so the layout's views become its children.
        View.inflate(getContext(), R.layout.layer_quantity_button, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when this view is inflated from XML; an instance made in code keeps these
        // fields null.
        quantityText = findViewById(R.id.quantity_textview);

        increaseButton = findViewById(R.id.increase);
        increaseButton.setOnClickListener(this);
        increaseButton.setOnLongClickListener(this);

        reduceButton = findViewById(R.id.reduced);
        reduceButton.setOnClickListener(this);
        reduceButton.setOnLongClickListener(this);
    }

    /**
     * 手動更新數量
     *
     * @param quantity. 產品數量
     */
    public void setQuantity(int quantity) {
        // Sets the value directly, with no limit check and no listener call.
        this.quantity = quantity;
        quantityText.setText(String.valueOf(quantity));
    }

    public int getCount() {
        return quantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        // The current quantity is not re-clamped until the next change.
        this.MAX_QUANTITY = maxQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.MIN_QUANTITY = minQuantity;
    }

    public void setQuantityButtonsVisible(boolean visiable){
        // INVISIBLE keeps the buttons' space, so the layout does not shift.
        if (visiable) {
            increaseButton.setVisibility(VISIBLE);
            reduceButton.setVisibility(VISIBLE);
        } else {
            increaseButton.setVisibility(INVISIBLE);
            reduceButton.setVisibility(INVISIBLE);
        }
    }

    public void setEnable(boolean enable) {
        increaseButton.setEnabled(enable);
        reduceButton.setEnabled(enable);
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    @Override
    public void onClick(View v) {
        int clickedViewId = v.getId();
        if (clickedViewId == R.id.increase) {
            setSelectingQuantity(quantity + 1);
        } else if (clickedViewId == R.id.reduced) {
            setSelectingQuantity(quantity - 1);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press, so no click is performed when the finger lifts after it.
        return true;
    }

    public void setSelectingQuantity(int newQuantity) {

        boolean valid = true;
        int adjustQuantity = newQuantity;

        // Going above the maximum clamps and still notifies; for example, with max 5 at 5, a tap
        // on increase reports 5. Going below the minimum clamps without notifying: with min 0 at
        // 0, a tap on decrease shows 0 and makes no call. An increase from Integer.MAX_VALUE wraps
        // to a negative number, so it takes the minimum branch.
        if (newQuantity > MAX_QUANTITY) {
            adjustQuantity = MAX_QUANTITY;
        } else if (newQuantity < MIN_QUANTITY) {
            valid = false;
            adjustQuantity = MIN_QUANTITY;
        }

        quantity = adjustQuantity;
        quantityText.setText(String.valueOf(adjustQuantity));

        if (quantityChangeListener != null && valid) {
            quantityChangeListener.onQuantityChanged(quantity);
        }
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int quantity);
    }
}
