/*
 * Shows the convenience-store payment row, which either prompts the user to add a store or shows
 * the chosen store's name and address. bindData decides between those two layouts from the
 * NewPayType item and tags the clickable views with the adapter position. select restores a store
 * already held by the checkout order and reports it to the payment listener. All three click
 * targets share the single listener passed in.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.state.CheckoutDealData;
import com.calroro.mobileapp.R;

public class CvsStorePaymentViewHolder extends BasePaymentMethodItemViewHolder {
    private final String TAG = CvsStorePaymentViewHolder.class.getSimpleName();

    public ViewGroup cashOnDeliveryLayout;
    public ImageButton expandButton;
    public ViewGroup storeDetailLayout;

    public ViewGroup addStoreLayout;
    public ViewGroup selectedStoreLayout;
    public ImageView selectStoreButton;
    public TextView storeNameView;
    public TextView storeAddressView;

    public TextView otherStoreView;

     /**
      * setupClickListeners dereferences the view fields, so they must already be found by the time
      * it runs.
      */
     public CvsStorePaymentViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        setupClickListeners();
    }

    @Override
    protected void initViews() {
        cashOnDeliveryLayout = itemView.findViewById(R.id.convenient_store_cash_on_delivery_layout);
        expandButton = itemView.findViewById(R.id.payment_expand_collapse_button);
        storeDetailLayout = itemView.findViewById(R.id.convenient_store_detail_layout);
        addStoreLayout = itemView.findViewById(R.id.add_convenient_store);
        selectedStoreLayout = itemView.findViewById(R.id.selected_convenient_store_layout);
        selectStoreButton = itemView.findViewById(R.id.select_convenient_store_button);
        storeNameView = itemView.findViewById(R.id.convenient_store_name);
        storeAddressView = itemView.findViewById(R.id.convenient_store_address);
        otherStoreView = itemView.findViewById(R.id.other_convenient_store);
    }

    private void setupClickListeners() {
        addStoreLayout.setOnClickListener(clickListener);
        otherStoreView.setOnClickListener(clickListener);
        selectedStoreLayout.setOnClickListener(clickListener);
    }

    @Override
    public void select(Object tag) {
        // Does nothing, and does not notify the listener, unless the tag is CheckoutDealData whose
        // order has a NewPayType carrying store data.
        if (tag instanceof CheckoutDealData) {
            CheckoutDealData checkoutOrder = (CheckoutDealData) tag;
            NewPayType newPayType = checkoutOrder.getOrder().getNewPayType();
            boolean noSelect = newPayType == null || newPayType.getStoreData() == null;
            if (!noSelect) {
                CvsStore storeData = newPayType.getStoreData();
                showStore(storeData.getName(), storeData.getAddress(), true);
                getPaymentListener().onPaymentMethodSelected(PayMethod.STORE, storeData);
            }
        }
    }

    /**
     * The flag switches between the two layouts: true shows the selected-store layout and hides
     * the add-store prompt, and false does the reverse.
     */
    private void showStore(String name, String address, boolean selected) {
        storeNameView.setText(name);
        storeAddressView.setText(address);
        selectStoreButton.setSelected(selected);
        selectedStoreLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
        addStoreLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getPayMethodName() {
        // Returns no name for this method.
        return null;
    }

    @Override
    public void deselect() {
        selectStoreButton.setSelected(false);
    }

    @Override
    public void bindData(Object item) {
        // Any item that is not a NewPayType, or one without store data, falls through to the
        // empty, unselected state.
        CvsStore cvsStore = null;

        if (item instanceof NewPayType) {
            NewPayType newPayType = (NewPayType) item;
            cvsStore = newPayType.getStoreData();
        }

        if (cvsStore != null) {
            showStore(cvsStore.getName(), cvsStore.getAddress(), true);
        } else {
            showStore("", "", false);
        }

        // Stores the current adapter position on each clickable view under the same tag key, so
        // the shared listener can tell which row was tapped.
        int position = getBindingAdapterPosition();
        addStoreLayout.setTag(R.string.view_tag_adapter_position, position);
        selectedStoreLayout.setTag(R.string.view_tag_adapter_position, position);
        selectStoreButton.setTag(R.string.view_tag_adapter_position, position);
        otherStoreView.setTag(R.string.view_tag_adapter_position, position);
    }
}
