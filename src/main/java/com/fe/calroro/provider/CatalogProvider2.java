/*
 * Forwards catalog actions to the shared cloud service as numbered requests and relays their
 * outcomes to registered listeners. Each action method packs its arguments, mostly into a Bundle,
 * and calls launchRequest2 with its own request code and one shared callback. That callback passes
 * successes to notifyFinish and failures to notifyFail under the same code. Construction sets up
 * the service and the catalog tree before any action can run.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;

public class CatalogProvider2 extends AbstractListenerProvider implements CatalogProvider {
    private Context context;
    private CloudServiceManager cloudService;
    private CatalogTreeManager catalogTree;

    /**
     * The callback field is initialized before this body runs. initCatalog must run here because
     * every action method dereferences cloudService.
     */
    public CatalogProvider2(Context context) {
        this.context = context;
        initCatalog();
    }

    @Override
    public void setCategoryExpanded(long categoryId, boolean isExpanded) {
        Bundle bundle = new Bundle();
        bundle.putLong("specialId", categoryId);
        // The expanded flag travels under the key isShowFakeCatalog, with the category id under
        // specialId, as request 1081.
        bundle.putBoolean("isShowFakeCatalog", isExpanded);
        cloudService.launchRequest2(1081, bundle, callback);
    }

    @Override
    public void selectCategory(long categoryId) {
        // Unlike the other actions, the id goes as a boxed Long rather than inside a Bundle.
        cloudService.launchRequest2(1067, Long.valueOf(categoryId), callback);
    }

    @Override
    public void openStore(String brandId, String needTag) {
        Bundle bundle = new Bundle();
        bundle.putString("cid", brandId);
        bundle.putString("pid", needTag);
        cloudService.launchRequest2(1102, bundle, callback);
    }

    @Override
    public void selectTab(int tabId) {
        Bundle bundle = new Bundle();
        // The numeric tab id is sent as text under cid.
        bundle.putString("cid", String.valueOf(tabId));
        cloudService.launchRequest2(1088, bundle, callback);
    }

    @Override
    public void openProduct(String mid, String sid, String level, String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        bundle.putString("sid", sid);
        bundle.putString("level", level);
        // The keyword goes under cid, the key openCatalog uses for the catalog name and navigateTo
        // for cid. Only the request code tells these requests apart.
        bundle.putString("cid", keyword);
        cloudService.launchRequest2(1103, bundle, callback);
    }

    @Override
    public void navigateTo(String mid, String sid, String level, String cid, int page) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        bundle.putString("sid", sid);
        bundle.putString("level", level);
        bundle.putString("cid", cid);
        bundle.putInt("page", page);
        cloudService.launchRequest2(1104, bundle, callback);
    }

    @Override
    public void openCatalog(String mid, String sid, String level, String catalogName) {
        Bundle bundle = new Bundle();
        bundle.putString("mid", mid);
        bundle.putString("sid", sid);
        bundle.putString("level", level);
        bundle.putString("cid", catalogName);
        cloudService.launchRequest2(1105, bundle, callback);
    }

    @Override
    public ICatalogTreeManage getCatalogTree() {
        return catalogTree;
    }

    private final BaseCallback callback = new BaseCallback() {
        @Override
        public void onEventWith(int context, Object object) {
            notifyFinish(context, object);
        }

        @Override
        public void onFailed(int context, int code, ApiException error) {
            notifyFail(context, error);
        }
    };

    /**
     * Takes the process-wide service instance and initializes it with this provider's context
     * before building the tree manager, whose second argument is null.
     */
    private void initCatalog() {
        cloudService = CloudServiceManager.getInstance();
        cloudService.init(context);

        // Creates the tree only when none exists, so a repeated call keeps the current manager.
        if (catalogTree == null) {
            catalogTree = new CatalogTreeManager(context, null);
        }
    }
}
