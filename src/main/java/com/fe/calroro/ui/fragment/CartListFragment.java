/*
 * Shows a swipe-to-refresh list of three cart entries (modes "1", "2" and "3") with their item
 * counts, opening the chosen cart through the host OrderFlowControlActivity. initDependencies
 * takes the providers from that activity, and bindData fills cartTypes and builds CartListViews,
 * which wires the adapter, refresh listener and navigation bar. onStart registers the broadcast
 * receiver, resets the cart state if the mail registry marks the view dirty, and sends request
 * 1202. onEventReceived handles code 9 by pushing the counts into every entry, or code 10 by
 * showing an error dialog; both then hide the state panel and stop the refresh spinner.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.ShoppingCartCount;
import com.fe.calroro.loader.CartCountItem;
import com.fe.calroro.helper.TicketExtender;
import com.fe.calroro.helper.TicketRefreshListener;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.ShoppingCartProvider;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.activity.EventReceiver;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.CartItemAdapter;
import com.fe.calroro.ui.view_controller.StoreSwitcherController;
import com.fe.calroro.ui.viewholder.NavigationViewHolder;
import com.fe.calroro.util.AppUpgradeChecker;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

import mk.app.service.pic.MailRegistry;

public class CartListFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    public static final String TAG7 = CartListFragment.class.getSimpleName();

    private CartItemAdapter cartAdapter;
    private EventReceiver eventReceiver;
    private AppUpgradeChecker lifecycleHelper;
    private StoreSwitcherController naviBarController;

    private ShoppingCartProvider cartProvider;
    private ActionListener orderProvider;
    private MailRegistry picService;
    private CartListViews listViews;

    private final int navIndex = 3;                                      // 標籤頁索引 Tab index

    /**
     * The adapter is built on this same list, so initCartTypes clears and refills it in place;
     * assigning a new list would leave the adapter showing stale entries.
     */
    private List<CartCountItem> cartTypes = new ArrayList<>();
    /**
     *  Event receiver
     */
    private final EventReceiver.EventCallback receiverListener = new EventReceiver.EventCallback()
    {
        @Override public void onPush(Intent intent) { }

        @Override
        public void onApiResponse(Intent intent)
        {
            // A missing extra yields 0; only tags 1 and 2 hide the state panel, and other tags
            // leave it showing.
            int tag = intent.getIntExtra("com.fe.calroro.apiresponse", 0);
            if(tag == 2 || tag == 1)
            {
                hideStatePanel();
            }
        }

        @Override
        public void onSystemBroadcast(Intent intent)
        {
            // Every system broadcast is treated as a lost connection, so the panel is hidden and a
            // no-network toast appears.
            hideStatePanel();
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        @Override public void onLinePay(Intent intent) { }
        @Override public void onRequestResult(Intent intent) { }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Created here but registered only in onStart, so this must run before the fragment
        // starts.
        this.eventReceiver = new EventReceiver(this.receiverListener);

        // tracking
        Bundle bundle = new Bundle();
        bundle.putString("screenName", this.shortcutTitle);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.Appearance.toString(), bundle, "", 0L);
    }

    /**
     *  Hides the primary menu item on this page
     *
     *  @param menuItem menu item, that we should hide it
     *  @return do not change the previous state
     */
    @Override
    public boolean onPrimaryMenuItem(MenuItem menuItem)
    {
        menuItem.setVisible(false);
        return false;
    }

    /**
     *  Leaves the secondary menu item unchanged
     *
     *  @param menuItem secondary menu item
     *  @return do not change the previous state
     */
    @Override
    public boolean onSecondaryMenuItem(MenuItem menuItem)
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.shopping_cart_list;
    }

    /**
     * Clearing first keeps exactly three entries however often this runs (bindData,
     * initStatePanel), and it also drops any counts set earlier by updateCartCount.
     */
    private void initCartTypes()
    {
        cartTypes.clear();
        cartTypes.add(new CartCountItem("1", R.string.ptransport_home));
        cartTypes.add(new CartCountItem("2", R.string.cart_list_pickup_in_store));
        cartTypes.add(new CartCountItem("3", R.string.cart_list_fast_delivery));
    }

    @Override
    public void bindData()
    {
        super.bindData();
        initCartTypes();
        // CartListViews uses naviBarController and the filled cartTypes, so initDependencies and
        // initCartTypes must already have run.
        this.listViews = new CartListViews(getRootView());
    }

    @Override
    public void initDependencies()
    {
        this.lifecycleHelper = new AppUpgradeChecker(getContext());
        this.naviBarController = new StoreSwitcherController(getContext());
        // Each cast throws ClassCastException if the fragment is hosted by any other activity
        // type.
        this.cartProvider = ((OrderFlowControlActivity)getActivity()).getCartProvider();
        this.orderProvider = ((OrderFlowControlActivity)getActivity()).getOrderProvider();
        this.picService = ((OrderFlowControlActivity)getActivity()).getPicService();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        this.lifecycleHelper.requestLatestVersion();
        // Balanced by unregisterReceiver in onStop; registering twice without stopping, or
        // stopping without a start, would break that pairing.
        getContext().registerReceiver(this.eventReceiver, new IntentFilter("com.fe.calroro.allActivityReceiver"));

        // notify view is dirty
        int tag = this.picService.findId(CartListFragment.TAG7);
        // The mailbox is looked up by this class's simple name; only the exact mail
        // "extra_view_is_dirty" resets the cart state.
        if ("extra_view_is_dirty".equals(this.picService.getMail(tag)))
        {
            initStatePanel();
        }

        sendRequest(1202, null);
        // Despite its name, this does not touch the spinner; it asks TicketExtender to extend with
        // argument 1.
        this.stopRefreshing();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getContext().unregisterReceiver(this.eventReceiver);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.lifecycleHelper.dismiss();
        this.naviBarController.onDestroy();
    }

    @Override
    public void initViews()
    {
        super.initViews();
        this.initStatePanel();
    }

    /**
     * Full reset: shows the loading panel, rebuilds the entries without counts, makes the cart
     * checkable and empties it.
     */
    private void initStatePanel()
    {
        showStatePanel();
        initCartTypes();
        this.cartProvider.setCheckable(true);
        this.cartProvider.clearCart();
    }

    /**
     *  On refresh listener
     */
    @Override
    public void onRefresh()
    {
        this.orderProvider.onEnd();
        // initStatePanel shows the panel and it is hidden at once, so only the swipe indicator
        // stays visible until onEventReceived clears it.
        this.initStatePanel();
        this.hideStatePanel();
        sendRequest(1202, null);
    }

    /**
     *  On item click listener
     *
     *  @param view the view which you clicked
     */
    @Override
    public void onClick(View view)
    {
        if( view.getId() == R.id.item_layer)
        {
            // The tag must be an Integer index into cartTypes; for example, tag 1 gives mode "2",
            // which is passed on as "cartType" to navigation target 1.
            int position = (Integer)view.getTag();
            String cartType = cartTypes.get(position).getCartMode();

            Bundle bundle = new Bundle();
            bundle.putString("cartType", cartType);
            ((OrderFlowControlActivity)getActivity()).onNavigate(1, bundle, true);
        }
    }

    /**
     *  View holder for this fragment
     */
    private class CartListViews extends ButtonHolder
    {
        private SwipeRefreshLayout swipeRefresh;
        private RecyclerView recyclerView;

        public CartListViews(View itemView)
        {
            // The order matters: setupRefresh and setupRecycler use the fields that bindViews
            // assigns.
            bindViews(itemView);
            setupRefresh();
            setupRecycler();
        }

        public void bindViews(View view)
        {
            this.swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
            this.recyclerView = (RecyclerView)view.findViewById(R.id.shopping_cart_list);

            View naviBarView = view.findViewById(R.id.view_navi_bar);
            NavigationViewHolder navView = new NavigationViewHolder(naviBarView);
            // Ties the navigation bar in this layout to the controller and highlights tab navIndex
            // (3).
            naviBarController.setTabView(navView);
            naviBarController.selectTab(CartListFragment.this.navIndex);
        }

        public void setupRefresh()
        {
            this.swipeRefresh.setOnRefreshListener(CartListFragment.this);
        }

        public void setupRecycler()
        {
            // The adapter holds cartTypes by reference, so updates made through updateCartCount
            // show up after notifyDataSetChanged.
            CartListFragment.this.cartAdapter = new CartItemAdapter(CartListFragment.this, cartTypes);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView.setAdapter(cartAdapter);
            // Paired with naviBarController.onDestroy in the fragment's onDestroy.
            CartListFragment.this.naviBarController.onStart();
        }
    }

    private void updateCartCount(ShoppingCartCount cart)
    {
        for(CartCountItem item : cartTypes)
        {
            // Every entry gets the same count object, and the whole list is then redrawn.
            item.setCartCountSource(cart);
        }

        this.cartAdapter.notifyDataSetChanged();
    }

    /**
     *  On event received
     *
     *  @param what the request code
     *  @param errCode error code
     *  @param data the data (object)
     *  @param tag the tag (string)
     */
    @Override
    public void onEventReceived(int what, int errCode, Object data, String tag)
    {
        boolean stopRefresh = false;

        // Only codes 9 (counts received) and 10 (failure) are handled; any other code leaves the
        // panel and spinner as they are.
        switch(what)
        {
            default: // Nothing to do ...
                break;

            case 9:
                ShoppingCartCount cart = (ShoppingCartCount)data;
                this.updateCartCount(cart);
                stopRefresh = true;
                break;

            case 10:
                String errMsg = getString(R.string.response_error);
                // The message starts as the generic response error, then is replaced by the
                // ApiException's message or the Error's message, whichever type data is.
                if (data instanceof ApiException) {
                    errMsg = ((ApiException)data).getErrorMessage();
                } else if (data instanceof Error) {
                    errMsg = ((Error)data).getMessage();
                }
                showEmptyAlertDialog(errMsg);
                stopRefresh = true;
                break;
        }

        if(stopRefresh)
        {
            hideStatePanel();
            // listViews is set in bindData, so an event arriving before that would fail here.
            this.listViews.swipeRefresh.setRefreshing(false);
        }
    }

    private void stopRefreshing()
    {
        // hostContext comes from the base fragment; the listener is bound to the current activity.
        TicketExtender extender = new TicketExtender(hostContext, new TicketRefreshListener(getActivity()));
        extender.requestExtend(1);
    }
}
