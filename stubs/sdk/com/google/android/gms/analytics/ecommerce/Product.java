// A stand-in for Google Analytics v4's ecommerce Product (play-services-analytics is not served here).
package com.google.android.gms.analytics.ecommerce;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values are only kept in an ordered map, and toString prints that map, which is the text
 * HitBuilders stores.
 */
public class Product {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Product put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Product setId(String id) { return put("id", id); }
    public Product setName(String name) { return put("name", name); }
    public Product setCategory(String category) { return put("category", category); }
    public Product setBrand(String brand) { return put("brand", brand); }
    public Product setVariant(String variant) { return put("variant", variant); }
    public Product setPrice(double price) { return put("price", price); }
    public Product setQuantity(int quantity) { return put("quantity", quantity); }
    public Product setPosition(int position) { return put("position", position); }

    @Override
    public String toString() {
        return values.toString();
    }
}
