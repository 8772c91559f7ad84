/*
 * Hosts the cart, checkout and order-completed steps as fragments in one container. The step comes
 * from the "extra_entry_flow_step" int extra (default 1), read in onCreate and again in
 * onNewIntent. switchFlowStep maps the step to a fragment class and title, writes into the args
 * Bundle, and hands it to replaceFragment without back stack. Page events go only to the visible
 * fragment, so the base upgrade dialog and state panel never see them. Step 4 leaves for the home
 * page, and -1 shows a warning dialog whose button leads there.
 */
package com.fe.calroro.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.presenter.CheckoutPresenter;
import util.StatusBarUtilsKt;

import com.fe.calroro.App;
import com.fe.calroro.EncryptedPrefs;
import com.fe.calroro.provider.CheckoutDealProvider;
import com.fe.calroro.provider.ProviderSource;
import com.fe.calroro.ui.fragment.BaseSwipeRefreshFragment;
import com.fe.calroro.ui.fragment.CheckoutFragment;
import com.fe.calroro.ui.fragment.CheckoutResultFragment;
import com.fe.calroro.ui.fragment.MenuItemCallback;
import com.fe.calroro.ui.fragment.ShoppingCartFragment;
import com.fe.calroro.util.DialogHelper;
import com.fe.calroro.util.TrackingEvents;
import com.calroro.mobileapp.R;

public class OrderFlowControlActivity extends BaseFragmentActivity<CheckoutPresenter>
        implements ProviderSource, View.OnClickListener {

    private final static String TAG = OrderFlowControlActivity.class.getSimpleName();

    private Dialog warningDialog;
    public boolean shouldRefresh = false;

    // Opens the order flow at the given step (1 cart, 2 checkout); args go on to the step's fragment.
    public static void start(Context context, int step, Bundle args) {
        Intent intent = new Intent(context, OrderFlowControlActivity.class);
        intent.putExtras(args);
        // Written after the args, so it overrides any "extra_entry_flow_step" already in them.
        intent.putExtra("extra_entry_flow_step", step);
        context.startActivity(intent);
    }

    /**
     * Replaces the base handling entirely; the log shows whether a visible fragment existed.
     */
    @Override
    public void onPageEvent(int eventCode, Object data) {
        boolean handled = dispatchToVisibleFragment(eventCode, data);
        App.logDebug(TAG, "UpdateUi() " + eventCode + ", isNotified:" + handled);
    }

    @Override
    protected FrameLayout getFragmentHolder() {
        return findViewById(R.id.fragment_holder);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_flow_control;
    }

    /**
     * Only the three step fragments get the back press, through their
     * BaseSwipeRefreshFragment.onBackPressed; any other fragment leaves it to the dispatcher.
     */
    @Override
    protected boolean handleFragmentBack(Fragment fragment) {
        if (fragment instanceof CheckoutFragment
                || fragment instanceof CheckoutResultFragment
                || fragment instanceof ShoppingCartFragment
        ) {
            return ((BaseSwipeRefreshFragment) fragment).onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Re-reads the title from the fragment in fragment_holder after the base back handling,
        // since a pop changes the shown step.
        updateTitleFromFragment();
    }

    @Override
    public void onClick(View view) {
        // Set as the toolbar navigation listener in initStatusBar, so the navigation icon acts as
        // back.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EncryptedPrefs.pendingValue = false;
        Intent i = getIntent();

        // The presenter gets the launching Intent and is initialised before the first step is
        // shown, so the step fragment can reach getProvider.
        setPresenter(new CheckoutPresenter(this, i));

        int entryFunction = 1;
        Bundle bundle = null;

        ((CheckoutPresenter) getPresenter()).initialize();

        // Without extras the cart step is shown with a null Bundle, which switchFlowStep replaces
        // with an empty one; otherwise all extras, including the step key, become the fragment's
        // arguments.
        if (i != null && i.getExtras() != null) {
            entryFunction =
                    i.getIntExtra("extra_entry_flow_step", 1);
            bundle = i.getExtras();
        }
        App.logDebug(TAG, "entryFunction:" + entryFunction);
        switchFlowStep(entryFunction, bundle, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_flow_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((CheckoutPresenter) getPresenter()).onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentExtras();
    }

    /**
     * Every fragment that is visible here must implement MenuItemCallback, as the cast is
     * unconditional.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = getVisibleFragment();
        if(fragment!=null) {
            ((MenuItemCallback) fragment).onMenuItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Every item is hidden on each preparation pass before super runs.
        for (int i = 0 ; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initStatusBar() {
        // Runs inside the base onCreate after setContentView, so these views exist; it assigns
        // toolbar and toolbarTitle, which setTitle and setNavigationIconVisible need, and
        // getSupportActionBar is non-null right after setSupportActionBar.
        StatusBarUtilsKt.setSystemBarColors(
                this,
                findViewById(R.id.statusBarBg),
                findViewById(R.id.navBarBg),
                findViewById(R.id.mainView),
                Boolean.TRUE,
                Boolean.FALSE,
                null,
                null,
                null
        );

        toolbar = findViewById(R.id.header_toolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        setNavigationIconVisible(true);
        toolbar.setNavigationOnClickListener(this);
    }

    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            int entryFunction = intent.getIntExtra("extra_entry_flow_step", 1);
            Bundle args = intent.getExtras();
            // A cart launch reaching an existing instance (ActivityFactory's ShoppingCart Intent
            // uses single-top) clears the back stack first, and switchFlowStep then replaces
            // without back stack.
            if (1 == entryFunction) {
                popBottomFragment();
            }
            switchFlowStep(entryFunction, args, false);
        }
    }

    /**
     * Returns the same cart title for every cartType, including null.
     */
    private String getCartTitle(String cartType) {
        return getString(R.string.page_title_car);
    }

    private void trackCheckoutStart(Bundle args) {
        // An event is sent only when args hold a non-empty "dealId"; a missing key or a null value
        // gives no event.
        String dealId = args != null && args.containsKey("dealId") ? args.getString("dealId") : "";
        if (!TextUtils.isEmpty(dealId)) {
            TrackingEvents.trackButtonClick(getString(R.string.page_checkout_flow),
                    getString(R.string.cart_send_checkout), dealId);
        }
    }

    private void updateTitleFromFragment() {
        setTitle(getFragmentTitle(R.id.fragment_holder));
    }

    @Override
    public CheckoutDealProvider getProvider(){
        return ((CheckoutPresenter) getPresenter()).getProvider();
    }

    public void switchFlowStep(int entryFunction, Bundle args, boolean shouldAddToBackStack) {
        String title = "";
        Class nextFragmentClazz = null;
        boolean shouldShowNextArrow = false;

        // The steps below write into args, so a null Bundle is replaced with an empty one.
        if (args == null) {
            args = new Bundle();
        }

        switch (entryFunction) {
            // home page
            case 4:
                // The class stays null here, so after finish() the replaceFragment call at the end
                // only logs a warning; cases -1 and default end the same way.
                startActivity(ActivityFactory.getLaunchIntent(this, ActivityFactory.Target.Home));
                finish();
                break;
            // cart
            case 1:
                String cartType = args.getString("cartType");
                title = getCartTitle(cartType);
                nextFragmentClazz = ShoppingCartFragment.class;
                shouldShowNextArrow = true;
                // The fragment always receives a non-null "pid" String; e.g. args without "pid"
                // end up with "pid" = "" plus the dirty flag true.
                String productId = args.getString("pid", "");
                args.remove("pid");
                args.putBoolean("extra_view_is_dirty", true);
                args.putString("pid", productId);
                break;
            // checkout
            case 2:
                title = getString(R.string.page_title_checkout);
                nextFragmentClazz = CheckoutFragment.class;
                shouldShowNextArrow = true;
                break;
            // order completed
            case 3:
                title = getString(R.string.page_title_order_completed);
                nextFragmentClazz = CheckoutResultFragment.class;
                shouldShowNextArrow = true;
                trackCheckoutStart(args);
                break;
            // product not supported
            case -1:
                // The toolbar is hidden, and the navigation icon is also cleared below because
                // shouldShowNextArrow stays false.
                setToolbarVisible(false);
                showProductNotSupportedDialog(args.getString("cartType"));
                break;
            default:
                App.logError(TAG, "Can Not recognize functionID:" + entryFunction);
                break;
        }

        // Only a non-empty title is set on the toolbar and copied into the args under "title".
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            args.putString("title", title);
        }
        // The navigation icon shows for steps 1 to 3 and is cleared for every other step.
        setNavigationIconVisible(shouldShowNextArrow);
        replaceFragment(nextFragmentClazz, args, shouldAddToBackStack);
    }

    private void showProductNotSupportedDialog(String cartType) {
        // Only one warning dialog is shown at a time; a repeated -1 while it is open does nothing.
        if(warningDialog!=null && warningDialog.isShowing()) {
            return;
        }
        // A cartType of "9" selects the cash-point warning text; anything else, null included,
        // gets the general one, and "9".equals is null-safe.
        String message = "9".equals(cartType) ?
                getString(R.string.warning_cash_point_product_not_supported) :
                getString(R.string.warning_product_not_supported);

        warningDialog = DialogHelper.showDialog(this, message,
                getString(R.string.dialog_alert_button_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming goes to step 4, which starts the home page and finishes this
                        // activity.
                        switchFlowStep(4, null, false);
                    }
                }, "", null, null, false).getDialog();
    }
}
