/*
 * Puts a cart-count badge on a shopping-cart icon and opens OrderFlowControlActivity when it is
 * tapped. Setup happens only when the layout contains shortcut_purchase_layout. Then the icon is
 * looked up and cartObserver is subscribed to ShoppingCartManager; otherwise cartManager and
 * cartIcon stay null, and the other methods do nothing. refreshCart asks the manager to resync,
 * and the resulting onCartChanged reads the total count and redraws the badge. Owners call
 * unregisterCartObserver when done so the manager stops calling into this holder.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Intent;
import android.view.View;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

public class ShortcutPurchaseViewHolder extends BaseViewHolder implements View.OnClickListener {


    private ShoppingCartManager cartManager;
    private BadgeView cartBadge;
    private View cartIcon;

    public ShortcutPurchaseViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        View vShortCutpurchase = rootView.findViewById(R.id.shortcut_purchase_layout);
        // Without this container no click listener is set and no observer is registered.
        if (vShortCutpurchase != null) {
            cartIcon = rootView.findViewById(R.id.icon_shopping_cart);
            cartManager = ShoppingCartManager.getInstance(getContext());
            cartManager.addObserver(cartObserver);
        }

        if (cartIcon != null) {
            cartIcon.setOnClickListener(this);
        }
    }

    public void unregisterCartObserver() {
        if (cartManager != null) {
            cartManager.removeObserver(cartObserver);
        }
    }

    /**
     * Uses the same setCheckable(true) then clearCart steps as
     * NavigationViewHolder.registerCartObserver, but does not add the observer again. The badge
     * therefore updates only while the holder is still registered.
     */
    public void refreshCart() {
        if (cartManager != null) {
            cartManager.setCheckable(true);
            cartManager.clearCart();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_shopping_cart: {
                Intent intent = new Intent(getContext(), OrderFlowControlActivity.class);
                // The activity is started from the holder's context with no extras.
                getContext().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only onCartChanged does anything; cart errors and item events are ignored.
     */
    private IShoppingCartProvide.IManageObserver cartObserver =
            new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {
                @Override
                public void onItemAdded(ProductDetail o, String errorInfo) {

                }

                @Override
                public void onItemUpdated(String s, String errorInfo) {

                }

                @Override
                public void onBucketChanged(String vendor, ShoppingCartVO bucket) {

                }

                @Override
                public void onCartChanged() {
                    ShoppingCartManager cm = ShoppingCartManager.getInstance(getContext());
                    // A null count, such as before the first sync, leaves the badge untouched.
                    if (cm.getCartCount()!= null) {
                        int count = cm.getCartCount().getAllCartCount();
                        // The returned badge is kept so the next update reuses it on cartIcon.
                        cartBadge = UiHelper.updateBadge(getContext(), count, cartBadge, cartIcon);

                    }
                }

                @Override
                public void onCartResult(int resultType, Object extra) {

                }

                @Override
                public void onCartError(Error errorType, Object ex) {

                }
            };

}
