/*
 * Shows a store's categories as an animated expandable list of groups, each holding store entries,
 * and opens a product list or a promotion page for a tapped entry. The category list arrives
 * serialized in the launch intent. onCreate reads it, binds it to the inner adapter and, when it
 * has no groups, fetches it with GetStoreTask and points the adapter at the returned list. The
 * adapter and the click listeners both read the storesList field, so a reload changes what every
 * row and click sees. In isImai mode a group tap opens a web page instead of expanding the group.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.CartDetailTask;
import com.fe.calroro.api.GetStoreTask;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model.StoreCategory;
import com.fe.calroro.model.StoreData;
import com.fe.calroro.model.Stores;
import com.fe.calroro.model.StoresList;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.PurchaseLimitHandler;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;
import com.idunnololz.widgets.AnimatedExpandableListView;

public class StoreCategoryActivity extends BaseActivity {

    /**
     * Cached in onCreate before readExtras and showTitle run, since both read extras from it.
     */
    private Intent intent;

    private TextView titleView;
    private Button backButton;
    private AnimatedExpandableListView listView;
    /**
     * Kept in a field because the CartDetailTask callback fills in and starts this intent after
     * the click handler has already returned.
     */
    private Intent targetIntent;  // Launch intent for the product list, promotion or cart page

    /**
     * When true, a group tap opens the URL held in the group's first tier in a web view; start()
     * always passes false.
     */
    private boolean isImai = false;
    /**
     * Set from the intent extra and replaced by a successful loadStore; a failed read leaves it
     * null.
     */
    private StoresList<StoreCategory<?>> storesList = null;

    private String categoryName;
    private String categorySid;
    private StoreCategoryAdapter adapter = null;
    private GetStoreTask storeTask;
    /**
     * Assigned only in afterInit; used both for the purchase limit check in loadStore and in
     * onDestroy.
     */
    private PurchaseLimitHandler limitManager;

    /**
     * Cached as the child row's tag so a recycled row skips its findViewById calls.
     */
    private static class ChildViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView moreView;
    }

    /**
     * Each group row holds both a collapsed and an expanded row, and getGroupView shows exactly
     * one of them.
     */
    private static class GroupViewHolder {
        TableRow collapseRow;
        TextView collapseName;
        ImageView collapseIcon;
        TableRow expandRow;
        TextView expandName;
        ImageView expandIcon;
    }

    @Override
    protected String getScreenName() {
        // For example, name "A" and sid 12 give "品鑑_A_12"; if readExtras failed, both parts print
        // as "null".
        return String.format("品鑑_%s_%s",categoryName, categorySid);
    }

    /**
     * Marks the launch as from a brand and not Imai, so showTitle uses the list name and group
     * taps expand their groups.
     */
    public static void start(Context context, StoresList<?> brandCategory, String brandWeburl) {
        Intent intent = new Intent(context, StoreCategoryActivity.class);
        intent.putExtra("com.fe.calroro.data", brandCategory);
        intent.putExtra("keyIsImai", false);
        intent.putExtra("com.fe.calroro.isfrombrand", true);
        intent.putExtra("com.fe.calroro.weburl", brandWeburl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cat);
        // Drops the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        intent = getIntent();

        // Retrieve category name and sid for Log
        readExtras();

        // Widget initiate
        findViews();
        setListeners();
        setupList();

        showTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        storesList = null;
        listView = null;
        backButton = null;
        // Closes any purchase limit dialog that showLimitDialog left open.
        limitManager.dismissDialog();
        
        if(adapter != null) {
            adapter.clear();
            adapter = null;
        }

        // Cancels a store load still in flight, so its result is not applied to this finished
        // page.
        if (storeTask != null) {
            storeTask.cancel(true);
            storeTask = null;
        }
    }

    @Override
    public void onPageEvent(int eventCode, Object data) {
        // Code 302 closes the page and code 303 reloads the store data; any other code goes to the
        // base class.
        switch (eventCode) {
            case 302:
                finish();
                break;
            case 303:
                loadStore();
                break;
            default:
                super.onPageEvent(eventCode, data);
        }
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        limitManager = new PurchaseLimitHandler(this);
    }

    /**
     * This method reads the intent extras and set the data to a property of the Activity class.
     * At this moment, category name and category sid is read by the property
     */
    private void readExtras() {
        // Any failure, such as a missing or wrongly typed data extra, is recorded, and storesList,
        // categoryName and categorySid keep whatever was set before the failure.
        try {
            if (intent.getExtras() != null) {
                // Get intent extra - isImai
                isImai = intent.getBooleanExtra("keyIsImai", false);
                
                storesList = (StoresList<StoreCategory<?>>)intent.getSerializableExtra("com.fe.calroro.data");
                categoryName = storesList.getName();
                // The sid is an int; it is kept as a string only for the screen name.
                categorySid = Integer.toString(storesList.getSid());
            }
        } catch (Exception e) {
            App.recordContextException(getContext(), e);
        }
    }

    private void findViews() {
        backButton = (Button) findView(R.id.btnBack);
        listView = (AnimatedExpandableListView) findView(R.id.list);
        titleView = (TextView) findView(R.id.tvTitle);
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               onBackPressed();
            }
        });
        
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (isImai){
                    StoreCategory<?> formData = storesList.getList(groupPosition);
                    // In this mode the first tier of a group is read as a URL string rather than
                    // as a StoreData.
                    String imaiUrl = (String)formData.getTier(0);
                    String titleBar = getString(R.string.page_title_amart_online);
                    String logStr = "愛購_%s_%s";
                    WebviewActivity.startWebviewWithScreen(StoreCategoryActivity.this, imaiUrl,titleBar,logStr);
                    return true;
                }

                // Toggles the group with an animation; returning true stops the list's own expand
                // handling from toggling it a second time.
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                }else {
                    listView.expandGroupWithAnimation(groupPosition);
                }

                return true;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                
                // Each step below runs only when UiHelper.isClickAllowed() returns true.
                if (UiHelper.isClickAllowed()) {
                    final StoreData storeData = adapter.getChildData(groupPosition, childPosition);
                    // A cid of -1 marks an entry with no destination; the tap is ignored, and
                    // getRealChildView hides that row's arrow.
                    if (-1 != storeData.getCid()) {
                        // Promotion entries, cart entries and entries whose special id is not -1
                        // fetch the cart detail for their cid first, then open the promotion view;
                        // both branches build the same PromotionView intent.
                        if (storeData.isPromotion() || storeData.isCart() || (-1 != storeData.getSpecialId())) {
                            if (storeData.isPromotion()) {
                                targetIntent = ActivityFactory.getLaunchIntentWithData(getContext(),
                                        ActivityFactory.Target.PromotionView, null);
                            } else if (storeData.isCart() || (-1 != storeData.getSpecialId())) {
                                targetIntent = ActivityFactory.getLaunchIntentWithData(getContext(),
                                        ActivityFactory.Target.PromotionView, null);
                            }
                            // The loading dialog stays up until handleCartDetail dismisses it.
                            showLoadingIfNetwork();
                            new CartDetailTask(getContext()) {
                                @Override
                                public void onFinish(BaseModel status, Exception e) {
                                    handleCartDetail((CartDetail)status, e);
                                }
                                
                                public void handleCartDetail(CartDetail status, Exception e) {
                                    dismissLoadingDialog();
                                    // The fetched detail goes along with the entry's name, sid,
                                    // cid and special id, with isBrandPage set to true.
                                    targetIntent.putExtra("com.fe.calroro.data", status);
                                    targetIntent.putExtra("com.fe.calroro.brandName", storeData.getName());
                                    targetIntent.putExtra("com.fe.calroro.sid", storeData.getSid());
                                    targetIntent.putExtra("com.fe.calroro.cid", storeData.getCid());
                                    targetIntent.putExtra("com.fe.calroro.specialId", storeData.getSpecialId());
                                    targetIntent.putExtra("isBrandPage", true);
                                    startActivity(targetIntent);
                                }
                            }.loadCartDetail(storeData.getCid());
                        } else {
                            // Plain entries open the product list at once, with no fetch first.
                            targetIntent = new Intent(getContext(), ProductListActivity.class);
                            targetIntent.putExtra("com.fe.calroro.brandName", storeData.getName());
                            targetIntent.putExtra("com.fe.calroro.sid", storeData.getSid());
                            targetIntent.putExtra("com.fe.calroro.cid", storeData.getCid());
                            targetIntent.putExtra("isBrandPage", true);
                            startActivity(targetIntent);
                        }
                    }
                }
                // The click is consumed even when it was ignored.
                return true;
            }
        });
    }

    private void setupList() {
        adapter = new StoreCategoryAdapter(getContext());
        adapter.setData(storesList);
        listView.setAdapter(adapter);

        // Only an empty list triggers a fetch; event 303 can also trigger one later.
        if (storesList.getList().size() == 0) {
            loadStore();
        }
    }

    /**
     * Shows the store name as the title when opened from a brand or super store page.
     */
    private void showTitle() {
        // Pages opened any other way keep the title set by the layout.
        if (intent.getBooleanExtra("com.fe.calroro.isfrombrand",false) ||
                intent.getBooleanExtra("com.fe.calroro.isfromsuperstore",false)) {
            if (storesList != null) {
                titleView.setText(storesList.getName());
            }
        }
    }

    private void loadStore() {
        // Captured before the request and copied onto the returned list, so group icons keep the
        // same imgUrl and a later reload keeps the same name and sid.
        final String name = storesList.getName();
        final String imgUrl = storesList.getImgUrl();
        final int sid = storesList.getSid();
        storeTask = new GetStoreTask(getApplicationContext(), false) {
            @Override
            public void onApiStatusError(BaseModel status) {
                handleStatusError((Stores)status);
            }

            @Override
            public void onFinish(BaseModel results, Exception exception) {
                handleStoresResult((Stores)results, exception);
            }

            public void handleStoresResult(Stores stores, Exception e) {

                // Dismissed first, so every exit path below hides the loading dialog.
                dismissLoadingDialog();
                
                // Check purchase limit info in the response
                if (stores != null && stores.getPurchaseLimitInfo() != null) {
                    PurchaseLimitInfo purchaseLimitInfo = stores.getPurchaseLimitInfo();
                    if (limitManager.isLimitExceeded(purchaseLimitInfo)) {
                        limitManager.showLimitDialog(purchaseLimitInfo);
                        return;
                    }
                }

                if (stores == null) {
                    return;
                }

                // Only the first store list in the response is used; a count of zero shows a toast
                // and keeps the old list.
                if(stores.getCount() > 0) {

                    storesList = (StoresList<StoreCategory<?>>)stores.getStoreList(0);
                    if (storesList != null) {
                        storesList.setName(name);
                        storesList.setImgUrl(imgUrl);
                        storesList.setSid(sid);
                        adapter.setData(storesList);
                        // Both the data and the notify call are needed, since the adapter holds
                        // its own reference to the list.
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    showToast("無目錄資料");
                }
            }

            public void handleStatusError(Stores status) {
                // The base class handles the error first, then the loading dialog is dismissed.
                super.onApiStatusError(status);
                dismissLoadingDialog();
            }

            @Override
            public void onApiConnectError(Exception exception) {
                super.onApiConnectError(exception);
                dismissLoadingDialog();
            }
        };
        showLoadingIfNetwork();
        // Shows the loading dialog before the request starts, so the callbacks above can dismiss
        // it.
        storeTask.loadBrandStore(sid);
    }

    /**
     * Groups are the StoreCategory entries of data, and children are the tiers of each category,
     * read as StoreData. The animated base class draws and counts children through
     * getRealChildView and getRealChildrenCount.
     */
    private class StoreCategoryAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        
        private LayoutInflater inflater;
        private StoresList<StoreCategory<?>> data;
        
        public StoreCategoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * After this, every count returns 0 and every view method returns null.
         */
        public void clear() {
            inflater = null;
            data = null;
        }
        
        public void setData(StoresList<StoreCategory<?>> storesList) {
            data = storesList;
        }
        
        public StoreCategory<?> getGroupData(int groupPosition) {
            return data == null ? null : data.getList(groupPosition);
        }
        
        public StoreData getChildData(int groupPosition, int childPosition) {
            return data == null ? null : (StoreData) data.getList(groupPosition).getTier(childPosition);
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, so they stay stable only while the list is not replaced.
            return true;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildData(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            
            // A cleared adapter gives no views.
            if (data == null) {
                return null;
            }
            
            final View view;
            ChildViewHolder holder;

            StoreData storeData = getChildData(groupPosition, childPosition);

            // A recycled row reuses the holder stored in its tag.
            if (convertView != null) {
                view = convertView;
                holder = (ChildViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_search_catagory_child, parent, false);
                holder = new ChildViewHolder();
                holder.nameView = view.findViewById(R.id.tvName);
                holder.iconView = view.findViewById(R.id.ivIcon);
                holder.moreView = view.findViewById(R.id.ivMore);
                view.setTag(holder);
            }

            holder.nameView.setText(storeData.getName());

            // A cid of -1 hides the icon but keeps its space, and removes the arrow. Promotion,
            // cart and special entries show the icon. Every entry with a cid shows the arrow,
            // which matches the entries the click listener acts on.
            if (-1 == storeData.getCid()) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.moreView.setVisibility(View.GONE);
            } else {
                if (storeData.isPromotion() || storeData.isCart() || (-1 != storeData.getSpecialId())) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.INVISIBLE);
                }
                holder.moreView.setVisibility(View.VISIBLE);
            }
            
            return view;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // The number of children is the category's own count, not the size of the whole list.
            return data == null ? 0 : data.getList(groupPosition).getCount();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupData(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data == null ? 0 : data.getCount();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, final ViewGroup parent) {
            
            if (data == null) {
                return null;
            }
           
            final View view;
            GroupViewHolder holder;
            final StoreCategory<?> category = getGroupData(groupPosition);
            
            if (convertView != null) {
                view = convertView;
                holder = (GroupViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_search_catagory_group, parent, false);
                holder = new GroupViewHolder();
                holder.collapseRow = view.findViewById(R.id.rowCollapse);
                holder.collapseIcon = view.findViewById(R.id.lazyIcon);
                holder.collapseName = view.findViewById(R.id.tvName);
                holder.expandRow = view.findViewById(R.id.rowExpend);
                holder.expandIcon = view.findViewById(R.id.lazyIconExpend);
                holder.expandName = view.findViewById(R.id.tvNameExpend);
                view.setTag(holder);
            }

            // Update UI
            holder.expandName.setText(category.getName());
            holder.collapseName.setText(category.getName());

            // Shows the row that matches the current state, since a recycled view may still show
            // the other one.
            if (isExpanded) {
                holder.expandRow.setVisibility(View.VISIBLE);
                holder.collapseRow.setVisibility(View.GONE);
            } else {
                holder.expandRow.setVisibility(View.GONE);
                holder.collapseRow.setVisibility(View.VISIBLE);
            }
            
            // Every group that is not a cart uses the same list-level image, with a placeholder
            // shown while it loads.
            String imgUrl = data.getImgUrl();

            if (category.isCart()) {
                holder.collapseIcon.setImageResource(R.drawable.ic_bag);
                holder.expandIcon.setImageResource(R.drawable.ic_bag);
            } else {
                ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_ic, holder.collapseIcon);
                ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_ic, holder.expandIcon);
            }
            
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child taps reach the child click listener.
            return true;
        }
    }
}
