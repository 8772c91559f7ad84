/*
 * Gson model of a card list response, accepting the list under creditCardInfos or CREDITCARDS,
 * with limit starting at 5 until the payload supplies one.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditCardPayload extends BaseModel {

    @SerializedName(value = "creditCardInfos", alternate = "CREDITCARDS")
    private List<CreditCardInfo> creditCardInfos;
    @SerializedName("limit")
    private Integer limit = 5;

    public List<CreditCardInfo> getCreditCardInfoList() {
        return creditCardInfos;
    }

    public int getLimit(){
        return limit;
    }

}
