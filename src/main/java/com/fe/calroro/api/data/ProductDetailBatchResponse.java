/*
 * Response item that adds the product detail to the request fields and acts as its own Gson
 * deserializer. It parses the JSON with a plain Gson instance, then, when the item has a positive
 * parent product id and a non-empty combo group type, replaces the detail's combo list with one
 * combo built from the detail's category name, that parent id and that group.
 */
package com.fe.calroro.api.data;

import android.text.TextUtils;

import com.fe.calroro.model.Combo;
import com.fe.calroro.model.ProductDetail;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailBatchResponse extends ProductDetailBatchRequest implements JsonDeserializer<ProductDetailBatchResponse> {

    @SerializedName("productDetail")
    private ProductDetail productDetail;

    public ProductDetail getProductDetail() {
        return productDetail;
    }

    @Override
    public ProductDetailBatchResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A new Gson is used instead of the context, because context.deserialize for this same
        // type would route back into this method when it is registered here.
        ProductDetailBatchResponse response = new Gson().fromJson(json.toString(), ProductDetailBatchResponse.class);

        if (isNeedToUpdateCombo(response)) {
            Combo newComboData = createChildComboData(response);
            setupProductDetailWithCombo(response.getProductDetail(), newComboData);
        }

        return response;
    }

    private boolean isNeedToUpdateCombo(ProductDetailBatchResponse response) {
        // Example: parentPid 7 with comboGroupType "A" passes; parentPid 0 or an empty type skips
        // the combo step.
        return response.getParentPid() > 0 && !TextUtils.isEmpty(response.getComboGroupType());
    }

    private Combo createChildComboData(ProductDetailBatchResponse response) {
        // productDetail must be present in the JSON whenever the combo condition holds, since its
        // category name is read here.
        ProductDetail detail = response.getProductDetail();

        Combo comboData = new Combo();
        comboData.setName(detail.getCategoryName());
        comboData.setParentId(String.valueOf(response.getParentPid()));
        comboData.setGroup(response.getComboGroupType());
        return comboData;
    }

    private void setupProductDetailWithCombo(ProductDetail detail, Combo comboData) {
        // Any combo list already on the detail is replaced, not extended.
        List<Combo> comboList = new ArrayList<>(1);
        comboList.add(comboData);
        detail.setCombo(comboList);
    }
}
