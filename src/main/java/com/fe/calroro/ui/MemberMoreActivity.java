/*
 * Shows one of two product lists, a locally stored browse history or the logged-in member's
 * favorites, and switches between them with two tab buttons. onCreate binds the views, then wires
 * the click listeners; onResume builds a fresh loader and adapter and reopens whichever tab the
 * "browseFunction" intent extra names. History rows come straight from HistoryProductDao, while
 * favorites and per-item fetches go through ProductLoader and come back in onResult, which moves
 * to the main thread. Both paths set the static cachedProducts and post REFRESH_WHAT, whose
 * handler redraws the list and fills in the item count for the selected tab.
 */
package com.fe.calroro.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiVersionConstants;
import com.fe.calroro.api.HostUrls;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.contract.TrackingListContracts;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Products;
import com.fe.calroro.presenter.ProductLoader;
import com.fe.calroro.state.AppConfigManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.callback.ItemCallback;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.ui.adapter.ProductListAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

import java.util.Locale;

/**
 * 足跡清單或收藏清單
 */

public class MemberMoreActivity extends BaseActivity implements TrackingListContracts.TrackingListCallback<ApiList<Products>>  {
    private Button editButton,  historyButton, collectButton;
    private TextView titleView;
    private TextView productCountView;
    private Button  backButton;
    private TextView emptyView;
    /**
     * Message code handled by handler; refreshList and onDataLoaded both send it after swapping
     * the adapter's list.
     */
    private final int REFRESH_WHAT = 2;
    /**
     * Request code passed to the login screen and matched again in onActivityResult.
     */
    private final int REQUEST_LOGIN = 1;
    /**
     * Upper bound on how many history entries refreshList asks HistoryProductDao for.
     */
    private final int PAGE_SIZE = 150;
    private ProductLoader presenter;
    private ListView listView;
    private ProductListAdapter adapter = null;
    private AppConfigManager memberState = AppConfigManager.getInstance();
    /**
     * Static, so it is shared by every instance of this screen; the handler reads its list size
     * for the count text and leaves the count hidden while it is null.
     */
    private static ApiList<Products> cachedProducts = null;
    private static final String TAG = MemberMoreActivity.class.getSimpleName();


    @Override
    protected String getScreenName() {
        return "瀏覽紀錄";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_more);
        getWindow().setBackgroundDrawable(null);
        // Fields are bound here before initViews runs, since initViews calls setOnClickListener on
        // them and would fail on null buttons otherwise.
        uploadTrackingList();
        initViews();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the loader and adapter are rebuilt each time and the selected
        // tab is reloaded from the intent extra.
        bindViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing this screen releases the shared history store; the stored browse history stays.
        HistoryProductDao.getInstance(getContext()).clear();
    }


    /**
     * Looks up each view this screen uses by id and stores it in the fields; it must run after
     * setContentView.
     */
    private void uploadTrackingList() {
        backButton = (Button) findView(R.id.btnBack);
        editButton = (Button) findView(R.id.btnEdit);
        listView = (ListView) findView(R.id.list);
        emptyView = (TextView) findView(R.id.tvEmpty);
        titleView = (TextView) findView(R.id.tvTitle);
        productCountView = (TextView) findView(R.id.tvNumberOfProduct);
        historyButton = (Button) findView(R.id.btnHistoryList);
        collectButton = (Button) findView(R.id.btnCollectList);
    }


    @Override
    public void onResult(final ApiList<Products> apiList) {

        // onDataLoaded runs on the main thread, since it shows a toast and swaps the adapter's
        // list; the redraw follows through handler.
        runOnUiThread(new Runnable() {
            public void run() {
                onDataLoaded(apiList);
            }
        });
    }


    /**
     * Shows the login dialog; tapping its button starts the login screen with REQUEST_LOGIN so the
     * result returns to onActivityResult.
     */
    private void onReset() {
        DialogUtil.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewLoginActivity.startLoginForResult(REQUEST_LOGIN, MemberMoreActivity.this);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: showFavorites does its own isLoggedIn test, so after a
        // cancelled login the current tab stays as it was.
        switch (requestCode) {
            case REQUEST_LOGIN:
                ((App) getApplicationContext()).getTracker().trackScreen("追蹤清單");
                showFavorites();
                break;
        }
    }


    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberMoreActivity.this.onBackPressed();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is created in bindViews during onResume, so it exists by the time the
                // user can tap this button.
                adapter.toggleEditMode();
                if (adapter.isEditMode()){
                    editButton.setText(getString(R.string.caption_finish));
                } else {
                    editButton.setText(getString(R.string.caption_edit));
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // analytics
                ((App)getApplicationContext()).getTracker().trackScreen("瀏覽紀錄");
                showHistory();
            }
        });

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favorites need a logged-in member; without one the login dialog is shown instead
                // of switching tabs.
                if(!isLoggedIn())
                    onReset();
                else {
                    // analytics
                    ((App)getApplicationContext()).getTracker().trackScreen("追蹤清單");
                    showFavorites();
                }
            }
        });
    }


    private void bindViews() {
        presenter = new ProductLoader(this);
        adapter = new ProductListAdapter(getContext(), itemActionListener, itemListener, false);
        adapter.setHidePromotion(memberState.isInActivePeriod());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The extra is written by showHistory and showFavorites, so a resumed screen reopens the
        // last tab shown; any other value, or none, leaves the list empty with no tab selected.
        String showPage = getIntent().getStringExtra("browseFunction");
        if (MemberPageActivity.BROWSE_FUNCTION.BROWSE_HISTORY.toString().equals(showPage)) {
            showHistory();
        } else if (MemberPageActivity.BROWSE_FUNCTION.FAVORITE.toString().equals(showPage)) {
            showFavorites();
        }
    }

    private boolean isLoggedIn() {
        return UserInfoManager.getInstance().isLoggedIn();
    }

    /**
     * Handles a row's select action on a worker thread: in history mode it deletes that product
     * from the local store, otherwise it asks the loader for the product by its shelf id.
     */
    private SelectCallback<Products> itemListener = new SelectCallback<Products>() {
        @Override
        public void accept(final Products products) {

            showLoadingIfNetwork();

            new Thread() {
                public void run() {
                    // Tab state is read from the buttons' selected flags, which showHistory and
                    // showFavorites set.
                    if(historyButton.isSelected()) {
                        removeProduct(products.getPid());
                    }else {
                        fetchProduct(String.valueOf(products.getShelfId()));
                    }
                }
            }.start();
        }
    };


    private void removeProduct(int pid) {
        HistoryProductDao.getInstance(getContext()).deleteByPid(pid);
        // The list is reloaded on the main thread, where the adapter's list may be swapped.
        runOnUiThread(new Runnable() {
            public void run() {
                refreshList();
            }
        });
    }


    /**
     * The loader is also created lazily here because this runs on the worker thread and may run
     * when none is set; its result arrives through onResult.
     */
    private void fetchProduct(String pid) {
        if (presenter == null) {
            presenter = new ProductLoader(this);
        }
        presenter.loadMore(pid);
    }


    private void showHistory() {
        titleView.setText(R.string.member_record_list);
        // Written back into this activity's intent so that the next onResume reopens the history
        // tab.
        getIntent().putExtra("browseFunction",
                MemberPageActivity.BROWSE_FUNCTION.BROWSE_HISTORY.toString());
        historyButton.setSelected(true);
        collectButton.setSelected(false);
        // The count is cleared and hidden until the handler fills it with the reloaded list's
        // size.
        productCountView.setText("");
        productCountView.setVisibility(View.INVISIBLE);
        emptyView.setText(getString(R.string.member_recordlist_empty));
        showLoadingIfNetwork();
        refreshList();
    }


    private void showFavorites() {
        // Without a login this method does nothing, leaving the current tab and list in place.
        if(isLoggedIn()) {
            titleView.setText(R.string.page_my_favorite);
            getIntent().putExtra("browseFunction",
                    MemberPageActivity.BROWSE_FUNCTION.FAVORITE.toString());
            historyButton.setSelected(false);
            collectButton.setSelected(true);
            productCountView.setText("");
            productCountView.setVisibility(View.INVISIBLE);
            emptyView.setText(getString(R.string.member_trackinglist_empty));
            showLoadingIfNetwork();
            loadFavoriteList();
        }
    }


    /**
     * This handler is created on the thread that builds the activity, so REFRESH_WHAT messages
     * from refreshList and onDataLoaded are handled there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // For example, with the history tab selected and twelve products in cachedProducts,
            // the count shows member_already_viewed formatted with "12"; if both or neither button
            // is selected the old text is kept but still made visible.
            switch (msg.what) {
                case REFRESH_WHAT:
                    dismissLoadingDialog();
                    adapter.notifyDataSetChanged();
                    if(cachedProducts != null) {
                        if (historyButton.isSelected() && !collectButton.isSelected()) {
                            productCountView.setText(getString(R.string.member_already_viewed, String.valueOf(cachedProducts.getList().size())));
                        } else if (!historyButton.isSelected() && collectButton.isSelected()) {
                            productCountView.setText(getString(R.string.member_already_tracked, String.valueOf(cachedProducts.getList().size())));
                        }
                        productCountView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    private void refreshList() {
        // Reads at most PAGE_SIZE (150) entries and replaces the static cache with them before the
        // adapter and handler use it.
        cachedProducts = HistoryProductDao.getInstance(getContext()).getHistory(PAGE_SIZE);
        adapter.setApiList(cachedProducts);
        handler.sendMessage(handler.obtainMessage(REFRESH_WHAT));
    }


    /**
     * Cancels any load still running on the loader and shows the default loading indicator.
     */
    private void loadFavoriteList() {
        if (presenter == null) {
            presenter = new ProductLoader(this);
        }
        presenter.cancel();
        showDefaultLoading(true);
    }


    private void onDataLoaded(final ApiList<Products> apiList) {
        // An empty result hides the loading dialog right away; the handler dismisses it again in
        // any case.
        if ( 0 == apiList.getCount() ) dismissLoadingDialog();
        // A status equal to ApiVersionConstants.appVersionCode shows the please-login toast, but
        // the list is still replaced below.
        if(ApiVersionConstants.appVersionCode == apiList.getStatus())
            showToast(getString(R.string.text_pleaselogin));
        cachedProducts = apiList;
        adapter.setApiList(apiList);
        handler.sendMessage(handler.obtainMessage(REFRESH_WHAT));
    }


    /**
     * Opens a product when a row is tapped: items whose sid is 341 or 14 go to a shopping web page
     * through a VIEW intent, every other item goes to openProductDetail.
     */
    private ItemCallback<Products> itemActionListener = new ItemCallback<Products>() {

        @Override
        public void accept(Products item) {
            if ( 341 == item.getSid() ) {
                // With pid 1001 and cid 20 this gives the shopping host followed by
                // "ec2/product?pid=1001&cid=20&sid=341&mid=5".
                final String url = String.format(Locale.getDefault(),
                        HostUrls.getShoppingHost()+"ec2/product?pid=%d&cid=%d&sid=341&mid=5",
                        item.getPid(),
                        item.getCid());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    // First tries the app named by setPackage in a new task; if it is not
                    // installed, the catch sends a plain VIEW intent so the system picks any
                    // handler.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage("com.android.chrome");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } else if ( 14 == item.getSid() ) {
                final int sid = item.getSid(),
                        cid = item.getCid(),
                        pid = item.getPid();
                // Filled from the item's sid, cid and pid in that order, so sid is always 14 in
                // this branch.
                final String url = String.format("https://m.shopping.example/smartphone/" +
                                "Browse.do?op=vp&sid=%d&cid=%d&pid=%d", sid, cid, pid);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage("com.android.chrome");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            } else {
                openProductDetail(item);
            }
        }
    };

}
