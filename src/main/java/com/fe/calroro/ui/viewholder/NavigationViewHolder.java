/*
 * Runs a navigation row of five text tabs plus a switcher image. Taps become indexes 0 to 5 for an
 * OnNavItemListener. The holder also keeps a cart-count badge on the shopping-cart tab, which is
 * redrawn when ShoppingCartManager calls cartObserver.onCartChanged. The constructor subscribes
 * the observer, and owners pair unregisterCartObserver with registerCartObserver around their own
 * lifecycle. Highlighting goes through View.setSelected keyed by the same indexes.
 * refreshNoticeBadge marks the member-center tab with "N" when the stored upgrade version code is
 * ahead of the installed one.
 */
package com.fe.calroro.ui.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.ui.customview.TabTableRow;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

public class NavigationViewHolder extends BaseViewHolder {
    private static final String TAG = NavigationViewHolder.class.getSimpleName();

    private TabTableRow tabTable;
    private TextView homeText;
    private TextView classificationText;
    private TextView memberCenterText;
    private TextView shoppingCartText;
    private TextView settingText;
    private ImageView switcherImage;

    /**
     * May be null; dispatchNavClick then drops taps.
     */
    private OnNavItemListener navListener;

    /**
     * Only setSelectedIndex writes this; setSelectedSilently changes the view state but not this
     * field.
     */
    private int selectedIndex;

    /**
     * Null until the first counted onCartChanged. UiHelper.updateBadge returns the badge to reuse,
     * so later updates draw on the same badge.
     */
    private BadgeView cartBadge;

    private ShoppingCartManager cartManager;

    public interface OnNavItemListener {
        void onNavItemClick(int navIndex1);
    }

    public NavigationViewHolder(View itemView) {
        super(itemView);
        initViews();
        // With a null itemView no manager is taken, and register/unregister both become no-ops.
        if (itemView != null) {
            cartManager = ShoppingCartManager.getInstance(getContext());
            cartManager.addObserver(cartObserver);
        }
    }

    public void unregisterCartObserver() {
        if (cartManager != null) {
            cartManager.removeObserver(cartObserver);
        }
    }

    public void setTabListener(TabTableRow.TabListener listener) {
        if (tabTable != null) {
            tabTable.setTabListener(listener);
        }
    }

    public void setNavListener(OnNavItemListener navListener) {
        this.navListener = navListener;
    }

    /**
     * It registers the cart observer again and forces a cart sync; the badge then updates through
     * onCartChanged.
     */
    public void registerCartObserver() {
        if (cartManager != null) {
            cartManager.addObserver(cartObserver);
            cartManager.setCheckable(true);
            cartManager.clearCart();
        }
    }

    public void refreshNoticeBadge() {
        Context c = getContext();
        if (c!= null && memberCenterText!= null) {
            int upgradeVersionCode = SessionPrefs.getUpgradeVersionCode(c);
            // Example: installed code 10 and stored code 12 create the badge, while 12 and 12 do
            // nothing. This method never removes a badge created earlier.
            boolean updateBadge = AppUtil.getVersionCode(c) < upgradeVersionCode;
            if (updateBadge) UiHelper.createBadge(c, "N", memberCenterText);
        }
    }

    public void show() {
        setVisibleState(true);
    }

    public void hide() {
        setVisibleState(false);
    }

    /**
     * Marks only the new index as selected and does not clear the previously selected tab.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setItemSelected(selectedIndex, true);
    }

    /**
     * Clears the selected state of the tab at index. To move the highlight, clear the old index
     * here and mark the new one with setSelectedIndex.
     */
    public void setSelectedSilently(int index) {
        setItemSelected(index, false);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public ImageView getSwitcherImage() {
        return switcherImage;
    }

    @Override
    protected void initViews() {
        View v = getView();
        if (null != v) {
            homeText = (TextView) v.findViewById(R.id.text_navi_home);
            classificationText = (TextView) v.findViewById(R.id.text_navi_classification);
            memberCenterText = (TextView) v.findViewById(R.id.text_navi_member_center);
            shoppingCartText = (TextView) v.findViewById(R.id.text_navi_shopping_cart);
            settingText = (TextView) v.findViewById(R.id.text_navi_setting);
            switcherImage = (ImageView) v.findViewById(R.id.img_switcher);

            // Nav Click
            if (homeText != null) {
                homeText.setOnClickListener(navClickListener);
            }
            if (classificationText!= null) {
                classificationText.setOnClickListener(navClickListener);
            }
            if (memberCenterText != null) {
                memberCenterText.setOnClickListener(navClickListener);
            }
            if (shoppingCartText != null) {
                shoppingCartText.setOnClickListener(navClickListener);
            }
            if (settingText != null) {
                settingText.setOnClickListener(navClickListener);
            }
            if (switcherImage != null) {
                switcherImage.setOnClickListener(navClickListener);
            }
        }
    }

    /**
     * Calls setVisibility only when the state actually changes.
     */
    private void setVisibleState(boolean visible) {
        View v = getView();
        if (v != null) {
            int toVisibility = visible ? View.VISIBLE : View.GONE;
            if (v.getVisibility() != toVisibility) {
                v.setVisibility(toVisibility);
            }
        }
    }

    private void dispatchNavClick(int index) {
        if (navListener != null) {
            navListener.onNavItemClick(index);
        }
    }

    // index: 0 home, 1 classification, 2 member center, 3 shopping cart, 4 setting
    @SuppressLint("SwitchIntDef")
    private void setItemSelected(int index, boolean selected) {
        View v;
        switch (index) {
            case 0:
                v = homeText;
                break;
            case 1:
                v = classificationText;
                break;
            case 2:
                v = memberCenterText;
                break;
            case 3:
                v = shoppingCartText;
                break;
            case 4:
                v = settingText;
                break;
            default:
                v = null;
                break;
        }

        // Toggles only when the current state differs from the wanted one.
        boolean toggle = v != null && v.isSelected() != selected;
        if (toggle) v.setSelected(selected);
    }

    private final View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_navi_home:
                    dispatchNavClick(0);
                    break;
                case R.id.text_navi_classification:
                    dispatchNavClick(1);
                    break;
                case R.id.text_navi_member_center:
                    dispatchNavClick(2);
                    break;
                case R.id.text_navi_shopping_cart:
                    dispatchNavClick(3);
                    break;
                case R.id.text_navi_setting:
                    dispatchNavClick(4);
                    break;
                case R.id.img_switcher:
                    // The switcher has no selectable tab, so index 5 is only dispatched and never
                    // highlighted.
                    dispatchNavClick(5);
                    break;
            }
        }
    };

    /**
     * Of all the callbacks, only onCartChanged changes the UI; onBucketChanged and onCartError
     * just log.
     */
    private final IShoppingCartProvide.IManageObserver cartObserver = new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {
        @Override
        public void onItemAdded(ProductDetail productDetail, String errorInfo) {

        }

        @Override
        public void onItemUpdated(String s, String errorInfo) {
        }

        @Override
        public void onBucketChanged(String vendor, ShoppingCartVO bucket) {
            App.logInfo(TAG, "onCartSynced");
        }

        @Override
        public void onCartChanged() {
            App.logInfo(TAG, "onCountsSynced()");

            Context context = getContext();
            if (context != null) {

                ShoppingCartManager cm = ShoppingCartManager.getInstance(context);
                // The count can be null before any sync has arrived, and then the badge is left as
                // it is.
                boolean refreshCount = (shoppingCartText != null) && (cm.getCartCount()!= null);
                if (refreshCount) {
                    int count = cm.getCartCount().getAllCartCount();
                    // The badge is anchored on the cart tab's text view, and the returned instance
                    // is kept for the next update.
                    cartBadge = UiHelper.updateBadge(context, count, cartBadge, shoppingCartText);

                    App.logInfo(TAG, " ShoppingCart counts:" + count);
                }
            }
        }

        @Override
        public void onCartResult(int resultType, Object extra) {
        }

        @Override
        public void onCartError(Error errorType, Object ex) {
            App.logError(TAG, "onError -> Type:" + errorType);
        }
    };
}
