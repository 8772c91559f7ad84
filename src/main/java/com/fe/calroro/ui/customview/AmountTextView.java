/*
 * Shows a name label and an integer amount prefixed with a dollar sign, both taken from the
 * inflated layer_amount layout. The constructor reads the name, text size, text color and default
 * amount from XML attributes, and applies the same color and size to both labels. setAmount keeps
 * the integer in a field, so getAmount returns it without parsing the displayed text, while
 * getName reads the name straight back from its label.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class AmountTextView extends LinearLayout {

    private TextView nameView;

    private TextView amountView;

    /**
     * Last value passed to setAmount; stays 0 if neither the XML default nor a call to setAmount
     * sets it.
     */
    private int amount;

    public AmountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs, defStyle);
    }

    private void initViews(Context context, AttributeSet attributeSet, int defStyle){
        // Must run before the findViewById calls below, because those look up the children this
        // adds.
        inflate(getContext(), R.layout.layer_amount, this);

        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.AmountTextView);
        String name = array.getString(R.styleable.AmountTextView_amountName);
        // A missing size gives -1, which keeps the text size from the inflated layout.
        int textSize = array.getDimensionPixelSize(R.styleable.AmountTextView_amountTextSize, -1);
        // Without the attribute the gray color resource is used.
        int textColor = array.getColor(R.styleable.AmountTextView_amountTextColor, context.getResources().getColor(R.color.gray_353635));
        // -1 marks "no default", so an XML default of exactly -1 is never shown.
        int defAmount = array.getInteger(R.styleable.AmountTextView_amountDefault, -1);
        array.recycle();

        nameView = findViewById(R.id.name);
        nameView.setTextColor(textColor);
        if(textSize != -1)
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if(name != null)
            setName(name);

        amountView = findViewById(R.id.amount);
        amountView.setTextColor(textColor);
        if(textSize != -1)
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if(defAmount != -1)
            setAmount(defAmount);

    }

    public void setAmount(int amount) {
        this.amount = amount;
        // The amount is appended with no number formatting: 1500 shows as $1500 and -5 as $-5.
        amountView.setText("$" + this.amount);
    }

    public int getAmount(){
        return amount;
    }

    public String getName() {
        return nameView.getText().toString();
    }

    public void setName(String name){
        nameView.setText(name);
    }
}
