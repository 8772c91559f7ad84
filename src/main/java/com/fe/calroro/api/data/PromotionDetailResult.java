/*
 * Gson model for a reply whose "detail" key holds a CartDetail, exposed read-only through
 * getPromotionDetail; it stays null when the key is absent.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.CartDetail;
import com.google.gson.annotations.SerializedName;

public class PromotionDetailResult {

    @SerializedName("detail")
    private CartDetail mPromotionDetail;

    public CartDetail getPromotionDetail() {
        return mPromotionDetail;
    }

}
