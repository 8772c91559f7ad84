/*
 * Hosts store-browsing fragments. On creation and on each new intent it reads the "entryFlowStep"
 * and "useStack" extras and navigates: 0 shows the menu, 1 the category home page, and 10 closes
 * the activity. The presenter supplies the providers exposed through ServiceHub and follows the
 * activity lifecycle. Page events go to fragments first; events 44 and 302 that no fragment takes
 * become mail to the store area page. A toolbar panel holds share content and is hidden by the
 * first back press, and a local broadcast receiver handles pushes and network notices between
 * onStart and onStop.
 */
package com.fe.calroro.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fe.calroro.App;
import com.fe.calroro.presenter.StoreListPresenter;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.CheckoutListener;
import com.fe.calroro.provider.PageNavigator;
import com.fe.calroro.provider.ServiceHub;
import com.fe.calroro.ui.PushHandler;
import com.fe.calroro.ui.fragment.CategoryHomePageFragment;
import com.fe.calroro.ui.fragment.MenuItemHandler;
import com.fe.calroro.ui.fragment.StoreMenuFragment;
import com.fe.calroro.ui.viewholder.ToolbarViewHolder;
import com.calroro.mobileapp.R;

import mk.app.service.pic.MailRegistry;

public class StoreShowRoomActivity extends BaseFragmentActivity<StoreListPresenter>
        implements View.OnClickListener, PageNavigator, ServiceHub {

    private static final String TAG = StoreShowRoomActivity.class.getSimpleName();

    /**
     * Static, so it survives across instances in the same process; handleIntent compares each new
     * entry id with it.
     */
    private static int lastEntryFunction = 0;

    private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the activity when only one fragment remains; otherwise it steps back one
            // fragment.
            if (isSingleFragmentOnStack()) {
                finish();
            } else {
                popBackStack2();
            }
        }
    };

    private ToolbarViewHolder moreFunctionView;

    private EventReceiver eventReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setPresenter(new StoreListPresenter(this));
        getPresenter().initialize();

        // Registers the mail registry and the store area page name before the first fragment is
        // chosen.
        loadDefaultPage();
        handleIntent(intent);

        // Only created here; it is registered in onStart and unregistered in onStop.
        eventReceiver = new EventReceiver(receiverCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter calls are shifted: onResume on start, onPause on stop, onStop on destroy.
        getPresenter().onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, new IntentFilter("com.fe.calroro.allActivityReceiver"));
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().onStop();
        moreFunctionView.unregisterCartObserver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return this one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.header_toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setBackNavigationEnabled(true);
        toolbar.setNavigationOnClickListener(navigationClickListener);
        titleView.setOnClickListener(this);

        moreFunctionView = new ToolbarViewHolder(findViewById(R.id.component_more_function_layout));
        // Stays hidden until navigate() fills in share content.
        moreFunctionView.updateVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_title:
                // Taps on the title are forwarded to the fragment as event 1200.
                dispatchEventToFragment(1200, view);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the panel is visible, back only hides it; the next press navigates back.
        if (getImageService()) {
            getPicService2();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_show_room;
    }

    @Override
    public void onNavigate(int functionID, Bundle data, boolean isPushToStack) {
        // Stays null for id 10 and unknown ids and is still passed to replaceFragment.
        Class fragmentClass = null;
        boolean isToolbarVisible = false;
        boolean isBackNavigation = true;
        String title = "";

        // A null bundle is replaced so the title can be stored and passed on.
        if(data == null) {
            data = new Bundle();
        }

        if (data.containsKey("title")) {
            title = data.getString("title");
        }

        switch (functionID) {
            case 1:
                fragmentClass = CategoryHomePageFragment.class;
                isToolbarVisible = true;
                break;

            case 0:
                fragmentClass = StoreMenuFragment.class;
                isBackNavigation = false;
                break;

            // finish() does not return early, so the title, toolbar and fragment steps below still
            // run.
            case 10:
                finish();
                isToolbarVisible = true;
                break;

            default:
                App.logDebug(TAG, "Unknown functionID:" + functionID);
                isToolbarVisible = true;
                break;
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            // Writes the title into the bundle passed to the new fragment.
            data.putString("title", title);
        }

        setBackNavigationEnabled(isBackNavigation);
        setToolbarVisible(isToolbarVisible);

        replaceFragment(fragmentClass, data, isPushToStack);
    }

    @Override
    public void onPageEvent(int eventType, Object args) {
        // Fragments get the event first; the mail fallback below runs only when none took it.
        boolean isNotified = dispatchEventToFragment(eventType, args);
        App.logInfo(TAG, "UpdateUi() " + eventType + ", isNotified:" + isNotified);

        // 若沒有子頁面已被通知，則由外部處理
        if (!isNotified) {
            String extra = null;
            // Only 44 (data dirty) and 302 (view dirty) have a fallback; any other unhandled event
            // is dropped after logging.
            switch (eventType) {
                case 44:
                    extra = "extra_data_is_dirty";
                    break;
                case 302:
                    extra = "extra_view_is_dirty";
                    break;
            }
            if (!TextUtils.isEmpty(extra)) {
                sendMail(CategoryHomePageFragment.Param_Store_Area_Page, extra);
            }
        }
    }

    @Override
    public void navigate(String gaTitle, String extra) {
        // Event 151 reaches the fragments before the share panel is filled and shown.
        dispatchEventToFragment(151, null);

        Bundle showoff = new Bundle();
        showoff.putString(Intent.EXTRA_SUBJECT, gaTitle);
        showoff.putString(Intent.EXTRA_TEXT, extra);
        showoff.putString(Intent.EXTRA_TITLE, getString(R.string.cart_promotion_share_title));
        moreFunctionView.setShareContent(showoff);

        moreFunctionView.updateVisibility(View.VISIBLE);
    }

    public void getPicService2() {
        moreFunctionView.updateVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.content_browse_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment f = getVisibleFragment();
        // Each menu item goes to the visible fragment, which must implement MenuItemHandler or the
        // cast throws ClassCastException.
        for(int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if(f != null) {
                MenuItemHandler handler = (MenuItemHandler) f;
                handler.onPrimaryMenuItem(item);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment f = getVisibleFragment();
        if(f != null) {
            // The same cast rule holds here; the base class still handles the item afterwards.
            MenuItemHandler handler = (MenuItemHandler) f;
            handler.onSecondaryMenuItem(item);
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean getImageService() {
        return moreFunctionView.isVisibleState();
    }

    public CheckoutListener getRuleProvider() {
        return getPresenter().getProvider();
    }

    @Override
    public CatalogProvider getCatalogProvider() {
        return getPresenter().getCatalogProvider();
    }

    @Override
    public CartProvider getCartProvider() {
        return getPresenter().getCartProvider();
    }

    @Override
    public MailRegistry getPicService() {
        return getPresenter().getPicService();
    }

    @Override
    public PageNavigator getPageNavigator() {
        return this;
    }

    private void loadDefaultPage() {

        setMailRegistry(getPicService());
        registerMailName(CategoryHomePageFragment.Param_Store_Area_Page);
    }

    private void handleIntent(Intent intent) {
        Bundle extras = null;
        int functionID = 0;
        // With no extras, the entry id stays 0, which opens the menu, and nothing is pushed onto
        // the stack.
        boolean isPushToStack = false;

        if (intent != null && intent.getExtras() != null) {
            functionID = intent.getIntExtra("entryFlowStep", 0);
            isPushToStack = intent.getBooleanExtra("useStack", false);
            extras = intent.getExtras();
        }

        // If the previous entry was 1 and this intent is also 1, the first back-stack entry is
        // popped and the page is pushed again. The first intent in a process with id 0 matches the
        // static default of 0 as well.
        if (lastEntryFunction == functionID) {
            isPushToStack = true;
            popFirstBackStack();
        }
        lastEntryFunction = functionID;

        App.logInfo(TAG, "entryFunction:" + functionID + ", isPushToStack: " + isPushToStack);
        onNavigate(functionID, extras, isPushToStack);
    }

    private final EventReceiver.EventCallback receiverCallback = new EventReceiver.EventCallback() {

        // Request results, API responses and the remaining callback are ignored here.
        @Override
        public void onRequestResult(Intent intent) {
        }

        @Override
        public void onApiResponse(Intent intent) {
        }

        @Override
        public void onLinePay(Intent intent) {
        }

        @Override
        public void onPush(Intent intent) {
            // Each push intent gets a new PushHandler, with this activity as its context.
            new PushHandler().handleIntent(intent, StoreShowRoomActivity.this);
        }

        @Override
        public void onSystemBroadcast(Intent intent) {
            // Every system broadcast shows the no-network toast, whatever the intent holds.
            Toast.makeText(StoreShowRoomActivity.this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    };

}
