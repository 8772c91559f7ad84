/*
 * Shows one combo group of a product as a two-column grid, loads that group's products page by
 * page, and tracks which ones the user has picked. The arguments supply the ProductDetail and the
 * group index, and bindData takes the Combo at that index. loadMore asks the activity's
 * CartProvider for pages of 20, and replies or errors arrive through onEventReceived. Picks from
 * the grid, or reported as events, go through updateSelection into a keyed map; the map becomes
 * cart items for the adapter and is reported to ComboActivity. A footer slides up while a page
 * loads.
 */
package com.fe.calroro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.helper.ShoppingCartHelper;
import com.fe.calroro.model.Combo;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductList;
import com.fe.calroro.model.Products;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.ui.ComboActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.ProductWithCartAdapter;
import com.fe.calroro.ui.adapter.holder.CartProductViewHolder;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComboProductFragment extends AppBaseFragment {
    private static final String TAG = ComboProductFragment.class.getSimpleName();

    /**
     * Background colors for the grid, chosen by the group index in initStatePanel.
     */
    private static final int[] BG_COLORS = {
            R.color.pink_ffccdf,
            R.color.blue_acddf4,
            R.color.green_d2f5b0};

    /**
     * Adapter of the recycler view.
     */
    private ProductWithCartAdapter adapter;
    /**
     * Recycler view.
     */
    private RecyclerView recyclerView;
    /**
     * Footer View.
     */
    private View footerView;
    /**
     * Footer TextView.
     */
    private View footerTextView;
    /**
     * Animation of footer View.
     */
    private Animation slideAnimation;
    /**
     * Layout manager.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Scroll listener.
     */
    private final EndlessScrollListener scrollListener = new EndlessScrollListener(new OnLoadMoreListener() {
        // Called by EndlessScrollListener when the user scrolls near the end of the loaded items.
        @Override
        public void onLoadMore() {
            loadMore();
        }
    });

    /**
     * Page number of the request most recently sent: loadMore sets it to currentPage + 1 and an
     * error resets it to currentPage, so while a request is outstanding shouldLoadMore holds back
     * further loads.
     */
    private int nextPage = 0;
    /**
     * Last page number returned; it stays 0 until a page arrives, which is when loadMore shows the
     * blocking loading dialog.
     */
    private int currentPage = 0;
    private ProductDetail productDetail;
    /**
     * Position of this fragment's combo in productDetail.getCombo(); it also picks the background
     * color and is passed back to ComboActivity.
     */
    private int index;
    /**
     * Stays empty when no product was passed, in which case loadMore shows the empty view instead
     * of sending a request.
     */
    private String comboGroup = "";
    private Combo combo;
    private View emptyView;
    private CartProvider comboProvider;
    /**
     * This group's current picks keyed by Products.getComboUniKey(), so picking the same key again
     * replaces the earlier entry.
     */
    private HashMap<String, Products> selectedProducts = new HashMap<String, Products>();
    private ShoppingCartHelper cartHelper;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested here; later pages come from the scroll listener.
        loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_combo_product_list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initDependencies() {
        super.initDependencies();

        FragmentActivity activity = getActivity();
        // Without a ComboActivity the provider stays null, yet loadMore uses it for any non-empty
        // group.
        if (activity instanceof ComboActivity) {
            comboProvider = ((ComboActivity) activity).getOrderProvider();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindData() {
        super.bindData();

        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The scroll listener reads the first and last visible positions from this manager, so it
        // must be the one attached to the list.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        footerView = rootView.findViewById(R.id.footer);
        footerTextView = rootView.findViewById(R.id.footer_text);
        emptyView = rootView.findViewById(R.id.tv_empty);
        emptyView.setVisibility(View.GONE);


        // productDetail and index must already have been read from the arguments in initViews;
        // without a product no adapter is created and nothing is loaded.
        if (productDetail != null) {
            combo = productDetail.getCombo().get(index);
            comboGroup = combo.getGroup();

            adapter = new ProductWithCartAdapter();
            adapter.setItemClickListener(specListener);
            adapter.setLayoutStyle(0);
            recyclerView.setAdapter(adapter);
        }
        setEmptyVisible(false);
        hideFooter();
        initStatePanel();
    }

    private void initStatePanel() {
        // Index 0 gives pink, 1 blue and 2 green, and any index from 3 on falls back to pink.
        int color = index < BG_COLORS.length ? BG_COLORS[index] : R.color.pink_ffccdf;
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initViews() {
        super.initViews();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key is removed after it is read, so reading the same arguments again leaves the
            // fields as they are.
            if (bundle.containsKey("product")) {
                productDetail = (ProductDetail) bundle.getSerializable("product");
                // The detail is also written to the history cache on a background thread.
                cacheProductDetail(productDetail);
                bundle.remove("product");
            }

            if (bundle.containsKey("index")) {
                index = bundle.getInt("index");
                bundle.remove("index");
            }
        }
    }

    @Override
    public void onEventReceived(int requestCode, int reason, Object data, String tag) {
        App.logInfo(tag, "onDataUpdate(), requestCode: " + requestCode);
        Products products;
        switch (requestCode) {
            case 88:
                // Event 88 carries a page of products; a page for another group is dropped, but
                // the footer and dialog are still cleared.
                if (isSameGroup((ProductList) data)) {
                    onProductsLoaded((ProductList) data);
                }
                hideFooter();
                dismissDialog();
                break;
            case 89:
                // Event 89 is a failed load: rolling nextPage back to currentPage lets
                // shouldLoadMore allow another try at the same page.
                nextPage = currentPage;
                dismissDialog();
                hideFooter();
                onLoadError((ApiException) data);
                break;
            case 120:
                // Event 120 carries a product and the Measure chosen for it, and it is applied
                // only when the product's combo tag equals this combo's group.
                Bundle bundle = (Bundle) data;
                products = (Products) bundle.getSerializable("products");
                Measure specVO = (Measure) bundle.getSerializable("data");
                if (products != null) {
                    String comboTag = products.getComboTag();
                    if (combo.getGroup().equals(comboTag)) {
                        updateSelection(true, products, specVO);
                    }
                }
                break;
            case 63:
                // Event 63 removes a pick identified by product id, spec id and group; if no
                // loaded item has that id, nothing happens.
                bundle = (Bundle) data;
                int pid = bundle.getInt("pid");
                int sid = bundle.getInt("specId");
                String comboTag = bundle.getString("comboGroup");
                products = findSelectedProduct(pid, sid, comboTag);
                if (products != null) {
                    updateSelection(false, products, products.getSelectedMeasure());
                }
                break;
        }
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        return false;
    }

    private void openProductDetail(Products products) {
        // Stamping the group means a product that returns in event 120 passes the group check
        // there.
        products.setComboTag(combo.getGroup());
        FragmentActivity activity = getActivity();
        if (activity instanceof ComboActivity) {
            ((ComboActivity) activity).showChooseSpec(products);
        }
    }

    private void updateSelection(boolean isSelected, Products products, Measure spec) {
        if (products != null) {
            // A product with no tag takes this combo's group, so later group checks match this
            // fragment.
            if (TextUtils.isEmpty(products.getComboTag())) {
                products.setComboTag(combo.getGroup());
            }

            // Selecting stores the spec and replaces any entry with the same key; deselecting
            // removes by key and ignores the spec.
            if (isSelected) {
                products.setSelectedMeasure(spec);
                products.setSelected(isSelected);
                selectedProducts.put(products.getComboUniKey(), products);
            } else {
                selectedProducts.remove(products.getComboUniKey());
            }

            // After either change, the adapter's cart items are rebuilt from the whole map, and
            // ComboActivity receives the full map with combo.getCount() as the minimum count.
            refreshCartItems(selectedProducts);
            notifyComboChanged(combo.getCount(), combo.getGroup(), selectedProducts);
        }
    }

    private void notifyComboChanged(int minCount, String tag, HashMap<String, Products> products) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ComboActivity) {
            ((ComboActivity) activity).onMeasureUpdated(index, minCount, tag, products);
        }
    }

    private void stopRefreshing() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ComboActivity) {
            ((ComboActivity) activity).showSelectedDetail();
        }
    }

    private void refreshCartItems(HashMap<String, Products> selectedProducts) {
        // Only the map's values are used; ShoppingCartHelper turns them, together with the parent
        // product detail, into the cart list the adapter shows.
        ArrayList<Products> items = new ArrayList<>(selectedProducts.values());
        List<ShoppingCart> carts = getCartHelper().createCartsForProducts(productDetail, items);
        adapter.setCartItems(carts);
    }

    private Products findSelectedProduct(int pid, int sid, String comboGroup) {
        // Scans the loaded items for the product id and does not stop at the first match, so with
        // duplicates the last one wins. The match is cloned and given a bare Measure carrying only
        // the spec id, plus the given group. The result is null if no id matches.
        List<Products> items = adapter.getItems();

        Products products = null;

        for (Products p : items) {
            if (pid == p.getPid()) {
                products = p.makeClone();

                Measure spec = new Measure();
                spec.setId(sid);
                products.setSelectedMeasure(spec);
                products.setComboTag(comboGroup);
            }
        }

        return products;
    }

    private ShoppingCartHelper getCartHelper() {
        // Created on first use and reused afterwards.
        if (cartHelper == null) {
            cartHelper = new ShoppingCartHelper();
        }
        return cartHelper;
    }

    private void updateComboTags() {
        // Every loaded item, including those from earlier pages, is tagged with this combo's
        // group.
        List<Products> products = adapter.getItems();
        for (Products product : products) {
            product.setComboTag(combo.getGroup());
        }
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Load more products when scrolling down.
     */
    private void loadMore() {
        // With no group there is nothing to load, so the empty view is shown; once endReached is
        // set, calls do nothing.
        if (TextUtils.isEmpty(comboGroup)) {
            setEmptyVisible(true);
        } else if (!scrollListener.endReached) {
            // The blocking loading dialog appears only before the first page; later pages show
            // only the footer.
            if (currentPage < 1) {
                showLoading(getString(R.string.text_loading), true);
            }

            // load products.
            nextPage = currentPage + 1;
            // Requests page nextPage of this group with a page size of 20, the same 20 used for
            // endReached and the scroll threshold.
            comboProvider.addToCart(
                    productDetail.getSid(), productDetail.getCid(),
                    productDetail.getPid(), comboGroup, nextPage, 20);

            // show bottom
            showFooter();
        }
    }

    /**
     * Display the footer.
     */
    private void showFooter() {
        // The slide distance equals the tab bar height, so the footer rises from that far below
        // its resting place over 500 ms.
        int px = getResources().getDimensionPixelSize(R.dimen.home_tabbar_height);
        // The footer animates only while its text is hidden, so back-to-back loads do not restart
        // the slide; the animation is built once and reused.
        if (View.GONE == footerTextView.getVisibility()) {
            if (slideAnimation == null) {
                slideAnimation = new TranslateAnimation(0, 0, px, 0);
                slideAnimation.setDuration(500);
                slideAnimation.setRepeatCount(0);
                slideAnimation.setFillEnabled(true);
            }
            footerTextView.setVisibility(View.VISIBLE);
            footerView.startAnimation(slideAnimation);
        }
    }

    /**
     * Hide the footer.
     */
    private void hideFooter() {
        int px = getResources().getDimensionPixelSize(R.dimen.home_tabbar_height);
        // A new downward slide of the same distance is built on each call; the footer text turns
        // GONE only when it ends, which lets showFooter animate again.
        Animation animation = new TranslateAnimation(0, 0, 0, px);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                footerTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        if (animation.hasEnded() || !animation.hasStarted()) {
            footerView.startAnimation(animation);
        }
    }

    /**
     * Callback when products loaded successfully.
     *
     * @param response ProductList
     */
    private void onProductsLoaded(ProductList response) {
        // Replies that arrive after the fragment is detached, and null replies, are ignored.
        if (!isAdded() || response == null) {
            return;
        }

        // The empty view follows whether this page's list was empty.
        boolean isEmpty = response.getList().isEmpty();

        if (adapter != null) {
            adapter.addAll(response.getList());
            adapter.notifyDataSetChanged();
        }

        updateComboTags();

        // A count below 20, for example 12, sets endReached and stops all further loads; a count
        // of 20 lets scrolling ask for the next page.
        currentPage = response.getPage();
        scrollListener.endReached = (response.getCount() < 20);

        setEmptyVisible(isEmpty);
    }

    /**
     * Callback when products cannot be loaded.
     *
     * @param ex Exception from API
     */
    private void onLoadError(ApiException ex) {
        // Error code 40100 ends paging without a message, 402 shows the generic response error
        // text, and any other code shows the server's message.
        if (40100 == ex.getErrorCode()) {
            scrollListener.endReached = true;
        } else {
            String message = ex.getErrorMessage();
            if (402 == ex.getErrorCode()) {
                message = getString(R.string.response_error);
            }

            showToast(message);
        }
    }

    /**
     * Set empty view visible.
     *
     * @param visible boolean
     */
    private void setEmptyVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
    }

    /**
     * Cache ProductDetail into local storage.
     *
     * @param detail ProductDetail
     */
    private void cacheProductDetail(final ProductDetail detail) {
        // A null detail is skipped, and the write runs on a new thread so it does not block the UI
        // thread.
        if (detail != null) {
            new Thread() {
                @Override
                public void run() {
                    HistoryProductDao dao = HistoryProductDao.getInstance(getContext());
                    dao.saveProductDetail(detail);
                }
            }.start();
        }
    }

    /**
     * Product spec clicks.
     */
    private final CartProductViewHolder.ActionListener specListener = new CartProductViewHolder.ActionListener() {
        @Override
        public void onItemClick(Products products) {
            // An empty description shows a no-detail toast; otherwise the description is opened as
            // a URL in the web screen and the product name is fed to KeywordTrainer.
            if (UiHelper.isNullOrEmpty(products.getDescription())) {
                showToast(getString(R.string.msg_nodetail));
            } else {
                Intent intent = ActivityFactory.getLaunchIntent(getActivity(),
                        ActivityFactory.Target.Web);
                intent.putExtra("com.fe.calroro.pagename",
                        getString(R.string.page_product_descdetail));
                intent.putExtra("com.fe.calroro.weburl", products.getDescription());
                startActivity(intent);

                KeywordTrainer.getInstance().trainCorpus("", products.getName());
            }
        }

        @Override
        public void onSpecClick(int position, Products products) {
            App.logInfo(TAG, "onClickSpec(), position: " + position + ", product: " + products.getExpression());

            // A product with a single measure is picked at once with quantity 1; a product with
            // several goes to the activity's spec chooser.
            if (UiHelper.hasSingleMeasure(products)) {
                Measure spec = products.getMeasure().get(0);
                spec.setSelectQuantity(1);
                updateSelection(true, products, spec);
            } else {
                openProductDetail(products);
            }
        }

        @Override
        public void onOutOfStock() {
            Toast.makeText(getContext(), getContext().getString(R.string.text_quantity_limit), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAddToCart(int totalQuantity, int position, int value, Products product) {
            App.logInfo(TAG, "onQuantityChange(), value: " + value);
            // A value of 0 removes the pick; any other value becomes the quantity on the already
            // selected measure, which is then stored again.
            if (value == 0) {
                updateSelection(false, product, null);
            } else {
                Measure spec = product.getSelectedMeasure();
                spec.setSelectQuantity(value);
                updateSelection(true, product, spec);
            }
        }

        @Override
        public void onQuantityLimited(int action, Products product) {
            App.logInfo(TAG, "onQuantityChange(), action: " + action);
            // Action 0 opens the spec chooser; action 1 asks the activity to show the selected detail.
            switch (action) {
                case 0:
                    openProductDetail(product);
                    break;
                case 1:
                    stopRefreshing();
                    break;
            }
        }
    };

    /**
     * Replies are matched on combo tag, so a page for another group is not added here.
     */
    private boolean isSameGroup(ProductList result) {
        return comboGroup.equals(result.getComboTag());
    }

    /**
     * Scroll to load more
     */
    private class EndlessScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Scroll positions are recorded on every scroll and checked whenever the scroll state
         * changes; the fragment sets endReached after the last page or on error 40100.
         */
        OnLoadMoreListener loadListener;
        private int firstVisible = 0;
        private int lastVisible = 0;
        private int itemCount = 0;
        boolean endReached = false;

        EndlessScrollListener(OnLoadMoreListener listener) {
            this.loadListener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            App.logInfo(TAG, "onScrollStateChanged -> state: " + newState);

            // not while dragging
            if (RecyclerView.SCROLL_STATE_DRAGGING != newState) {
                if (shouldLoadMore()) {
                    loadListener.onLoadMore();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            lastVisible = layoutManager.findLastVisibleItemPosition();
            itemCount = layoutManager.getItemCount();
        }

        private boolean shouldLoadMore() {
            // True when no request is outstanding: loadMore sets nextPage to currentPage + 1, and
            // it stays there until a reply moves currentPage or an error rolls nextPage back.
            final boolean isNextPage = (nextPage != currentPage + 1);
            final int loadThreshold = 20;

            // Example: with 40 items, first visible 10 and last visible 15, 40 - 20 = 20 is below
            // 26, so the next page loads; with 100 items, 80 is not below 26.
            return !endReached
                    && isNextPage
                    && (itemCount - loadThreshold < firstVisible + lastVisible + 1);
        }
    }
}
