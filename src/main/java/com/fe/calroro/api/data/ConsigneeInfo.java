package com.fe.calroro.api.data;

import com.fe.calroro.model.Consignee;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Receiver contact data kept with an express checkout entry; "addr" maps to a TaiwanAddress as in
 * ConsumerInfo.
 */
public class ConsigneeInfo implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("tel")
    private String tel;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("addr")
    private TaiwanAddress taiwanAddress;

    public ConsigneeInfo() {}

    public ConsigneeInfo(Consignee consignee) {
        ConsumerInfo info = new ConsumerInfo(consignee.getName(), consignee.getEmail(), consignee.getPhone(), consignee.getAddress());
        this.name = info.getName();
        this.tel = consignee.getTelephone();
        this.mobile = info.getMobile();
        this.taiwanAddress = info.getTaiwanAddress();
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    public TaiwanAddress getTaiwanAddress() {
        return taiwanAddress;
    }
}
