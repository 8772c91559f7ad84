/*
 * Shows one payment-method row per NewPayType and tracks which row is chosen. getItemViewType uses
 * the payment type's enum ordinal, which onCreateViewHolder maps back to a holder class, all
 * sharing one layout. Selection is a pending position: setSelectedPosition or selectType records
 * it, and the next bind of that position consumes it and selects the holder. If that holder is a
 * CreditCardViewHolder2 it is also stored as currentHolder, which the credit queries read,
 * returning null or false otherwise. setCheckoutDeal must run before a credit-card or
 * LinePayViewHolder row binds, since binding reads the deal's fields.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.App;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.AtmPaymentViewHolder;
import com.fe.calroro.ui.viewholder.BasePaymentMethodItemViewHolder;
import com.fe.calroro.ui.viewholder.CreditCardViewHolder2;
import com.fe.calroro.ui.viewholder.EasyPayViewHolder;
import com.fe.calroro.ui.viewholder.EasyPayViewHolder2;
import com.fe.calroro.ui.viewholder.FullReductionViewHolder;
import com.fe.calroro.ui.viewholder.HgPayViewHolder;
import com.fe.calroro.ui.viewholder.JkoPayViewHolder;
import com.fe.calroro.ui.viewholder.LinePayViewHolder;
import com.fe.calroro.ui.viewholder.StorePaymentMethodViewHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import listener.PaymentSelectionListener;

public class PaymentMethodAdapter extends RecyclerView.Adapter {

  private final String TAG = PaymentMethodAdapter.class.getSimpleName();

  /**
   * Holds a selection waiting to be applied by the next bind of that row; RecyclerView.NO_POSITION
   * means none.
   */
  private int selectedPosition = RecyclerView.NO_POSITION;

  private List paymentTypes;
  /**
   * Reductions handed, as this same instance, to each credit-card row as its reduction list.
   */
  private List primaryItems;
  /**
   * Pay types handed, as this same instance, to each credit-card row.
   */
  private List secondaryItems;
  /**
   * One list reused by buildCombinedList, so every credit-card row receives the same instance and
   * a later bind refills the list earlier rows hold.
   */
  private List combinedItems;
  /**
   * Set only when a selected credit-card row binds; reset clears it, and a selected row of any
   * other type leaves it unchanged.
   */
  private BasePaymentMethodItemViewHolder currentHolder;
  private PaymentSelectionListener selectionListener;

  private View.OnClickListener clickListener;
  private Credit credit;
  private CheckoutDealData checkoutDeal;

  /**
   * Attached to every holder created. A credit-card pick is forwarded to
   * selectionListener.onCreditManageClick, while other selections are only logged.
   */
  private final BasePaymentMethodItemViewHolder.PaymentListener viewHolderListener = new BasePaymentMethodItemViewHolder.PaymentListener() {

    @Override
    public void onCreditCardSelected(Credit creditCard) {
      PaymentMethodAdapter.this.selectionListener.onCreditManageClick(creditCard);
    }

    @Override
    public void onPaymentMethodSelected(BasePaymentMethodItemViewHolder.PayMethod target, Object data){
      App.logDebug(TAG,"onPaymentSelected "+target+ ", Data: "+data);
    }
  };

  public PaymentMethodAdapter(View.OnClickListener clickListener,PaymentSelectionListener selectionListener) {
    paymentTypes = new ArrayList();
    primaryItems = new ArrayList();
    secondaryItems = new ArrayList();
    combinedItems = new ArrayList();
    this.clickListener = clickListener;
    this.selectionListener = selectionListener;
  }

  private void bindPaymentType(BasePaymentMethodItemViewHolder holder, NewPayType newPayType){
    if(newPayType != null) {
      holder.select(newPayType);
    }
  }

  /**
   * Clears and refills the shared combinedItems with the stored credit first, if any, followed by
   * the given list.
   */
  private List buildCombinedList(Credit credit,List creditList){
    combinedItems.clear();
    if(credit != null) {
      combinedItems.add(credit);
    }

    if(creditList != null && !creditList.isEmpty()) {
      combinedItems.addAll(creditList);
    }

    return combinedItems;
  }

  private boolean isSelected(int position){
    return selectedPosition==position;
  }

  private void clearSelection(){
    selectedPosition = RecyclerView.NO_POSITION;
  }

  public NewPayType getPaymentType2(int i){
    // Out-of-range indexes, including negatives, give null instead of throwing.
    return i>=0 && i<paymentTypes.size()? (NewPayType) paymentTypes.get(i) : null;
  }

  public Credit getSelectedCredit(){
    if(currentHolder != null && currentHolder instanceof CreditCardViewHolder2) {
      return ((CreditCardViewHolder2)currentHolder).getCreditData();
    }

    return null;
  }

  @Override
  public int getItemCount() {
    return paymentTypes.size();
  }

  @Override
  public int getItemViewType(int position) {
    return ((NewPayType)paymentTypes.get(position)).getPaymentType().ordinal();
  }

  public String getCurrentTitle(){
    // Needs currentHolder to be set; before a selected credit-card row binds, or after reset, it
    // is null and this throws NullPointerException.
    return currentHolder.getPayMethodName();
  }


  public NewPayType getSelectedPayType(){
    return  (currentHolder != null && currentHolder instanceof CreditCardViewHolder2) ? ((CreditCardViewHolder2)currentHolder).getCheckedPayType() : null;
  }

  public int indexOfType(PaymentInfoItem.PaymentType type) {
    // Returns the first row whose payment type matches, or -1.
    for(int i=0,j=paymentTypes.size();i<j;i++) {
      if(((NewPayType)paymentTypes.get(i)).getPaymentType()==type) {
        return i;
      }
    }
    return -1;
  }

  public boolean isCreditValid(){
    // Reports the holder's isCreditLocked, and false when no credit-card row is current.
    return currentHolder !=null && currentHolder instanceof CreditCardViewHolder2 ? ((CreditCardViewHolder2)currentHolder).isCreditLocked(): false;
  }

  public boolean isCreditChecked(){
    return currentHolder !=null && currentHolder instanceof CreditCardViewHolder2 ? ((CreditCardViewHolder2)currentHolder).isCreditEnabled(): false;
  }

  public void resetCurrentHolder(){
    // Deselects the view but keeps the reference, unlike reset.
    if(currentHolder != null) {
      currentHolder.deselect();
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
    bindPaymentItem((BasePaymentMethodItemViewHolder) holder,position);
  }

  public void bindPaymentItem(BasePaymentMethodItemViewHolder holder, int position){

    if(!paymentTypes.isEmpty() && position < paymentTypes.size()) {
      // Clears any selection state a recycled holder carried before it is rebound.
      holder.deselect();
      NewPayType model  = (NewPayType) paymentTypes.get(position);
      boolean isCreditCardHolder = holder instanceof CreditCardViewHolder2;

      //setup payment item detail
      if(isCreditCardHolder) {
        CreditCardViewHolder2 vh = (CreditCardViewHolder2)holder;
        vh.setReductionList(primaryItems);
        vh.setPayTypes(secondaryItems);
        // Reads checkoutDeal fields, so a null deal throws here.
        vh.setBanks(checkoutDeal.cvsStores);
        vh.setCreditCardList(buildCombinedList(credit,checkoutDeal.payTypes));
      } else if(holder instanceof LinePayViewHolder) {
        LinePayViewHolder vh = (LinePayViewHolder)holder;
        vh.setCardNumber(checkoutDeal.getDealSummary());
      }

      holder.bindData(model);
      // The pending position is cleared once applied, so a later rebind of the same row (for
      // example after notifyDataSetChanged) only deselects it. With setSelectedPosition(2), the
      // first bind of row 2 selects it and a second bind leaves it deselected.
      if(isSelected(position)){
        clearSelection();
        if(isCreditCardHolder) {
          currentHolder = holder;
          bindPaymentType(holder,model);
        }else {
          // Other holders are selected with the whole deal and do not become currentHolder.
          holder.select(checkoutDeal);
        }
      }
    }
  }

  @Override
  public BasePaymentMethodItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v;
    BasePaymentMethodItemViewHolder result ;

    // Reverses getItemViewType; any type without its own case falls to CreditCardViewHolder2.
    PaymentInfoItem.PaymentType type = PaymentInfoItem.PaymentType.values()[viewType];
    switch (type) {
      case PAYTYPE_LINE_PAY:
         v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
         result = new LinePayViewHolder(v, clickListener);
        break;
      case PAYTYPE_HG_PAY:
           v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
           result = new HgPayViewHolder(v, clickListener);
        break;
      case PAYTYPE_JKO_PAY:
        v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
         result = new JkoPayViewHolder(v, clickListener);
        break;

      case PAYTYPE_PLUS_PAY:
        v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
        result = new EasyPayViewHolder2(v, clickListener);
        break;


      case PAYTYPE_UUPAY_PAY:
        v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
        result = new EasyPayViewHolder(v, clickListener);
        break;

      case PAYTYPE_DONE_0:
           v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
           result = new FullReductionViewHolder(v, clickListener);
        break;


      case PAYTYPE_STOR_1:
           v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
           result = new StorePaymentMethodViewHolder(v, clickListener);
        break;
      case PAYTYPE_MATM_1:
          v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
          result = new AtmPaymentViewHolder(v, clickListener);
        break;
      default:
         v = inflater.inflate(R.layout.item_checkout_payment_method, parent, false);
         result = new CreditCardViewHolder2(v, clickListener);
    }

    result.setPaymentListener(viewHolderListener);
    return result;
  }

  public void reset() {
    // -1 equals RecyclerView.NO_POSITION, so this drops any pending selection before the full
    // refresh.
    selectedPosition = -1;
    currentHolder = null;
    notifyDataSetChanged();
  }

  public int selectType(PaymentInfoItem.PaymentType type) {
    // When the type is absent, index is -1, which setSelectedPosition ignores, so an earlier
    // pending selection stays. Nothing is rebound here, so the selection shows on the next bind of
    // that row.
    int index = indexOfType(type);
    setSelectedPosition(index);
    return index;
  }

  public void setPaymentDetails(List reductions, List payTypesList){
    // Both lists are refilled in place, keeping the instances already handed to credit-card rows;
    // a null argument throws NullPointerException in addAll.
    if(!secondaryItems.isEmpty()){
      secondaryItems.clear();
    }
    secondaryItems.addAll(payTypesList);

    if(!primaryItems.isEmpty()){
      primaryItems.clear();
    }
    primaryItems.addAll(reductions);
    notifyDataSetChanged();
  }

  public void setCheckoutDeal(CheckoutDealData checkoutDeal) {
    this.checkoutDeal = checkoutDeal;
  }

  public void setSelectedPosition(int p) {
    // Negative values are ignored, so this cannot clear a selection; reset does that.
    if(p >= 0) {
      selectedPosition = p;
    }
  }

  public void setPayTypes(List types) {
    // Replaces the rows and rebinds all of them, so a pending selection is applied when its row
    // binds.
    if(!paymentTypes.isEmpty()){
      paymentTypes.clear();
    }
    paymentTypes.addAll(types);
    notifyDataSetChanged();
  }

  public void setCredit(Credit c) {
    this.credit = c;
  }

  public void refreshCurrentItem(NewPayType newPayType,List reductions) {
    // Acts only when a credit-card row is current. primaryItems is refilled in place, the given
    // list is handed to that holder, and the holder is selected with newPayType, all without
    // notifying the RecyclerView.
    if(currentHolder instanceof CreditCardViewHolder2){
      primaryItems.clear();
      primaryItems.addAll(reductions);
      ((CreditCardViewHolder2) currentHolder).setReductionList(reductions);
      currentHolder.select(newPayType);
    }
  }
}
