/*
 * Contract for a shopping cart that takes items, removes them by SKU, toggles checkability and
 * clears. Registered observers hear about changes, results, errors, added items, bucket changes
 * and updated items.
 */
package com.ec.essential.provider;

public interface IShoppingCartProvide<P, CartBucket> {
    void addObserver(IManageObserver ob);

    void removeObserver(IManageObserver ob);

    void addItem(P item);

    /**
     * Items are removed by their SKU string rather than by the item object given to addItem.
     */
    void removeItem(String SKU);

    void setCheckable(boolean checkable);

    void clearCart();

    interface IManageObserver<P, CartBucket> {
        /**
         * Error kinds passed to onCartError to say which cart step failed.
         */
        enum Error {
            PrepareAdd,
            AddFail,
            UpdateFail,
            RemoveFail,
            SyncFail,
            QueryFail,
            QueryAmountFail,
            UnknownCause
        }

        void onCartChanged();

        void onCartResult(int errorCode, Object params);

        void onCartError(Error error, Object params);

        void onItemAdded(P item, String promoText);

        void onBucketChanged(String message, CartBucket buckets);

        void onItemUpdated(String promoText, String updatedSKU);

    }
}
