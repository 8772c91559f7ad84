/*
 * Hosts the product browsing fragments under a toolbar and routes navigation, menu calls and
 * events to the fragment on screen. onCreate builds and initializes a CheckoutPresenter from the
 * Intent, then opens the first page through onNavigate using the "entryFlowStep" and "useStack"
 * extras. Cart, catalog and other providers are handed out from the presenter, so fragments reach
 * them through this activity. A local broadcast receiver is registered in onStart and removed in
 * onStop, and each start also requests a ticket extension. The toolbar share panel
 * (moreFunctionView) is shown by navigate and hidden by back or hideMoreFunction.
 */
package com.fe.calroro.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.presenter.CheckoutPresenter;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.PageNavigator;
import com.fe.calroro.provider.ServiceProvider;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.activity.EventReceiver;
import com.fe.calroro.ui.fragment.DiscontinueSellFragment;
import com.fe.calroro.ui.fragment.MenuItemHandler;
import com.fe.calroro.ui.fragment.ProductFragment;
import com.fe.calroro.ui.fragment.SingleProductFragment;
import com.fe.calroro.ui.fragment.SpecialCategoryFragment;
import com.fe.calroro.ui.viewholder.ToolbarViewHolder;
import com.calroro.mobileapp.R;

import mk.app.service.pic.MailRegistry;

public class ProductShowRoomActivity extends BaseFragmentActivity<CheckoutPresenter> implements View.OnClickListener,
        ServiceProvider, PageNavigator {

    private final String TAG = ProductShowRoomActivity.class.getSimpleName();
    private ToolbarViewHolder moreFunctionView;

    private EventReceiver eventReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The presenter has to exist before initData2 and onNavigate, which both go through
        // getPresenter.
        setPresenter(new CheckoutPresenter(this, intent));
        getPresenter().initialize();

        initData2();

        // With no Intent extras the defaults give target 0, no back stack and a null bundle, which
        // onNavigate replaces with an empty Bundle.
        Bundle bundle = null;
        boolean useStack = false;
        int entryFunction = 0;
        if (intent != null && intent.getExtras() != null) {
            useStack = intent.getBooleanExtra("useStack", false);
            bundle = intent.getExtras();
            entryFunction = intent.getIntExtra("entryFlowStep", 0);
        }

        App.logInfo(TAG, "entryFunction:" + entryFunction);

        onNavigate(entryFunction, bundle, useStack);

        // Created after onNavigate but before onStart, so it exists when onStart registers it.
        eventReceiver = new EventReceiver(receiverListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onViewStart();

        // Paired with unregisterReceiver in onStop, so broadcasts on this action reach the
        // activity only while it is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver,
                new IntentFilter("com.fe.calroro.allActivityReceiver"));

        // Runs on every start, not only the first, so a ticket extension is requested each time
        // the activity returns to the foreground.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onViewStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.content_browse_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Every fragment shown here has to implement MenuItemHandler, because it is cast without a
        // check; each menu item is handed to it in turn.
        Fragment fragment = getVisibleFragment();

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (fragment != null) {
                ((MenuItemHandler) fragment).onPrimaryMenuItem(item);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Fragment fragment = getVisibleFragment();

        // Same cast rule as onPrepareOptionsMenu: the visible fragment must be a MenuItemHandler.
        if (fragment != null) {
            ((MenuItemHandler) fragment).onSecondaryMenuItem(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cart observer is released only when initViews created the toolbar holder.
        getPresenter().unregisterListeners();
        if (moreFunctionView != null)
            moreFunctionView.unregisterCartObserver();
    }

    @Override
    public void onPageEvent(int type, Object extra) {
        // Types 302 and 303 go to the product and special-category fragments through refreshAll as
        // the strings "302" and "303"; any other type goes to dispatchEventToFragment, whose
        // result is only logged.
        switch (type) {
            case 302:
                refreshAll(String.valueOf(302));
                break;

            case 303:
                refreshAll(String.valueOf(303));
                break;

            default:
                boolean isNotified = dispatchEventToFragment(type, extra);
                App.logInfo(TAG, "UpdateUi() " + type + ", isNotified:" + isNotified);
                break;
        }
    }

    /**
     * Only push and system broadcasts act: a push is handed to PushHandler with this activity, and
     * a system broadcast shows the no-network toast; the other callbacks do nothing.
     */
    private EventReceiver.EventCallback receiverListener = new EventReceiver.EventCallback() {

        @Override
        public void onPush(Intent arg1) {
            new PushHandler().handleIntent(arg1, ProductShowRoomActivity.this);
        }

        @Override
        public void onApiResponse(Intent arg1) {

        }

        @Override
        public void onSystemBroadcast(Intent arg1) {
            Toast.makeText(ProductShowRoomActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onLinePay(Intent arg1) {
        }

        @Override
        public void onRequestResult(Intent arg1) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_show_room;
    }

    @Override
    protected void initViews() {
        // The action bar title is turned off so the custom titleView shows the page title; tapping
        // it sends event 1200 with the tapped view to the fragments.
        toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setBackNavigationEnabled(true);
        toolbar.setNavigationOnClickListener(this);
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dispatchEventToFragment(1200, arg0);

            }
        });

        // The share panel starts hidden and only becomes visible through navigate.
        moreFunctionView = new ToolbarViewHolder(findViewById(R.id.component_more_function_layout));
        moreFunctionView.updateVisibility(View.GONE);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel; only a later back press leaves the page.
        if (isMoreFunctionShowing()) {
            hideMoreFunction();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Maps a target to a fragment class and title, then replaces the current fragment. For example
     * target 0 with SessionPrefs.showLoginScreen true opens SingleProductFragment with the product
     * title stored under "title"; targets 21 and 22 both open SpecialCategoryFragment with no
     * title.
     */
    @Override
    public void onNavigate(int target, Bundle arguments, boolean useStack) {
        String title = "";
        Class<?> fragmentClass = null;

        if (arguments == null)
            arguments = new Bundle();

        switch (target) {
            case 0:
                title = getString(R.string.page_title_product);
                // The same flag picks the fragment tag in initData2 and refreshAll, so all three
                // stay in step.
                fragmentClass = SessionPrefs.showLoginScreen ? SingleProductFragment.class : ProductFragment.class;

                break;

            case 1:
                title = getString(R.string.page_title_product);
                fragmentClass = DiscontinueSellFragment.class;

                break;

            case 21:
                title = "";
                fragmentClass = SpecialCategoryFragment.class;

                break;

            case 22:
                title = "";
                fragmentClass = SpecialCategoryFragment.class;

                break;

            case 23:
                break;

            case 30:
                finish();
                break;
            default:
                App.logDebug(TAG, "Can Not recognize functionID:" + target);
                break;
        }

        // Only a non-empty title is set on the activity and put into the arguments, so pages 21
        // and 22 get no "title" key.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            arguments.putString("title", title);
        }

        setBackNavigationEnabled(true);
        replaceFragment(fragmentClass, arguments, useStack);

    }

    /**
     * Toolbar navigation click: with a single fragment on the stack the activity finishes,
     * otherwise one fragment is popped.
     */
    @Override
    public void onClick(View v) {

        if (isSingleFragmentOnStack()) {
            ProductShowRoomActivity.this.finish();
        } else {
            popBackStack2();
        }
    }

    /**
     * These getters all delegate to the presenter, so fragments get the presenter's providers
     * through this activity.
     */
    public CartProvider getImageService() {
        return getPresenter().getCartProvider();
    }

    public ActionListener getRuleProvider() {
        return getPresenter().getActionListener();
    }

    public ShoppingCartProvider getMemberProvider() {
        return getPresenter().getShoppingCartProvider();
    }

    @Override
    public PageNavigator getPageNavigator() {
        return this;
    }

    public boolean isMoreFunctionShowing() {
        return (moreFunctionView != null) ? moreFunctionView.isVisibleState() : true;
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        return getPresenter().getCatalogProvider();
    }

    @Override
    public MailRegistry getPicService2() {
        return getPresenter().getPicService();
    }

    public void forwardBundle(Bundle bundle) {
        getPresenter().loadBundle(bundle);

    }

    protected void loadData() {

        // A new listener and extender are built on each call, and both are given this activity.
        TicketRefreshListener mTicketRefreshListener = new TicketRefreshListener(ProductShowRoomActivity.this);

        TicketExtender mTicketExtender = new TicketExtender(this, mTicketRefreshListener);

        mTicketExtender.requestExtend(9);
    }

    /**
     * Tells the fragments with event 151, then fills a share bundle with subject, text and the
     * promotion share title and shows the panel. Without the toolbar holder only the event is
     * sent.
     */
    @Override
    public void navigate(final String subject, final String content) {

        dispatchEventToFragment(151, null);

        Bundle arguments = new Bundle();

        arguments.putString(Intent.EXTRA_SUBJECT, subject);
        arguments.putString(Intent.EXTRA_TEXT, content);
        arguments.putString(Intent.EXTRA_TITLE, getString(R.string.cart_promotion_share_title));

        if (moreFunctionView != null) {
            moreFunctionView.setShareContent(arguments);
            moreFunctionView.updateVisibility(View.VISIBLE);
        }

    }

    public void hideMoreFunction() {
        if (moreFunctionView != null)
            moreFunctionView.updateVisibility(View.GONE);
    }

    private void initData2() {
        // Registers action bar colours for the product fragment chosen by the same flag as
        // onNavigate and for SpecialCategoryFragment.
        setMailRegistry(getPicService2());

        if (SessionPrefs.showLoginScreen) {
            setActionBarColor(SingleProductFragment.TAG);
        } else {
            setActionBarColor(ProductFragment.TAG);
        }

        setActionBarColor(SpecialCategoryFragment.TAG);
    }

    /**
     * Sends the value by tag to the product fragment chosen by the login flag and to
     * SpecialCategoryFragment; an empty value sends nothing, though onPageEvent always passes
     * "302" or "303".
     */
    private void refreshAll(String object) {
        if (!TextUtils.isEmpty(object)) {
            if (SessionPrefs.showLoginScreen) {
                dispatchEventToFragment(SingleProductFragment.TAG, object);
            } else {
                dispatchEventToFragment(ProductFragment.TAG, object);
            }

            dispatchEventToFragment(SpecialCategoryFragment.TAG, object);
        }
    }
}
