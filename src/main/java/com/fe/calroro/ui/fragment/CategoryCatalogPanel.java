/*
 * Drives a category panel shown in a RecyclerView, made of a horizontal gallery of selectable
 * category names and a breadcrumb trail of the current category's ancestors. Each part is packed
 * into a Bundle that the adapter renders. Callers set the ids, the RecyclerView and the callbacks,
 * then call initCatalogPanelViews to create the adapter, then call refresh or refreshCatalog. Both
 * refresh paths read the tree manager, fill horizontalBundle and breadcrumbBundle, and push them
 * through refreshBundleViews. The click listeners map a tapped name back to a CategoryVO through
 * the categories and hierarchyCategories lists kept by the refresh steps, and report the choice to
 * CategoryPanelListener.
 */
package com.fe.calroro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.fe.calroro.App;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.provider.CatalogTreeManager;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.ui.adapter.CategoryLayerAdapter;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.KeywordGalleryHolder;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryCatalogPanel {

    private final String logTag = CategoryCatalogPanel.class.getSimpleName();

    /**
     * Default number of breadcrumb tokens per row, used until setDisplayColumns supplies another
     * value.
     */
    private final int tokensPerRow = 7;
    /**
     * Caps how many ancestors buildBreadcrumbTrail walks, so a parent chain that loops back on
     * itself cannot spin forever.
     */
    private final int maxGenerations = 6;
    /**
     * Token inserted between breadcrumb names; it ends up in the breadcrumb list as an item of its
     * own.
     */
    private final String separator = ">";

    private Context context;

    private RecyclerView recyclerView;
    private CategoryLayerAdapter adapter;
    private View headerView;
    private CategoryTitleCallback titleCallback;
    private CategoryPanelListener categoryListener;

    private ICatalogTreeManage<StoreVO, CategoryVO> catalogTreeManager;
    /**
     * Cached by each getCurrentCategory call, which always re-queries the manager rather than
     * reading this field.
     */
    private CategoryVO currentCategory;

    /**
     * All ids start at -1; hasCategoryId treats anything not above zero as "no category", which
     * switches refreshCatalog and the breadcrumb to store mode.
     */
    private int storeId = -1;
    private int categoryId = -1;
    private int parentId = -1;
    private int specialId = -1;

    private PopupWindow popupWindow = null;
    private ArrayList<String> categoryNames = new ArrayList<>();
    private ArrayList<String> optionNames = new ArrayList<>();
    /**
     * Filtered gallery categories in their unpromoted order; the option dropdown and the
     * name-based click lookup index into this list.
     */
    private List<CategoryVO> categories;
    /**
     * Filled with the current category and its ancestors, child first, by buildBreadcrumbTrail,
     * then reversed in place by updateBreadcrumbItems; hierarchyItemClickListener searches it by
     * name.
     */
    private List<CategoryVO> hierarchyCategories = new ArrayList<>();
    /**
     * Holds CategoryVO items in category mode or a single StoreVO in store mode, hence the Object
     * element type.
     */
    private List<Object> breadcrumbs = new ArrayList<>();

    private View.OnClickListener categoryClickListener;
    private View.OnClickListener hierarchyClickListener;

    private boolean breadcrumbEnabled = true;
    private boolean horizontalEnabled = true;

    private int displayColumns = tokensPerRow; // default

    private Bundle horizontalBundle = new Bundle();
    private Bundle breadcrumbBundle = new Bundle();
    /**
     * Reused on every refresh, with the breadcrumb bundle always placed before the horizontal one.
     */
    private List<Bundle> bundles = new ArrayList<>();

    public CategoryCatalogPanel(Context context, ICatalogTreeManage<StoreVO, CategoryVO> manager) {
        this.context = context;
        setCatalogTreeManager(manager);
        // The listener fields are initialised where they are declared, before the constructor body
        // runs, so they are already non-null when handed over here.
        setClickListeners(categoryItemClickListener, hierarchyItemClickListener);
    }

    private void setCatalogTreeManager(ICatalogTreeManage<StoreVO, CategoryVO> manager) {
        catalogTreeManager = manager;
    }

    /**
     * The ids are stored in order, but nothing is refreshed; callers must call refresh or
     * refreshCatalog afterwards.
     */
    public void setIds(int sid, int specialId, int cid, int pid) {
        setStoreId(sid);
        this.specialId = specialId;
        setCategoryId(cid);
        this.parentId = pid;
        App.logInfo(logTag, String.format("sid:%d, specialId:%s, cid:%s, pid:%s", sid, specialId, cid, pid));
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void setClickListeners(View.OnClickListener topLevelCatalogClickListener, View.OnClickListener sublevelCatalogClickListener) {
        this.categoryClickListener = topLevelCatalogClickListener;
        this.hierarchyClickListener = sublevelCatalogClickListener;
    }

    public void setTitleCallback(CategoryTitleCallback callback) {
        titleCallback = callback;
    }

    public void setCategoryListener(CategoryPanelListener listener) {
        categoryListener = listener;
    }

    public void setBreadcrumbEnabled(boolean enabled) {
        breadcrumbEnabled = enabled;
    }

    public void setHorizontalEnabled(boolean enabled) {
        horizontalEnabled = enabled;
    }

    public void dismissPopup() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Values of 1 or below are ignored, so the row division in refreshBreadcrumbTrailView never
     * divides by zero.
     */
    public void setDisplayColumns(int columns) {
        if (columns > 1) {
            displayColumns = columns;
        }
    }

    public int getDisplayColumns() {
        return displayColumns;
    }

    /**
     * Must run after setRecyclerView; without a RecyclerView no adapter is created, and the later
     * refreshes skip their view updates.
     */
    public void initCatalogPanelViews() {

        App.logInfo(logTag, "initCatalogPanelViews()");

        if(recyclerView == null) {
            App.logDebug(logTag, "No Catalog View Lister Found");
            return;
        } else {

            // root manager to hold views
            // to support LinearLayout's orientation
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            // init with clickListener & viewBound listener
            adapter = new CategoryLayerAdapter(context, categoryClickListener, hierarchyClickListener);
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // The list stays hidden until refreshBundleViews finds breadcrumb or gallery data to
            // show.
            recyclerView.setVisibility(View.GONE);

            CategoryLayerAdapter.ViewHolderLifecycleListener listener = new CategoryLayerAdapter.ViewHolderLifecycleListener() {
                @Override
                public void onViewHolderCreated(BaseHolder baseHolder) {

                }

                @Override
                public void onViewHolderBound(BaseHolder holder) {
                    App.logInfo(logTag, "onViewBind() " + holder.toString());

                    // The gallery header lives inside a recycled holder, so it is captured each
                    // time such a holder is bound, and its visibility and click handler are
                    // reapplied.
                    if(holder instanceof KeywordGalleryHolder) {
                        App.logInfo(logTag, "set Gallery Header");
                        headerView = ((KeywordGalleryHolder)holder).getHeaderView();
                        setupHeaderViews();
                    }
                }
            };

            adapter.setViewHolderLifecycleListener(listener);
        }
    }

    public void refresh() {
        syncCategoriesAndRefreshViews();
    }

    /**
     * A positive categoryId shows that category's children or siblings; otherwise the store's top
     * categories are shown.
     */
    public void refreshCatalog() {
        if(hasCategoryId()) {
            refreshCatalogPanelViews(getCategoryIdString());
        } else {
            refreshStoreCatalogPanelViews(getStoreIdString());
        }
    }

    public List<Object> getBreadcrumbs() {
        return breadcrumbs;
    }

    private View getHeaderView() {
        return headerView;
    }

    /**
     * Hides the header when the current category is a bottom node, since a leaf has no further
     * options to pick. Tapping the header opens a dropdown of the gallery category names.
     */
    private void setupHeaderViews() {
        App.logInfo(logTag, "setupHeaderViews() ");

        final CategoryVO item = getCurrentCategory();
        boolean isTerminal = false;
        if(item != null) {
            updateTitle(item.getName());
            isTerminal = item.isBottom();
        }

        final View header = getHeaderView();

        if (header != null) {
            // Runs after refreshBundleViews sets the header's visibility, so whenever a header
            // exists this terminal check decides what is finally shown.
            header.setVisibility(isTerminal ? View.GONE : View.VISIBLE);
            header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> names = getOptionNames();
                    AdapterView.OnItemClickListener itemClickListener = createOptionItemClickListener();
                    popupWindow = UiHelper.createDropdownPopup(context, names, itemClickListener, 0.6f);
                    popupWindow.showAsDropDown(header);
                }
            });
        }

    }

    /**
     * Looks the node up in the tree manager on every call, so the result follows the latest
     * categoryId and tree contents; it returns null when the id is unknown or unset.
     */
    private final CategoryVO getCurrentCategory() {
        String cid = getCategoryIdString();
        currentCategory = catalogTreeManager.getCatalog(cid);
        if(currentCategory == null)
            App.logDebug(logTag, "Fail to getCategoryInstance() " + cid);
        return currentCategory;
    }

    /**
     * Handles taps on gallery tokens. The button tag holds the displayed name, and the first
     * category in the categories list with that name is reported; when no name matches, null is
     * passed on.
     */
    private final View.OnClickListener categoryItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(UiHelper.isClickAllowed()) {
                String clickedItem = (String) v.getTag(R.id.keyword_tag_button);
                App.logInfo(logTag, "Click Category Item:" + clickedItem);

                List<CategoryVO> categories = getCategories();
                CategoryVO categoryVO = findCategoryByName(clickedItem, categories);

                categoryListener.onCategorySelected(categoryVO);
            }
        }
    };

    /**
     * Handles taps on breadcrumb tokens. A top-level node is reported by id. A deeper node other
     * than the current one is first offered to the listener's id handlers by depth, and if no
     * handler claims it, it is reported as a selection.
     */
    private final View.OnClickListener hierarchyItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(UiHelper.isClickAllowed()) {
                String text = (String) v.getTag(R.id.keyword_tag_button);
                App.logInfo(logTag, "Click Hierarchy Item:" + text);

                List<CategoryVO> categories = getHierarchyCategories();
                CategoryVO categoryVO = findCategoryByName(text, categories);

                if(categoryVO != null) {

                    App.logInfo(logTag, "click on CategoryVO:" + categoryVO.getInfo());
                    // A node with no parent is the root of the trail, which may be the synthetic
                    // store node added by buildBreadcrumbTrail.
                    boolean isOnTopLevel = categoryVO.getParent() == null;

                    if(isOnTopLevel) {
                        // user click on StoreVO (Top level)
                        String cid = String.valueOf(categoryVO.getCid());
                        categoryListener.onCategoryIdSelected(cid, text);
                    } else if(!categoryVO.equals(getCurrentCategory())) {
                        boolean hasHandled = false;

                        // should be CategoryVO (sibling category)
                        boolean isOnSecondLevel = categoryVO.getParent().getParent() == null;

                        String cid = String.valueOf(categoryVO.getCid());
                        // Depth 2 goes to handleCategoryId and depth 3 to handleParentCategoryId.
                        // Deeper nodes set hasHandled to neither, so they always fall through to
                        // onCategorySelected.
                        if(isOnSecondLevel) {
                            hasHandled = categoryListener.handleCategoryId(cid);
                        } else if(categoryVO.getParent().getParent().getParent() == null) {
                            // third level
                            hasHandled = categoryListener.handleParentCategoryId(cid);
                        }

                        if(!hasHandled) {
                            categoryListener.onCategorySelected(categoryVO);
                        }
                    }
                }
            }
        }
    };


    /**
     * Rebuilds the adapter's data from whichever bundles are non-empty. It relies on
     * initCatalogPanelViews having created the adapter whenever recyclerView is set.
     */
    private void refreshBundleViews() {
        if (recyclerView != null) {
            bundles.clear();

            boolean hasBreadcrumbData = false;
            if (!breadcrumbBundle.isEmpty()) {
                bundles.add(breadcrumbBundle);
                hasBreadcrumbData = true;
            }

            boolean hasHorizontalData = false;
            if (!horizontalBundle.isEmpty()) {
                bundles.add(horizontalBundle);
                hasHorizontalData = true;
            }

            if (headerView != null) {
                headerView.setVisibility(hasHorizontalData ? View.VISIBLE : View.GONE);
            }

            // Keeps the list visible while either part has content; a bundle, once filled, is
            // never cleared here, so it stays non-empty across later refreshes.
            recyclerView.setVisibility(hasBreadcrumbData || hasHorizontalData ? View.VISIBLE : View.GONE);
            adapter.replaceAll(bundles);
            setupHeaderViews();
        }
    }

    private void refreshStoreCatalogPanelViews(String sid) {
        App.logInfo(logTag, "refreshStoreCatalogPanelViews() sid:" + sid);

        StoreVO store = catalogTreeManager.getStore(sid);
        if(store != null) {
            List<CategoryVO> categories;

            // The store whose sid equals 699 lists only getFirstLayerAvaialbe; every other store
            // lists getCategories.
            if(store.getSid().equals(String.valueOf(699))) {
                categories = store.getFirstLayerAvaialbe();
            } else {
                categories = store.getCategories();
            }

            updateTitle(store.getName());
            // Passes no current category, so nothing is marked selected in store mode.
            updateCatalogPanelViews(categories, null);
        }
    }

    private void refreshCatalogPanelViews(String cid) {
        App.logInfo(logTag, "refreshCatalogPanelViews() cid:" + cid);
        CategoryVO categoryVO = getCurrentCategory();

        List<CategoryVO> categories = null;

        // A bottom node has no children, so its siblings are shown instead;
        // updateCatalogPanelViews then promotes the node itself to the front.
        if(categoryVO != null && categoryVO.isBottom()) {
            App.logInfo(logTag, cid + " -> isBottom");
            categories = categoryVO.getSibling();
        } else {
            App.logInfo(logTag, cid + " -> get Children");
            categories = catalogTreeManager.getChildren(cid);
        }

        updateCatalogPanelViews(categories, categoryVO);
    }

    /**
     * A name is marked selected only when the current category is a bottom node. The gallery is
     * refreshed before the breadcrumb, and each calls refreshBundleViews, so the adapter may be
     * replaced twice in one update.
     */
    private void updateCatalogPanelViews(List<CategoryVO> categoryVOList, CategoryVO current) {
        App.logInfo(logTag, "updateCatalogPanelViews()");

        String selected = null;

        if(current != null && current.isBottom()) {
            String cid = String.valueOf(current.getCid());
            App.logInfo(logTag, cid + " -> isBottom");
            selected = current.getName();
        }

        App.logInfo(logTag, " voList:" + (categoryVOList != null ? categoryVOList.size() : "empty"));

        refreshHorizontalCategoryView(categoryVOList, selected);
        refreshBreadcrumbTrailView();
    }

    private void refreshHorizontalCategoryView(List<CategoryVO> voList, String promote) {
        App.logInfo(logTag, "refreshHorizontalCategoryView()");

        if (!horizontalEnabled) {
            App.logVerbose(logTag, "refreshHorizontalCategoryView OFF");
            return;
        }

        voList = filterValidCategories(voList);
        List<String> names = getCategoryNames(voList);

        // An empty filtered list leaves the previous gallery bundle and categories untouched.
        if (names.isEmpty()) return;

        promoteSelected(promote, names);
        this.categories = voList;
        // Nulling the cache makes getOptionNames rebuild the dropdown names from the new
        // categories on its next call.
        optionNames = null;
        ArrayList<List<String>> items = new ArrayList<>();
        items.add(names);
        // The names are wrapped in a one-element outer list; promoteSelected has already reordered
        // them, but this.categories keeps the unpromoted order.
        horizontalBundle.putSerializable("key_category_gallery", items);
        horizontalBundle.putSerializable("key_selected", promote);
        refreshBundleViews();
    }

    private void refreshBreadcrumbTrailView() {
        App.logWarning(logTag, "refreshBreadcrumbTrailView()");

        if (!breadcrumbEnabled) {
            App.logVerbose(logTag, "BreadcrumbTrailView OFF");
            return;
        }

        String selected = "";
        StoreVO storeItem = null;
        List<String> names = new ArrayList<>();

        // Category mode builds the ancestor trail. Store mode shows the single store name, and its
        // trail stays empty if the store is unknown.
        if(hasCategoryId()) {
            String cid = getCategoryIdString();

            accessCategory(cid);

            CategoryVO categoryVO = getCurrentCategory();

            if(categoryVO != null) {
                selected = categoryVO.getName();
            }

            // hierarchy; find previous categories
            names = buildBreadcrumbTrail(categoryVO, getHierarchyCategories());
        } else {
            String sid = getStoreIdString();

            storeItem = catalogTreeManager.getStore(sid);

            if(storeItem != null) {
                selected = storeItem.getName();
                names.add(selected);
            }
        }

        if(!names.isEmpty()) {

            // The rows count includes separator tokens. Example with the default 7 columns: three
            // names plus two separators make 5 tokens, giving 0 full rows and 5 remaining, so 1
            // row; 9 tokens give 1 full row and 2 remaining, so 2 rows.
            int fullRows = names.size() / getDisplayColumns();
            int remains = names.size() % getDisplayColumns();
            int rows = fullRows + (remains > 0 ? 1 : 0);

            App.logInfo(logTag, "breadCrumb Tokens display rows:" + rows);

            ArrayList<List<String>> items = new ArrayList<>();
            items.add(names);
            breadcrumbBundle.putSerializable("key_category_breadcrumbs", items);
            breadcrumbBundle.putInt("key_display_rows", rows);
            breadcrumbBundle.putBoolean("key_sequential_order", true);
            breadcrumbBundle.putString("key_selected", selected);

            // Uses the hierarchy list that buildBreadcrumbTrail just filled, so this must run
            // after that call.
            updateBreadcrumbItems(storeItem, getHierarchyCategories());
            refreshBundleViews();
        }
    }

    private void updateTitle(String text) {

        // Requires titleCallback to be set whenever the text is non-empty and a context is
        // present.
        if (!TextUtils.isEmpty(text) && context != null && titleCallback.canShowTitle()) {
            titleCallback.setTitle(text);
        }
    }

    /**
     * Clears and refills items with the category followed by its ancestors. When the walk reaches
     * a root, a matching fake store adds its brand category and a synthetic store node above it.
     * The returned names run root first and are joined by separator tokens. Example: C with parent
     * B whose parent A is a root and matches no fake store gives items [C, B, A] and names [A, >,
     * B, >, C]. A null category returns an empty list and leaves items untouched.
     */
    private List<String> buildBreadcrumbTrail(CategoryVO category, List<CategoryVO> items) {
        if(category != null) {

            items.clear();
            items.add(category);

            int generationCounts = maxGenerations;
            CategoryVO nextParent = category;
            CategoryVO parent;

            do {

                parent = nextParent.getParent();

                // to prevent dead loop
                generationCounts--;

                // only keep valid
                if(parent != null) {
                    items.add(parent);
                    App.logInfo(logTag, (maxGenerations - generationCounts) + " generation parent:" + parent.getInfo());
                    nextParent = parent;
                }

            } while(parent != null && generationCounts > 0);

            App.logInfo(logTag, category.getInfo() + " has upper generations " + items.size());

            // A non-null parent here means the cap was hit before a root was found, so the
            // fake-store step is skipped.
            boolean hasTopLevelCatalog = parent != null;

            if(!hasTopLevelCatalog) {

                // must be top-level
                String storeId = String.valueOf(nextParent.getCid());
                StoreVO fakeStore = findFakeStore(storeId);

                if(fakeStore != null) {

                    App.logInfo(logTag, "found Fake Store:" + fakeStore.getInfo());

                    CategoryVO store = new CategoryVO(Integer.valueOf(fakeStore.getClassifyBrandStore().getSid()));
                    store.setName(fakeStore.getClassifyBrandStore().getName());
                    nextParent = fakeStore.getClassifyBrandCategory();
                    // This mutates the CategoryVO returned by the fake store, giving it a
                    // synthetic store parent built from the brand store's sid and name. The
                    // hierarchy click handler then treats that synthetic node as top level.
                    nextParent.setParent(store);

                    items.add(nextParent);
                    items.add(store);
                }
            }

            // reverse
            List<String> names = new ArrayList<>();
            List<String> reverseNames = getCategoryNames(items);

            for(int i = reverseNames.size() - 1; i >= 0; i--) {
                names.add(reverseNames.get(i));
                if(i > 0) names.add(separator);
            }

            return names;
        }

        return new ArrayList<>();
    }

    /**
     * Matches on both sid and the fake flag, so a real store sharing the sid is never returned.
     */
    private StoreVO findFakeStore(String sid) {

        // brands
        List<StoreVO> storeVOs = catalogTreeManager.getItems();

        for(StoreVO storeVO : storeVOs) {
            if(storeVO.getSid().equals(sid) && storeVO.isFake()) {
                return storeVO;
            }
        }

        return null;
    }

    private List<String> getCategoryNames(List<CategoryVO> categoryVOList) {

        List<String> names = new ArrayList<>();

        if(categoryVOList != null) {
            for (CategoryVO categoryVO : categoryVOList) {
                names.add(categoryVO.getName());
                App.logVerbose(logTag, "getName " + categoryVO.getInfo());
            }
        }

        return names;
    }

    /**
     * On duplicate names the first match wins; with no match it returns null. The list must be
     * non-null.
     */
    private CategoryVO findCategoryByName(String name, List<CategoryVO> categories) {
        for (CategoryVO vo : categories) {
            if(vo.getName().equals(name)) return vo;
        }
        return null;
    }

    /**
     * Precondition: names is non-empty, which refreshHorizontalCategoryView guarantees. Example:
     * names [A, B, C] with promote C become [C, A, B]; the order of the other names is kept.
     */
    private void promoteSelected(String promote, List<String> names) {
        // move selected to the first
        if (TextUtils.isEmpty(promote) || names.get(0).equals(promote)) {
            return;
        } else {
            for (int i = 1; i < names.size(); i++) {
                if (names.get(i).equals(promote)) {
                    names.add(0, names.remove(i));
                    break;
                }
            }
        }
    }

    /**
     * Reverses hierarchyCategories in place, so the shared list is left root first for later click
     * lookups as well as for breadcrumbs.
     */
    private void updateBreadcrumbItems(StoreVO storeItem, List<CategoryVO> hierarchyCategories) {

        boolean hasStoreData = storeItem != null;
        boolean hasCategoryData = hierarchyCategories != null && !hierarchyCategories.isEmpty();

        breadcrumbs.clear();
        if(hasCategoryId()) {
            if(hasCategoryData) {
                Collections.reverse(hierarchyCategories);
                breadcrumbs.addAll(hierarchyCategories);
            }
        } else if(hasStoreData) {
            breadcrumbs.add(storeItem);
        }
    }

    /**
     * Makes sure the tree holds the special category and the current category's children before
     * redrawing. With the default specialId of -1 it queries the id "-1".
     */
    private void syncCategoriesAndRefreshViews() {
        App.logInfo(logTag, "syncCategoriesAndRefreshViews()");

        if (catalogTreeManager == null) {
            App.logDebug(logTag, "CatalogTreeManager is Null, skip Sync");
            return;
        }

        // update specialCid
        String specialCid = String.valueOf(specialId);
        List<CategoryVO> specialCategoryVOList = catalogTreeManager.getChildren(specialCid);
        if(specialCategoryVOList == null) {
            App.logInfo(logTag, "accessCategoryChildren specialCid:" + specialCid);
            // The special node's entry is removed from the tree when the manager returns no child
            // list for it.
            catalogTreeManager.remove(specialCid);
        } else {
            accessCategory(specialCid);
        }

        String cid = getCategoryIdString();
        CategoryVO currentCategory = getCurrentCategory();

        boolean catalogItemRequireChildren = true;

        // if not children, then need access
        if(currentCategory != null) {
            // A null current category, or a non-bottom one with no children yet, asks the manager
            // to add the child level under the current store id.
            catalogItemRequireChildren = !currentCategory.isBottom() && !currentCategory.hasChildren();
        }

        if(catalogItemRequireChildren) {
            // access direct family
            App.logDebug(logTag, cid + " -> need to access DirectFamily");
            catalogTreeManager.addChild(cid, getStoreIdString());
        } else {
            // make sure tree contains DirectFamily category Catalog
            List<CategoryVO> categoryVOList = catalogTreeManager.getChildren(cid);
            if(categoryVOList == null) {
                App.logInfo(logTag, "accessCategoryChildren cid:" + cid);
                catalogTreeManager.remove(cid);
            }
        }

        // Redraws from the tree as it stands at this point; anything the addChild call loads
        // afterwards needs another refresh to appear.
        refreshCatalogPanelViews(cid);
        accessCategory(cid);
    }

    private List<CategoryVO> getCategories() {
        return categories;
    }

    private ArrayList<String> getOptionNames() {

        // The names are cached and rebuilt after the categories change, so the dropdown
        // matches the current list.
        if(optionNames == null || optionNames.isEmpty()) {
            List<String> names = getCategoryNames(getCategories());
            optionNames = new ArrayList<>();
            optionNames.addAll(names);
        }

        return optionNames;
    }

    /**
     * Keeps only categories whose URL passes UrlUtil.hasSlash, and always returns a new list,
     * empty for null input.
     */
    private List<CategoryVO> filterValidCategories(List<CategoryVO> categories) {

        List<CategoryVO> validCategories = new ArrayList<>();

        if(categories != null) {
            for(CategoryVO categoryVO : categories) {
                String url = categoryVO.getUrl();
                if(UrlUtil.hasSlash(url)) {
                    validCategories.add(categoryVO);
                } else {
                    App.logInfo(logTag, "removeInvalidCategory(): " + categoryVO.getName() + " with url: " + url);
                }
            }
        }

        return validCategories;
    }

    public List<CategoryVO> getHierarchyCategories() {
        return hierarchyCategories;
    }

    private boolean hasCategoryId() {
        return categoryId > 0;
    }

    private String getCategoryIdString() {
        return String.valueOf(categoryId);
    }

    private String getStoreIdString() {
        return String.valueOf(storeId);
    }

    private void accessCategory(String cidRoot) {
        // Delegates to the tree manager's static dump helper, which receives the log tag along
        // with the root id and manager.
        CatalogTreeManager.dumpAncientFamily(logTag, cidRoot, catalogTreeManager);
    }

    private AdapterView.OnItemClickListener createOptionItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dropdown position indexes both lists. They align because optionNames is
                // built from getCategories in order, while promotion only reorders the gallery
                // names.
                String item = getOptionNames().get(position);

                CategoryVO vo = getCategories().get(position);

                App.logInfo(logTag, "Option Choose " + item + vo.getInfo());

                categoryListener.onCategorySelected(vo);
                dismissPopup();
            }
        };
    }

    public interface CategoryTitleCallback {

        void setTitle(String title);

        boolean canShowTitle();
    }

    public interface CategoryPanelListener {

        void onCategorySelected(CategoryVO categoryVO);

        void onCategoryIdSelected(String categoryId, String selected);

        boolean handleCategoryId(String categoryId);

        boolean handleParentCategoryId(String categoryId);
    }
}
