/*
 * Runs the product-page toolbar with back, more and cart buttons and a cart-count badge. initViews
 * registers an observer with the ShoppingCartManager singleton, and the observer refreshes the
 * badge whenever the cart changes. resetState and setActive switch the icons' selected state. The
 * title saved by setTitle is shown only while active. unregisterObserver removes the observer
 * added at init.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

public class ToolbarViewHolder2 extends BaseViewHolder {

    private TextView titleText;
    private ImageView backImage;
    private ImageView moreImage;
    private ImageView cartImage;
    private View cartView;
    private BadgeView cartBadge;

    private ShoppingCartManager cartProvider;
    private String title;
    private View.OnClickListener clickListener;

    public ToolbarViewHolder2(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        // The listener is stored before initViews because initViews attaches it to the buttons.
        this.clickListener = clickListener;
        initViews();
    }

    /**
     * An empty value is ignored, so the last non-empty title is kept.
     */
    public void setTitle(String value) {
        if (!TextUtils.isEmpty(value)) {
            title = value;
        }
    }

    /**
     * Marks the shared cart manager checkable and clears its cart.
     */
    public void refreshCart() {
        if (cartProvider != null) {
            cartProvider.setCheckable(true);
            cartProvider.clearCart();
        }
    }

    /**
     * Clears the shown text but not the stored title, so a later setActive can show it again.
     */
    public void resetState() {
        backImage.setSelected(false);
        cartImage.setSelected(false);
        moreImage.setSelected(false);
        titleText.setText("");
    }

    public void setActive() {
        backImage.setSelected(true);
        cartImage.setSelected(true);
        moreImage.setSelected(true);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Removes the same observer instance that initViews added; the cartProvider field is set
     * there.
     */
    public void unregisterObserver() {
        cartProvider.removeObserver(cartObserver);
    }

    @Override
    protected void initViews() {
        titleText = getView().findViewById(R.id.text_title);
        backImage = getView().findViewById(R.id.img_back);
        moreImage = getView().findViewById(R.id.img_more);
        cartImage = getView().findViewById(R.id.img_shopping_cart);
        cartView = getView().findViewById(R.id.view_shopping_cart);
        backImage.setOnClickListener(clickListener);
        moreImage.setOnClickListener(clickListener);
        cartView.setOnClickListener(clickListener);

        // The manager is a singleton, so this observer is added to a shared instance.
        cartProvider = ShoppingCartManager.getInstance(getContext());
        cartProvider.addObserver(cartObserver);

        refreshCart();
        resetState();
    }

    /**
     * Field initializers run before the constructor body, so the observer already exists when
     * initViews registers it. Of its callbacks, only onCartChanged does any work.
     */
    private IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO> cartObserver =
            new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {

                @Override
                public void onBucketChanged(String action, ShoppingCartVO shoppingCartVO) {
                }

                @Override
                public void onCartChanged() {
                    // Reads the singleton again instead of the field; the badge is only updated
                    // when the cart counts exist.
                    ShoppingCartManager cartProvider =
                            ShoppingCartManager.getInstance(getContext());
                    if (cartProvider.getCartCount() != null) {
                        int count = cartProvider.getCartCount().getAllCartCount();
                        // updateBadge returns the badge, which is kept so the next change reuses
                        // it.
                        cartBadge = UiHelper.updateBadge(getContext(), count, cartBadge, cartView);
                    }
                }

                @Override
                public void onCartResult(int action, Object data) {
                }

                @Override
                public void onCartError(Error e, Object data) {
                }

                @Override
                public void onItemAdded(ProductDetail product, String msg) {
                }

                @Override
                public void onItemUpdated(String action, String msg) {
                }
            };

}
