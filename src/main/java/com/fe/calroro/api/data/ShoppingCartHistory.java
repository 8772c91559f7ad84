/*
 * Wraps a list of ShoppingCart entries as a BaseModel; the list is stored by reference and is null
 * until set.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model2.ShoppingCart;

import java.util.List;

public class ShoppingCartHistory extends BaseModel {
    private List<ShoppingCart> historyList;

    public void setHistoryList(List<ShoppingCart> historyList) {
        this.historyList = historyList;
    }

    public List<ShoppingCart> getHistoryList() {
        return historyList;
    }
}
