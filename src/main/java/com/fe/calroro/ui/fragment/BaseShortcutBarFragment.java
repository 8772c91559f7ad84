/*
 * Base for pages with the navigation tab bar and shortcut purchase bar. It creates a
 * StoreSwitcherController in initDependencies, finds the bar views in bindData and hands the
 * navigation holder to the controller, and passes start and destroy on to it. While started, it
 * listens on the local broadcast "com.fe.calroro.tabActivityReceiver" and resumes the controller
 * when an intent carries the refresh-new-version extra. Subclasses add or remove tab and store
 * listeners through null-checked helpers.
 */
package com.fe.calroro.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;

import com.fe.calroro.Constant;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.ui.viewholder.ShortcutPurchaseViewHolder;
import com.fe.calroro.ui.viewholder.StoreSwitcherViewHolder;
import com.calroro.mobileapp.R;

/**
 * shortcut base fragment
 */
public abstract class BaseShortcutBarFragment extends AppBaseFragment {

    /**
     * Null until initDependencies runs, which is why the helpers below check it; bindData uses it
     * without a check.
     */
    private StoreSwitcherController shortcutBarHelper;
    private NavigationViewHolder navigationBarHolder;
    private ShortcutPurchaseViewHolder shortcutPurchaseHolder;
    private View shortcutBarView;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the presence of the extra matters; its value is not read.
            if (intent.hasExtra(Constant.BROADCAST_RECEIVER.ACTION_REFRESH_NEW_VERSION.name())) {
                if (shortcutBarHelper != null)
                    shortcutBarHelper.onResume();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Null until bindData has run, so the first start before binding skips the cart refresh.
        if (shortcutPurchaseHolder != null)
            this.shortcutPurchaseHolder.refreshCart();

        if(shortcutBarHelper != null)
            shortcutBarHelper.onStart();
        // Registered on every start and unregistered on every stop, so the receiver is active only
        // while the page is started.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver,
                new IntentFilter("com.fe.calroro.tabActivityReceiver"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void initDependencies() {
        super.initDependencies();
        shortcutBarHelper = new StoreSwitcherController(getActivity());
    }

    @Override
    public void bindData() {
        super.bindData();
        View fragmentView = getView();
        // The layout must contain both bar ids; the holders wrap these views, and the navigation
        // holder is handed to the controller.
        shortcutBarView = fragmentView.findViewById(R.id.shortcut_purchase_layout);
        View navigationView = fragmentView.findViewById(R.id.view_navi_bar);

        shortcutPurchaseHolder = new ShortcutPurchaseViewHolder(fragmentView);
        navigationBarHolder = new NavigationViewHolder(navigationView);

        shortcutBarHelper.setTabView(navigationBarHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shortcutBarHelper != null)
            shortcutBarHelper.onDestroy();
    }

    protected void addNavListener(NavigationViewHolder.OnNavItemListener listener) {
        if (shortcutBarHelper != null)
            shortcutBarHelper.addTabListener(listener);
    }

    protected void removeNavListener(NavigationViewHolder.OnNavItemListener listener) {
        if (shortcutBarHelper != null)
            shortcutBarHelper.removeTabListener(listener);
    }

    protected void addStoreListener(StoreSwitcherViewHolder.StoreSwitcherListener listener) {
        if (shortcutBarHelper != null)
            shortcutBarHelper.addContentListener(listener);
    }

    protected void removeStoreListener(StoreSwitcherViewHolder.StoreSwitcherListener listener) {
        if (shortcutBarHelper != null)
            shortcutBarHelper.removeContentListener(listener);
    }

    protected void selectTab(final int itemIndex) {
        if (shortcutBarHelper != null)
            shortcutBarHelper.selectTab(itemIndex);
    }

    /**
     * Not called from this class's own lifecycle; subclasses call it when they need to pause or
     * stop the switcher.
     */
    protected void pauseSwitcher(){
        if(shortcutBarHelper != null)
            shortcutBarHelper.onPause();
    }

    protected void stopSwitcher(){
        if(shortcutBarHelper != null)
            shortcutBarHelper.onStop();
    }

    protected View getShortcutBarView(){
        return shortcutBarView;
    }

    protected ShortcutPurchaseViewHolder getShortcutPurchaseHolder(){
        return shortcutPurchaseHolder;
    }
}
