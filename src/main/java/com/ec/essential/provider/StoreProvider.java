/*
 * Holds stores by name: it adds or puts a store and keeps a current store name.
 */
package com.ec.essential.provider;

public interface StoreProvider<Store, Group> {
    String getStoreName();

    void setStoreName(String storeName);

    boolean addStore(Store store);

    boolean putStore(String storeName, Store store);

    Store getStore();
}
