package viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.elveno.BaseViewHolder;

import com.calroro.mobileapp.R;
import com.fe.calroro.model.Credit;

/**
 * One saved credit card in the card list: bank, the last four digits and the expiry date. The row
 * carries the card id under R.id.credit_card and the checkbox a Bundle with it under "id", which
 * is what the card screen's click handler reads.
 */
public class CreditViewHolder extends BaseViewHolder {
    private final ImageView checkBox;
    private final TextView bankText;
    private final TextView numberText;
    private final TextView expirationText;

    public CreditViewHolder(View itemView, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.img_card_checkbox);
        bankText = itemView.findViewById(R.id.text_bank_name);
        numberText = itemView.findViewById(R.id.text_card_number);
        expirationText = itemView.findViewById(R.id.text_card_expiration);
        itemView.setOnClickListener(clickListener);
        itemView.setOnLongClickListener(longClickListener);
        checkBox.setOnClickListener(clickListener);
    }

    /**
     * The checkbox shows only while the list is being edited.
     */
    public void setEditable(boolean editable) {
        checkBox.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
    }

    public void setFlagged(boolean flagged) {
        checkBox.setSelected(flagged);
    }

    public void bindData(Credit credit) {
        String id = credit.getExpressCheckoutId();
        itemView.setTag(R.id.credit_card, id);
        Bundle tag = new Bundle();
        tag.putString("id", id);
        checkBox.setTag(R.id.credit_card, tag);
        bankText.setText(credit.getBankName());
        String number = credit.getNumber();
        String lastFour = number.length() > 4 ? number.substring(number.length() - 4) : number;
        numberText.setText(itemView.getContext().getString(R.string.credit_cart_number_with_hidden) + " " + lastFour);
        expirationText.setText(itemView.getContext().getString(R.string.credit_cart_expire_date,
                String.valueOf(credit.getLimitMM()), String.valueOf(credit.getLimitYYYY())));
    }
}
