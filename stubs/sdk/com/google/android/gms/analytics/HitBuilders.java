// A stand-in for Google Analytics v4's HitBuilders (play-services-analytics is not served here): each builder gathers its values in a map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder puts its values into one map under plain keys, as strings, and build returns a
 * copy. Unlike Google Analytics, no builder sets a hit type or protocol parameter names, so a bare
 * ScreenViewBuilder builds an empty map.
 */
public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        protected final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T put(String key, Object value) {
            map.put(key, String.valueOf(value));
            return (T) this;
        }

        public T addProduct(Product product) {
            // The key index is the map's current size, so after two earlier values the key is
            // "product2".
            return put("product" + map.size(), product);
        }

        public T addImpression(Product product, String impressionList) {
            return put("impression" + map.size(), impressionList + ":" + product);
        }

        public T setProductAction(ProductAction action) {
            return put("productAction", action);
        }

        public T setCampaignParamsFromUrl(String url) {
            return put("campaignUrl", url);
        }

        public T setNonInteraction(boolean nonInteraction) {
            return put("nonInteraction", nonInteraction);
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) { return put("category", category); }
        public EventBuilder setAction(String action) { return put("action", action); }
        public EventBuilder setLabel(String label) { return put("label", label); }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder setFatal(boolean fatal) { return put("fatal", fatal); }
        public ExceptionBuilder setDescription(String description) { return put("description", description); }
    }

    public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
        public TransactionBuilder setTransactionId(String id) { return put("transactionId", id); }
        public TransactionBuilder setAffiliation(String affiliation) { return put("affiliation", affiliation); }
        public TransactionBuilder setRevenue(double revenue) { return put("revenue", revenue); }
        public TransactionBuilder setShipping(double shipping) { return put("shipping", shipping); }
        public TransactionBuilder setTax(double tax) { return put("tax", tax); }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder setTransactionId(String id) { return put("transactionId", id); }
        public ItemBuilder setName(String name) { return put("name", name); }
        public ItemBuilder setQuantity(long quantity) { return put("quantity", quantity); }
        public ItemBuilder setCategory(String category) { return put("category", category); }
        public ItemBuilder setSku(String sku) { return put("sku", sku); }
        public ItemBuilder setPrice(double price) { return put("price", price); }
    }
}
