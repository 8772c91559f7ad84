package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Products;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tracking-list answer: the status of the base model and its data entries. A list call puts the
 * tracked products in the first entry; a check call answers with the product itself as the entry.
 */
public class GetTrackingListTaskVO extends BaseModel {

    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data extends Products {

        @SerializedName("products")
        private List<Products> products;

        public List<Products> getProducts() {
            return products;
        }
    }
}
