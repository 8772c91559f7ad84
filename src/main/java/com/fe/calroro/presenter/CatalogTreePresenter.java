/*
 * Wraps a per-presenter ApiProvider for catalog-tree pages: its CatalogProvider methods forward to
 * that provider unchanged, and the provider's results come back through observer. Only action 1067
 * becomes an event, 100 with the result on success and 101 with the ApiException on failure. The
 * failure goes through handleResult, which subclasses can override. initialize registers the
 * observer, onStart re-registers it and onStop removes it, so results arriving while stopped do
 * not reach this presenter.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.ICatalogTreeManage;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.PageHost;

public class CatalogTreePresenter extends BasePresenter implements CatalogProvider {

    private final ProviderListener observer = new ProviderListener() {
        @Override
        public void onFinish(int actionId, Object result) {
            if (1067 == actionId) {
                sendEventWithData(100, result);
            }
        }

        @Override
        public void onFail(int actionId, ApiException e) {
            if (1067 == actionId) {
                handleResult(101, e);
            }
        }
    };

    private ApiProvider provider;

    public CatalogTreePresenter(PageHost host) {
        super(host);

        provider = new ApiProvider(getPageContext());
    }

    @Override
    public void initialize() {
        provider.addListener(observer);
    }

    public void onStart() {
        // Removing first keeps the observer from being registered twice when initialize has
        // already added it.
        provider.removeListener(observer);
        provider.addListener(observer);
    }

    public void onStop() {
        provider.removeListener(observer);
    }

    public void handleResult(int event, Object data) {
        sendEventWithData(event, data);
    }

    @Override
    public void setCategoryExpanded(long categoryId, boolean expanded) {
        provider.setCategoryExpanded(categoryId, expanded);
    }

    @Override
    public void selectCategory(long categoryId) {
        provider.selectCategory(categoryId);
    }

    @Override
    public void openStore(String storeId, String from) {
        provider.openStore(storeId, from);
    }

    @Override
    public void selectTab(int index) {
        provider.selectTab(index);
    }

    @Override
    public void openProduct(String storeId, String productId, String from, String filter) {
        provider.openProduct(storeId, productId, from, filter);
    }

    @Override
    public void navigateTo(String code, String name, String storeId, String type, int target) {
        provider.navigateTo(code, name, storeId, type, target);
    }

    @Override
    public void openCatalog(String catalogId, String from, String storeId, String filter) {
        provider.openCatalog(catalogId, from, storeId, filter);
    }

    @Override
    public ICatalogTreeManage<StoreVO, CategoryVO> getCatalogTree() {
        return provider.getCatalogTree();
    }

    /**
     * Lets subclasses reach the same provider that observer listens on.
     */
    protected ApiProvider getProvider() {
        return provider;
    }

}
