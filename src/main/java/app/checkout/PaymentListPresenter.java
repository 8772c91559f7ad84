/*
 * Builds and tracks the checkout payment method list. bindData takes a CheckoutDealData and
 * rebuilds three lists from its orderPayInfos: the rows shown by the PaymentMethodAdapter, plus
 * card and installment detail lists. When a credit is chosen for a card-type row, that row's
 * NewPayType is stored in paymentMap by payment type. Each rebuild swaps the fresh entry for the
 * stored one, so the card survives. The selected index lives in selectedPosition and is mirrored
 * into the adapter.
 */
package app.checkout;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.listener.PaymentItemListener;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.adapter.PaymentMethodAdapter;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.viewholder.CreditPayInfoViewHolder;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentListPresenter extends ViewHolderBinder {
    private CheckoutDealData dealData;
    private Credit credit;
    private final String tag = getClass().getSimpleName();
    private PaymentMethodAdapter adapter;
    private View.OnClickListener clickListener;
    private PaymentItemListener viewListener;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
    private String selectedCardNumber;
    /**
     * Rows shown by the adapter; rebuilt from empty on each refresh.
     */
    private final List payTypeList = new ArrayList();
    /**
     * Detail lists handed to the adapter beside the rows: installment periods here, and in
     * cardList one entry per PayInfo that has a payment type.
     */
    private final List installmentList = new ArrayList();
    private final List cardList = new ArrayList();
    /**
     * Pay types that have a credit attached, keyed by their PaymentType; only reset clears it.
     */
    private final ConcurrentHashMap paymentMap = new ConcurrentHashMap();
    private final CheckoutHelper paymentHelper = new CheckoutHelper();

    /**
     * -1 means no row is selected, in which case selectCredit looks up selectedPayType instead.
     */
    private int selectedPosition = -1;
    private PaymentInfoItem.PaymentType selectedPayType;
    private DatePickerDialog datePicker = null;
    
    public PaymentListPresenter(CreditPayInfoViewHolder viewHolder, View.OnClickListener clickListener, PaymentItemListener viewListener)
    {
        super(viewHolder);
        this.clickListener = clickListener;
        this.viewListener = viewListener;
        // Card type 1 is the default target for a credit; bindData may switch it to the store
        // type.
        selectedPayType = PaymentInfoItem.PaymentType.PAYTYPE_CARD_1;
        initAdapter();
    }

    private void initAdapter()
    {
        final Context context = ((CreditPayInfoViewHolder) viewHolder).getContext();
        adapter = new PaymentMethodAdapter(clickListener, viewListener);
        ((CreditPayInfoViewHolder) viewHolder).recyclerView.setAdapter(adapter);
        ((CreditPayInfoViewHolder) viewHolder).recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private boolean hasPaymentMap()
    {
        return paymentMap.size()>0;
    }

    private boolean containsPayType(List orderPayInfos, PaymentInfoItem.PaymentType type)
    {
        return findPayInfo(orderPayInfos, type.toString())!=null;
    }

    private boolean isStoreCodeSelected()
    {
        return "2".equals(selectedCardNumber);
    }

    private boolean isCardPayType(String paymentTypes)
    {
        // Any type whose name contains PAYTYPE_CARD counts, so the CARDPE, CARDI and CARDC
        // families are card types too, as is the installment title.
        return PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE.getString().equals(paymentTypes) ||
                paymentTypes.contains("PAYTYPE_CARD");
    }

    private boolean refreshPaymentList()
    {
        // Without pay infos nothing is cleared or redrawn, and false is returned.
        if (dealData.orderPayInfos==null)
            return false;
        getPayTypeList().clear();
        final boolean isAmountPayable = paymentHelper.hasPayableAmount(dealData);
        final int amount = paymentHelper.calcPayableTotal(dealData);
        final List orderPayInfos = dealData.orderPayInfos;
        ((CreditPayInfoViewHolder) viewHolder).setRuleVisible(isAmountPayable);
        // The row list was cleared above and the detail lists are cleared here, so every call
        // starts from empty lists; appending to old contents would duplicate rows.
        clearLists();
        // An exception from one PayInfo stops the loop, and the rows built so far are still shown.
        try {
            for (Object obj : orderPayInfos)
            {
                PayInfo payInfo = (PayInfo)obj;
                createPaymentList(payInfo, amount);
                createInstallmentList(payInfo, amount);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The old position is reapplied to the adapter only once some credit is stored; this is
        // what keeps selectCredit's row selected across the rebuild.
        if (hasPaymentMap())
            setSelectedPosition(selectedPosition);
        // Swapping must come before applyPaymentList so the adapter receives the entries that
        // carry credits.
        replaceWithMappedTypes(getPayTypeList());
        applyPaymentList(getPayTypeList());
        return true;
    }

    private void putPayType(PaymentInfoItem.PaymentType type, NewPayType value)
    {
        paymentMap.put(type, value);
    }

    private void attachCredit(NewPayType newPayType, Credit newCredit) {
        newPayType.setCreditData(newCredit);
        putPayType(newPayType.getPaymentType(), newPayType);
    }
    
    private void applyPaymentList(List list) {
        if (list!=null && !list.isEmpty())
            for (Object obj : list)
            {
                NewPayType nt = (NewPayType)obj;
                if (nt!=null && nt.getPaymentType()!=null)
                    App.logDebug(tag, "PaymentList -> " + nt.getPaymentType().getString());
            }
        // Rows go to the adapter with the current credit. A list of exactly one row is selected
        // automatically; otherwise the pay type already saved on the order is selected through the
        // adapter, which returns its position.
        adapter.setCredit(getCredit());
        adapter.setPayTypes(list);
        adapter.setPaymentDetails(installmentList, cardList);
        NewPayType newPayType = dealData.getOrder().getNewPayType();
        if (list != null && list.size() == 1)
            setSelectedPosition(0);
        else if (newPayType!=null)
            selectedPosition = adapter.selectType(newPayType.getPaymentType());
    }

    private void replaceWithMappedTypes(List<NewPayType> list)
    {
        // Each row whose payment type has a stored entry is replaced in place by that entry, so a
        // rebuilt CARD_1 row becomes the stored CARD_1 object holding the credit; other rows stay
        // as built.
        for (int i=0; i<list.size(); i++)
        {
            NewPayType newPayType = list.get(i);
            NewPayType replacedPayType = (NewPayType) paymentMap.get(newPayType.getPaymentType());
            if (replacedPayType!=null)
                list.set(i, replacedPayType);
        }
    }

    private NewPayType mapPayType(NewPayType newPayType)
    {
        // Falls back to the given entry when it is null, has no payment type, or has nothing
        // stored.
        NewPayType mappedType = newPayType!=null && newPayType.getPaymentType()!=null?(NewPayType) paymentMap.get(newPayType.getPaymentType()):null;
        return mappedType!=null?mappedType:newPayType;
    }

    private void addPayType(NewPayType newPayType) {
        payTypeList.add(newPayType);
    }
    
    private void clearLists()
    {
        cardList.clear();
        installmentList.clear();
    }

    private void showDatePicker(final View target) {
        CreditPayInfoViewHolder holder = (CreditPayInfoViewHolder) getBoundViewHolder();
        final Context context = holder.getContext();
        // The confirm handler reads the datePicker field, which holds the dialog created just
        // below, and writes the date as month/year only into an EditText target.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = datePicker.getSelectedDate().getTime();
                String format = dateFormat.format(date);
                if (target instanceof EditText)
                    ((EditText)target).setText(format);
            }
        };
        datePicker = paymentHelper.createExpiryDatePicker(context, context.getString(R.string.please_select), confirmListener);
        datePicker.getDialog().show();
    }

    private void setSelectedPosition(int position) {
        selectedPosition = position;
        adapter.setSelectedPosition(position);
    }
    
    private void createPaymentList(PayInfo payInfo, int payableAmount) {
        App.logDebug(tag, "createPaymentList()");
        final Context context = ((CreditPayInfoViewHolder) viewHolder).getContext();
        String name = "";
        PaymentInfoItem.PaymentType payType = payInfo.getPaymentType();
        if (payType != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(payType);
            // Of the card families only CARD_1 gets a title; the others get a null name and are
            // kept out of the rows.
            if (payType.getString().matches("PAYTYPE_CARD_.+") ||
                    payType.getString().matches("PAYTYPE_CARDPE_.+") ||
                    payType.getString().matches("PAYTYPE_CARDI_.+") ||
                    payType.getString().matches("PAYTYPE_CARDC_.+")) {
                if (PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 == payType)
                    name = context.getString(R.string.ptransport_card1);
                else
                    name = null;
            } else if (payType.getString().equals(PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE.getString()))
                name = context.getString(R.string.search_filter_service_card_installment);
            else {
                // A non-card type without a title resource keeps the empty name and is still added
                // as a row with empty text.
                int resId = getPaymentTitleRes(payType);
                if (resId != 0)
                    name = context.getString(resId);
            }
            if (name != null) {
                newPayType.setName(name);
                newPayType.setPriceText(paymentHelper.formatPaymentDescription(context, payInfo, payableAmount));
                addPayType(newPayType);
            }
            // Every PayInfo with a payment type reaches cardList, whether named or not.
            cardList.add(newPayType);
        }
    }

    private void createInstallmentList(PayInfo payInfo, int payableAmount) {
        App.logDebug(tag, "createPaymentList()");
        Context context = ((CreditPayInfoViewHolder) viewHolder).getContext();
        PaymentInfoItem.PaymentType payType = payInfo.getPaymentType();
        if (payType != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(payType);
            String description = paymentHelper.getPeriodDescription(context, payInfo, payType);
            // Only types for which the helper returns a period description become installment
            // entries.
            if (description != null) {
                newPayType.setPriceText(paymentHelper.formatPaymentDescription(context, payInfo, payableAmount));
                newPayType.setName(description);
                installmentList.add(newPayType);
            }
        }
    }

    private PayInfo findPayInfo(List orderPayInfos, String name)
    {
        if (orderPayInfos!=null && !orderPayInfos.isEmpty())
            for (Object obj : orderPayInfos)
            {
                PayInfo payInfo = (PayInfo)obj;
                PaymentInfoItem.PaymentType payType = payInfo.getPaymentType();
                // Matching is by substring of the type's name, and the first match in list order
                // wins.
                if (payType!=null && payType.toString().contains(name))
                    return payInfo;
            }
        return null;
    }

    private NewPayType findNewPayType(List list, PaymentInfoItem.PaymentType payType)
    {
        for (Object object : list)
        {
            NewPayType newPayType = (NewPayType)object;
            // Compares enum constants by identity and returns the first match, or null.
            if (newPayType.getPaymentType()==payType)
                return newPayType;
        }
        return null;
    }

    private int getPaymentTitleRes(PaymentInfoItem.PaymentType paymentType) {
        int stringId = 0;
        switch (paymentType) {
            case PAYTYPE_STOR_1:
                stringId = R.string.ptransport_storepay;
                break;
            case PAYTYPE_MATM_1:
                stringId = R.string.ptransport_atm;
                break;
            case PAYTYPE_CARDC_1:
                stringId = R.string.ptransport_cardc1;
                break;
            case PAYTYPE_DONE_0:
                stringId = R.string.ptransport_zero_payment;
                break;
        }
        // 0 means no resource; any type outside the four cases gets it.
        return stringId;
    }

    private List getPayTypeList() {
        return payTypeList;
    }

    private Credit getCredit() {
        return credit;
    }

    public void onItemClick(View view, Object object)
    {
        int id = view.getId();
        if (id == R.id.payment_layout) {
            // Row clicks read the adapter position from the view tag and redraw only when the
            // selection changes. Clicks on the expiry field open the date picker, and the checkbox
            // selects the credit passed with it.
            int position = (Integer) view.getTag(R.string.view_tag_adapter_position);
            if (selectedPosition != position) {
                selectedPosition = position;
                adapter.setSelectedPosition(selectedPosition);
                adapter.notifyDataSetChanged();
            }
        }
        else if (id == R.id.input_card_expired_date)
            showDatePicker(view);
        else if (id == R.id.img_card_checkbox) {
            if (object instanceof Credit)
                selectCredit((Credit) object);
        }
    }

    public boolean isNotSelected(View view)
    {
        int position = (Integer) view.getTag(R.string.view_tag_adapter_position);
        // The tag must hold an Integer position; a null tag makes the unboxing throw a
        // NullPointerException.
        return position != selectedPosition;
    }

    public boolean hasPreviousItems()
    {
        return adapter.isCreditValid();
    }

    public boolean hasNextItems()
    {
        return adapter.isCreditChecked();
    }

    public boolean hasPayTypes()
    {
        return !getPayTypeList().isEmpty();
    }

    public void isStoreCodeSelectedNotify() {
        adapter.resetCurrentHolder();
    }

    public void reset() {
        // Clears the selection, every stored credit entry and the order's saved pay type before
        // resetting the adapter.
        selectedPosition = -1;
        paymentMap.clear();
        if (dealData!=null && dealData.getOrder()!=null)
            dealData.getOrder().setNewPayType(null);
        adapter.reset();
    }
    
    public void selectCredit(Credit credit) {
        if (credit!=null) {
            NewPayType newPayType = null;
            // With a row selected, that row is used; otherwise the first row of selectedPayType.
            if (-1 != selectedPosition)
                newPayType = (NewPayType)getPayTypeList().get(selectedPosition);
            else
                newPayType = findNewPayType(getPayTypeList(), selectedPayType);
            if (newPayType!=null)
            {
                PaymentInfoItem.PaymentType payType = newPayType.getPaymentType();
                // Only card types, matched as PAYTYPE_CARD followed by at least one character, or
                // the installment title take the credit; other rows ignore it.
                if (payType!=null && (payType.toString().matches("PAYTYPE_CARD.+") || payType.toString().equals(PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE.toString()))) {
                        setSelectedPosition(getPayTypeList().indexOf(newPayType));
                        attachCredit(newPayType, credit);
                        // The rebuild swaps in the entry just stored in paymentMap. Because the
                        // map is now non-empty, the position set above is reapplied.
                        refreshPaymentList();
                }
            }
        }
    }

    public void setCredit(Credit credit) {
        // A null credit is ignored and does not clear the stored one; clearCredit does that.
        if (credit!=null) {
            this.credit = credit;
            selectCredit(credit);
        }
    }

    public void setInstallments(NewPayType newPayType, List<NewPayType> list) {
        adapter.refreshCurrentItem(newPayType, list);
    }

    public void bindData(Object object)
    {
        dealData = (CheckoutDealData)object;
        selectedCardNumber = dealData.getPaymentCode();
        adapter.setCheckoutDeal(dealData);
        // The store type becomes the credit target only when the payment code equals "2" and the
        // pay infos contain a PAYTYPE_STOR_1 entry.
        if (isStoreCodeSelected() && containsPayType(dealData.orderPayInfos, PaymentInfoItem.PaymentType.PAYTYPE_STOR_1))
            selectedPayType = PaymentInfoItem.PaymentType.PAYTYPE_STOR_1;
        refreshPaymentList();
        adapter.notifyDataSetChanged();
    }

    public void clearCredit()
    {
        credit = null;
        adapter.setCredit(null);
    }

    public Credit getSelectedCredit()
    {
        return adapter.getSelectedCredit();
    }

    public NewPayType getSelectedPayType()
    {
        NewPayType periodPayType = adapter.getSelectedPayType();
        NewPayType newPayType = adapter.getPaymentType2(selectedPosition);
        if (newPayType!=null && newPayType.getPaymentType()!=null)
        {
            // Non-card types are returned as they are. Card types take the period chosen in the
            // adapter's row; until the tapped row has redrawn with one, the list entry itself.
            if (!isCardPayType(newPayType.getPaymentType().getString()))
                return newPayType;
            if (periodPayType!=null)
            {
                // The combined entry takes display fields from the list row, and payment type,
                // period and interest rate from the period row. Its credit comes from the adapter,
                // so the caller gets one object holding both.
                NewPayType combinedPayType = new NewPayType();
                combinedPayType.setCreditData(adapter.getSelectedCredit());
                combinedPayType.setName(newPayType.getName());
                combinedPayType.setEachPeriodCash(newPayType.getEachPeriodCash());
                combinedPayType.setDescription(newPayType.getDescription());
                combinedPayType.setPriceText(newPayType.getPriceText());
                combinedPayType.setPaymentType(periodPayType.getPaymentType());
                combinedPayType.setPeriod(periodPayType.getPeriod());
                combinedPayType.setFinalInterestRate(periodPayType.getFinalInterestRate());
                newPayType = combinedPayType;
            }
            else
                App.logDebug(tag, "period credit not selected");
        }
        else
            newPayType = null;
        // Null when the adapter has no row at selectedPosition or that row has no type.
        return newPayType;
    }

    public String getSelectedCardNumber()
    {
        return adapter.getCurrentTitle();
    }

    public NewPayType getSelectedPayTypeMapped()
    {
        // Returns the paymentMap version of the selected row when one is stored, so the result
        // carries the attached credit.
        return mapPayType(adapter.getPaymentType2(selectedPosition));
    }
}
