/*
 * Gson fills the bank list from the "banks" key. The list stays null if that key is missing from
 * the reply.
 */
package com.fe.calroro.model2;

import com.fe.calroro.model.BankData;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The credit card banks list.
 */
public class Banks implements java.io.Serializable {

    @SerializedName("banks")
    private List<BankData> banks;


    public List<BankData> getBanks() {
        return banks;
    }
}
