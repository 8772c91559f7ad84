/*
 * Deprecated bottom tab bar built as a TableRow with five text tabs: home, classification, member
 * center, shopping cart and settings. After inflation it finds the tabs, routes their clicks to a
 * TabListener as the activity class to open, and marks settings with an "N" badge when a newer app
 * version is recorded. While attached to a window it observes the shared ShoppingCartManager and
 * refreshes the cart tab's badge with the total cart count whenever the cart changes.
 */
package com.fe.calroro.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.ec.essential.provider.IShoppingCartProvide;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.provider.ShoppingCartManager;
import com.fe.calroro.ui.HomePageActivity;
import com.fe.calroro.ui.MemberActivity;
import com.fe.calroro.ui.MoreActivity;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.activity.StoreShowRoomActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.readystatesoftware.viewbadger.BadgeView;

@Deprecated
public class TabTableRow extends TableRow {

    private static final String TAG = TabTableRow.class.getSimpleName();
    private Context context;
    private TextView tabHome;
    private TextView tabClassification;
    private TextView tabMemberCenter;
    private TextView tabShoppingCart;
    private TextView tabSetting;
    /**
     * Null until the first cart change; each update passes the current badge to
     * UiHelper.updateBadge and stores the one it returns.
     */
    private BadgeView cartBadge;

    private ShoppingCartManager cartProvider;
    private TabListener tabListener = null;

    /**
     * Only onCartChanged affects the view; onBucketChanged just logs and the remaining callbacks
     * are empty.
     */
    private final IShoppingCartProvide.IManageObserver cartObserver = new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {
        @Override
        public void onItemAdded(ProductDetail productDetail, String s) {

        }

        @Override
        public void onItemUpdated(String s, String s2) {

        }

        @Override
        public void onBucketChanged(String s, ShoppingCartVO vo) {
            App.logInfo(TAG, "on Cart Synced()");
        }

        @Override
        public void onCartChanged() {
            App.logInfo(TAG, "onCountsSynced()");
            ShoppingCartManager manager = ShoppingCartManager.getInstance(getContext());
            // A null count object leaves the badge as it is.
            if(manager.getCartCount() != null) {
                int newCount = manager.getCartCount().getAllCartCount();
                cartBadge = UiHelper.updateBadge(getContext(), newCount, cartBadge, tabShoppingCart);
                App.logInfo(TAG, " ShoppingCart counts:" + newCount);
            }
        }

        @Override
        public void onCartResult(int i, Object o) {

        }

        @Override
        public void onCartError(Error error, Object o) {

        }
    };

    public TabTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Registers with the shared cart manager singleton while attached so the badge follows
        // cart changes; the observer is removed again when the view is detached.
        cartProvider = ShoppingCartManager.getInstance(getContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cartProvider.addObserver(cartObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        cartProvider.removeObserver(cartObserver);
        super.onDetachedFromWindow();
    }

    public void setTabListener(TabListener listener) {
        this.tabListener = listener;
    }

    /**
     * 有新版本時，於設定Tab顯示 N 標記
     */
    public void showNewBadge() {
        boolean isNew;
        if(this.context != null){
            // The badge appears only when the installed version code is lower than the stored
            // upgrade code, e.g. installed 12 and stored 13; nothing is removed when they match.
            int newCode = SessionPrefs.getUpgradeVersionCode(this.context);
            isNew = (AppUtil.getVersionCode(this.context) < newCode);

            if(isNew){
                UiHelper.createBadge(getContext(), "N", tabSetting);
            }
        }
    }

    /**
     * Indices 0 to 4 follow the tab order home, classification, member center, cart, settings, and
     * other values do nothing. It only marks a tab selected and never clears the others.
     */
    public void setHighlightTab(int index) {
        switch (index) {
            case 0:
                setTabSelected(tabHome, true);
                break;
            case 1:
                setTabSelected(tabClassification, true);
                break;
            case 2:
                setTabSelected(tabMemberCenter, true);
                break;
            case 3:
                setTabSelected(tabShoppingCart, true);
                break;
            case 4:
                setTabSelected(tabSetting, true);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Tab views exist only after inflation, so lookups and listeners happen here rather than
        // in the constructor; tabClickListener is a field initializer and is already set when this
        // runs.
        tabHome = (TextView) findViewById(R.id.text_navi_home);
        tabClassification = (TextView) findViewById(R.id.text_navi_classification);
        tabMemberCenter = (TextView) findViewById(R.id.text_navi_member_center);
        tabShoppingCart = (TextView) findViewById(R.id.text_navi_shopping_cart);
        tabSetting = (TextView) findViewById(R.id.text_navi_setting);

        tabHome.setOnClickListener(tabClickListener);
        tabClassification.setOnClickListener(tabClickListener);
        tabMemberCenter.setOnClickListener(tabClickListener);
        tabShoppingCart.setOnClickListener(tabClickListener);
        tabSetting.setOnClickListener(tabClickListener);

        // Must come after tabSetting is found, since the badge attaches to it.
        showNewBadge();
    }

    private void setTabSelected(View v, boolean selected) {
        if (v != null) {
            v.setSelected(selected);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // Tapping any tab before setTabListener has been called throws, so hosts must set the
            // listener before the row is usable.
            if (tabListener == null)
                throw new IllegalArgumentException("please set tab listener");

            // Each tab id maps to exactly one activity class, which is handed to the listener.
            switch (v.getId()) {
                case R.id.text_navi_home:
                    tabListener.navigateTo(HomePageActivity.class);
                    break;
                case R.id.text_navi_classification:
                    tabListener.navigateTo(StoreShowRoomActivity.class);
                    break;
                case R.id.text_navi_member_center:
                    tabListener.navigateTo(MemberActivity.class);
                    break;
                case R.id.text_navi_shopping_cart:
                    tabListener.navigateTo(OrderFlowControlActivity.class);
                    break;
                case R.id.text_navi_setting:
                    tabListener.navigateTo(MoreActivity.class);
                    break;
            }
        }
    };

    public interface TabListener {
        void navigateTo(Class<?> activityClass);
    }

}
