package com.fe.calroro.api.response;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CmsItemVO;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One payload entry of the category home page product list.
 */
public class CategoryHomePageProductListData extends BaseModel {

    @SerializedName("products")
    private List<CmsItemVO> products;

    public List<CmsItemVO> getProducts() {
        return products;
    }
}
