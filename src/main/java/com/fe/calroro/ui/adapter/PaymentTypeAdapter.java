/*
 * Backs a ListView of checkout payment choices. It holds the list of NewPayType entries and one
 * selected index, where -1 means nothing is chosen. getView reads that index to check one row and
 * to open the description box under it. Taps on a row's checkbox go through a shared click
 * handler, which reads the NewPayType stored in the checkbox tag and passes it to the
 * PaymentSelectListener. Changing the list or the selection does not refresh the view by itself,
 * so the caller must trigger a redraw.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.ui.customview.CheckBoxView;
import com.calroro.mobileapp.R;

import java.util.List;

public class PaymentTypeAdapter extends BaseAdapter {

    private Context context = null;
    private List<NewPayType> paymentTypes = null;
    private PaymentSelectListener listener;
    private CheckoutOrder.Transport transport = null;
    /**
     * -1 is the no-selection marker that hasSelection and getSelectedPaymentType test for.
     */
    private int selectedIndex = -1;


    public PaymentTypeAdapter(Context context, List<NewPayType> list, PaymentSelectListener l, CheckoutOrder.Transport transport) {
        this.context = context;
        this.paymentTypes = list;
        this.listener = l;
        this.transport = transport;
    }

    /**
     * Replaces the list without resetting selectedIndex, so the old index now points into the new
     * list.
     */
    public void setPaymentTypes(List<NewPayType> list) {
        this.paymentTypes = list;
    }

    public List<NewPayType> getPaymentTypes() {
        return this.paymentTypes;
    }

    public boolean hasSelection() {
        return selectedIndex != -1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private boolean isSelected(int index) {
        App.logInfo("adapter", "position=[" + index + "] selectedIndex(" + getSelectedIndex() + ")");
        return index == getSelectedIndex();
    }

    /**
     * Matches by payment type identity and selects the first match. For example, if the third
     * entry has the same type, the index becomes 2. With no match, the previous selection stays.
     */
    public void selectPaymentType(NewPayType selectedType) {
        int size = paymentTypes.size();
        for (int i = 0; i < size; i++) {
            NewPayType payType = paymentTypes.get(i);

            if (payType.getPaymentType() == selectedType.getPaymentType()) {
                setSelectedIndex(i);
                break;
            }
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        App.logInfo("adapter", "setSelected(" + this.selectedIndex + ")");
    }

    @Override
    public int getCount() {
        return paymentTypes == null ? 0 : paymentTypes.size();
    }

    public NewPayType getSelectedPaymentType() {
        // The range check returns null for -1 and for an index left over from a longer list, such
        // as index 4 after the list shrank to 3 entries.
        return (getSelectedIndex() > -1 && getSelectedIndex() < paymentTypes.size()) ? paymentTypes.get(getSelectedIndex()) : null;
    }

    @Override
    public Object getItem(int position) {
        return getPaymentAt(position);
    }

    public NewPayType getPaymentAt(int position) {
        // Returns null when there is no list or the position is at or past its end.
        return (paymentTypes == null || position >= paymentTypes.size()) ? null : paymentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentTypeViewHolder paymentTypeVH = null;

        // A recycled row carries its holder in its tag, so the child views are looked up only once
        // per inflated row.
        if (convertView != null) {
            paymentTypeVH = (PaymentTypeViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_paytype, null);
            paymentTypeVH = createViewHolder(convertView);
        }


        convertView.setTag(paymentTypeVH);

        NewPayType type = getPaymentAt(position);

        // A row with no payment type uses checkbox display mode 0 and fixed hint text. It is never
        // checked, has no click handler and keeps its description box hidden, and its extend flag
        // is cleared on the model.
        if (type.getPaymentType() == null) {
            paymentTypeVH.checkBox.setDisplayCheckBox(0);
            paymentTypeVH.checkBox.setCheckBox(false);
            paymentTypeVH.checkBox.setContentDescriptionValue(type.getName());
            paymentTypeVH.checkBox.setSmallContentDescription("(除不盡餘數於第一期收取)");
            paymentTypeVH.line.setVisibility(View.VISIBLE);
            type.setExtend(false);
            paymentTypeVH.checkBox.setOnClickListener(null);
            paymentTypeVH.hiddenBox.setVisibility(View.GONE);
            paymentTypeVH.hiddenText.setText("");
            paymentTypeVH.checkBox.setContentValue("");
        } else {
            // Rows with a payment type use display mode 2 and are checked only when their position
            // equals selectedIndex.
            paymentTypeVH.checkBox.setDisplayCheckBox(2);
            paymentTypeVH.checkBox.setCheckBox(isSelected(position));
            paymentTypeVH.checkBox.setContentDescriptionValue(type.getName());
            if (type.getPaymentType() == PaymentInfoItem.PaymentType.PAYTYPE_MATM_1) {
                paymentTypeVH.checkBox.setSmallContentDescription("(請於兩天內完成)");
            } else {
                paymentTypeVH.checkBox.setSmallContentDescription("");
            }
            paymentTypeVH.line.setVisibility(View.VISIBLE);

            // The divider stays visible only for PAYTYPE_CARD_1 and PAYTYPE_CARDC_1. Other card
            // types, whose type string is PAYTYPE_CARD followed by at least one character, and all
            // non-card rows hide it but keep its space, overriding the VISIBLE set above.
            if (type.getPaymentType().getString().matches("PAYTYPE_CARD.+")) {
                if (type.getPaymentType() == PaymentInfoItem.PaymentType.PAYTYPE_CARD_1) {
                    paymentTypeVH.line.setVisibility(View.VISIBLE);
                } else if (type.getPaymentType() == PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1) {
                    paymentTypeVH.line.setVisibility(View.VISIBLE);
                } else {
                    paymentTypeVH.line.setVisibility(View.INVISIBLE);
                }

            } else {
                paymentTypeVH.line.setVisibility(View.INVISIBLE);
            }
            TextView content = paymentTypeVH.checkBox.findViewById(R.id.content);
            // Context.getColor exists from API 23 onward, so older versions read the color through
            // Resources.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                content.setTextColor(context.getColor(R.color.red));
            } else {
                content.setTextColor(context.getResources().getColor(R.color.red));
            }

            paymentTypeVH.checkBox.setContentValue(type.getPriceText());

            String description = type.getDescription() ;

            paymentTypeVH.checkBox.setOnClickListener(clickListener);

            if (description != null && !description.isEmpty()) {
                // The description box opens only on the checked row, and extend is written back to
                // the model to match what is shown.
                if (!paymentTypeVH.checkBox.isChecked()) {
                    type.setExtend(false);
                    paymentTypeVH.hiddenBox.setVisibility(View.GONE);
                } else {
                    type.setExtend(true);
                    paymentTypeVH.hiddenBox.setVisibility(View.VISIBLE);
                }

                paymentTypeVH.hiddenText.setText(description);
            } else {
                type.setExtend(false);
                paymentTypeVH.hiddenBox.setVisibility(View.GONE);
                paymentTypeVH.hiddenText.setText("");
            }

            // This tag is how the shared click handler finds out which payment type was tapped.
            paymentTypeVH.checkBox.setTag(type);
        }


        return convertView;
    }

    private PaymentTypeViewHolder createViewHolder(View v) {
        CheckBoxView cb = v.findViewById(R.id.row);
        LinearLayout hiddenBox = v.findViewById(R.id.hiddenBox);
        TextView hiddenText = v.findViewById(R.id.tvhiddenBoxStr);
        View line = v.findViewById(R.id.line) ;
        return new PaymentTypeAdapter.PaymentTypeViewHolder(cb, hiddenBox, hiddenText, line);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only views that carry a tag are forwarded to the selection listener. The handler
            // itself does not change selectedIndex; the listener decides what to do.
            if (v.getTag() != null) {
                NewPayType type = (NewPayType) v.getTag();
                if (type != null) {
                    listener.onPaymentSelected(v, type);
                }
            }
        }
    };

    private static class PaymentTypeViewHolder {
        public final CheckBoxView checkBox;
        public final LinearLayout hiddenBox;
        public final TextView hiddenText;
        public final View line;

        public PaymentTypeViewHolder(CheckBoxView cb, LinearLayout box, TextView text, View line) {
            this.checkBox = cb;
            this.hiddenBox = box;
            this.hiddenText = text;
            this.line = line ;
        }
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(View v, NewPayType type);
    }


}
