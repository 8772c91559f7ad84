package com.fe.calroro.provider;

/**
 * Browsing the catalog: expanding and selecting categories and tabs, opening stores, products and
 * catalog pages, and the catalog tree behind them.
 */
public interface CatalogProvider {
    void setCategoryExpanded(long categoryId, boolean expanded);

    void selectCategory(long categoryId);

    void openStore(String storeId, String type);

    void selectTab(int index);

    void openProduct(String pid, String cid, String specId, String parentPid);

    void navigateTo(String pid, String cid, String specId, String option, int id);

    void openCatalog(String cid, String type, String url, String title);

    ICatalogTreeManage getCatalogTree();
}
