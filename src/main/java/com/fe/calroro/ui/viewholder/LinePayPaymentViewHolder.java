/*
 * Shows the LINE Pay payment option using the name and description from a NewPayType, and hides
 * the description line when it is empty. The layout carries its adapter position as a tag and
 * routes clicks to the shared listener. select marks the button and reports LINE_PAY with the
 * given tag, while deselect only clears the button.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.NewPayType;
import com.calroro.mobileapp.R;

public class LinePayPaymentViewHolder extends BasePaymentMethodItemViewHolder {

    private ViewGroup layout;
    private ImageView selectButton;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;

    public LinePayPaymentViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void initViews() {
        layout = itemView.findViewById(R.id.payment_layout);
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        iconView = itemView.findViewById(R.id.payment_method_icon);
        titleView = itemView.findViewById(R.id.payment_title);
        descriptionView = itemView.findViewById(R.id.payment_description);
        // The listener is attached here rather than in the constructor, so clickListener must
        // already be assigned whenever initViews runs; a null value would leave the layout without
        // a click handler.
        layout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object item) {
        NewPayType newPayType = (NewPayType) item;

        String name = newPayType.getName();
        String description = newPayType.getDescription();
        int position = getBindingAdapterPosition();

        // A null or empty description, for example "", gives GONE; any other text keeps the line
        // visible.
        int visibility = TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE;
        titleView.setText(name);
        descriptionView.setText(description);
        descriptionView.setVisibility(visibility);
        layout.setTag(R.string.view_tag_adapter_position, position);
        // The icon is forced visible on every bind, whatever the item holds.
        iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void select(Object tag) {
        selectButton.setSelected(true);
        getPaymentListener().onPaymentMethodSelected(PayMethod.LINE_PAY, tag);
    }

    @Override
    public String getPayMethodName() {
        return null;
    }

    @Override
    public void deselect() {
        selectButton.setSelected(false);
    }
}
