/*
 * Drives the checkout credit card section through a CreditCardPaymentViewHolder: three layouts
 * (card list, card code row, entry form) switched as a set, a form whose fields become a Credit,
 * and bonus groups shown in opposition. Other methods read whether the entry form layout
 * (emptyListLayout) is visible. showSavedCardLayout makes it visible, so getCredit builds a new
 * Credit from the typed fields. showCredit hides it, so getCredit returns the view holder's
 * selectedCredit. restoreState accepts only a Bundle.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fe.calroro.model.Credit;
import com.fe.calroro.ui.adapter.BaseListAdapter;
import com.fe.calroro.ui.viewholder.CreditCardPaymentViewHolder;
import com.fe.calroro.util.DateUtil;

import java.util.Calendar;

public class CreditCardPresenter extends ViewHolderBinder {
    private Context context;

    public CreditCardPresenter(Context context, CreditCardPaymentViewHolder viewHolder) {
        super(viewHolder);
        this.context = context;
    }

    /**
     * The three row setters skip null layouts and call setVisibility only when the state actually
     * changes.
     */
    private void setFirstRowVisible(boolean visible)
    {
        int v = visible?View.VISIBLE:View.GONE;
        View layout = ((CreditCardPaymentViewHolder) viewHolder).creditCardListLayout;
        if (layout!=null && v!=layout.getVisibility())
            layout.setVisibility(v);
    }

    private void setSecondRowVisible(boolean visible)
    {
        int v = visible?View.VISIBLE:View.GONE;
        View layout = ((CreditCardPaymentViewHolder) viewHolder).creditCardLayout;
        if (layout!=null && v!=layout.getVisibility())
            layout.setVisibility(v);
    }

    private void setThirdRowVisible(boolean visible)
    {
        int v = visible?View.VISIBLE:View.GONE;
        View layout = ((CreditCardPaymentViewHolder) viewHolder).emptyListLayout;
        if (layout!=null && v!=layout.getVisibility())
            layout.setVisibility(v);
    }

    @Override
    public void restoreState(Object object) {
        if (object instanceof Bundle)
            ((CreditCardPaymentViewHolder) viewHolder).restoreFromBundle((Bundle)object);
    }

    public void hideFirstRow()
    {
        setFirstRowVisible(false);
    }

    public void reset() {
        ((CreditCardPaymentViewHolder) viewHolder).toggleBonusReduction();
    }

    public void showCredit(final Credit credit)
    {
        ((CreditCardPaymentViewHolder) viewHolder).cardCodeEdit.setText(credit.getCode());
        setFirstRowVisible(true);
        setSecondRowVisible(true);
        setThirdRowVisible(false);
    }

    public Credit getCredit()
    {
        Credit creditCard = null;
        // A visible form means a newly typed card; otherwise the card already held by the view
        // holder is returned.
        if (((CreditCardPaymentViewHolder) viewHolder).emptyListLayout.getVisibility()==View.VISIBLE)
        {
            creditCard = new Credit();
            final String name = ((CreditCardPaymentViewHolder) viewHolder).cardNameEdit.getText().toString();
            final String dateText = ((CreditCardPaymentViewHolder) viewHolder).expireDateText.getText().toString();
            String code = ((CreditCardPaymentViewHolder) viewHolder).securityCodeEdit.getText().toString();
            final String cardNumber = ((CreditCardPaymentViewHolder) viewHolder).cardNumberEdit.getText().toString();
            boolean isDefault = ((CreditCardPaymentViewHolder) viewHolder).isBonusSelected();
            // Name, expiry and number are required and any empty one, or a number shorter than
            // sixteen digits, yields null; the security code may be empty.
            if (name.isEmpty() || dateText.isEmpty() || cardNumber.replaceAll(" ", "").length() < 16)
                return null;
            creditCard.setHolderName(name);
            setCardNumberParts(cardNumber, creditCard);
            setExpiryDate(creditCard, dateText);
            creditCard.setDefault(isDefault);
            // A card not marked by the bonus toggle is flagged temporary, so default and temp
            // always take opposite values.
            creditCard.setTemp(!isDefault);
            // Besides storing the code on the card, the next step copies it into the card code
            // field.
            creditCard.setCode(code);
            ((CreditCardPaymentViewHolder) viewHolder).cardCodeEdit.setText(code);
        }
        else
        {
            return ((CreditCardPaymentViewHolder) viewHolder).selectedCredit;
        }
        return creditCard;
    }

    public String getCardNumberInput()
    {
        // Reads the card code field while the card code row is visible, otherwise the form's
        // security code field.
        return ((CreditCardPaymentViewHolder) viewHolder).creditCardLayout.getVisibility()==View.VISIBLE?
                ((CreditCardPaymentViewHolder) viewHolder).cardCodeEdit.getText().toString():
                ((CreditCardPaymentViewHolder) viewHolder).securityCodeEdit.getText().toString();
    }

    /**
     * Strips spaces and cuts the first sixteen digits into four groups, so "1234 5678 9012 3456"
     * becomes 1234, 5678, 9012, 3456; digits past sixteen are dropped. A shorter number throws
     * inside the try, the trace is printed, and groups from the failing one on stay unset.
     * getCredit checks the length first, so its calls never reach that case.
     */
    public void setCardNumberParts(String cardNumber, Credit creditCard)
    {
        try {
            cardNumber = cardNumber.replaceAll(" ", "");
            creditCard.setcNumber1(cardNumber.substring(0, 4));
            creditCard.setcNumber2(cardNumber.substring(4, 8));
            creditCard.setcNumber3(cardNumber.substring(8, 12));
            creditCard.setcNumber4(cardNumber.substring(12, 16));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setExpiryDate(Credit creditCard, String dateText)
    {
        if (dateText.isEmpty())
        {
            return;
        }
        // Text starting with "20" is read as a four-digit year followed by a two-digit month;
        // anything else is read as month, slash, year.
        boolean isCCSourceFormat = dateText.startsWith("20");
        final Calendar calendar = DateUtil.parseToCalendar(dateText, isCCSourceFormat ? "yyyyMM" : "MM/yyyy");
        creditCard.setLimitYYYY(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, so one is added: July parses as 6 and is stored as 7.
        creditCard.setLimitMM(calendar.get(Calendar.MONTH) + 1);
    }

    public void bindListeners(View.OnClickListener clickListener, BaseListAdapter.ItemCallback itemCallback)
    {
        ((CreditCardPaymentViewHolder) viewHolder).setListeners(clickListener, itemCallback);
    }

    public boolean isCreditFormVisible()
    {
        return ((CreditCardPaymentViewHolder) viewHolder).emptyListLayout.getVisibility()==View.VISIBLE;
    }

    /**
     * True only when the entry form is showing and the bonus toggle is selected.
     */
    public boolean isCreditValid() {
        return ((CreditCardPaymentViewHolder) viewHolder).emptyListLayout.getVisibility()==View.VISIBLE
                && ((CreditCardPaymentViewHolder) viewHolder).isBonusSelected();
    }

    public void applyCredit(Credit credit) {
        // A null credit leaves the view unchanged.
        if (credit!=null)
            ((CreditCardPaymentViewHolder) viewHolder).showCreditCard(credit);
    }

    public void showSavedCardLayout() {
        setFirstRowVisible(true);
        setSecondRowVisible(false);
        setThirdRowVisible(true);
    }

    public void setLimitVisibility(boolean visible) {
        // The two groups always take opposite states: true shows the bonus period group and hides
        // the use-bonus group, false does the reverse, and null groups are skipped.
        int visibility1 = visible?View.VISIBLE:View.GONE;
        int visibility2 = visible?View.GONE:View.VISIBLE;
        if (((CreditCardPaymentViewHolder) viewHolder).bonusPeriodGroup!=null
                && visibility1!=((CreditCardPaymentViewHolder) viewHolder).bonusPeriodGroup.getVisibility())
            ((CreditCardPaymentViewHolder) viewHolder).bonusPeriodGroup.setVisibility(visibility1);
        if (((CreditCardPaymentViewHolder) viewHolder).useBonusGroup!=null
                && visibility2!=((CreditCardPaymentViewHolder) viewHolder).useBonusGroup.getVisibility())
            ((CreditCardPaymentViewHolder) viewHolder).useBonusGroup.setVisibility(visibility2);
    }

    public void setCardTitle(String title)
    {
        ((CreditCardPaymentViewHolder) viewHolder).setExpireDate(title);
    }
}
