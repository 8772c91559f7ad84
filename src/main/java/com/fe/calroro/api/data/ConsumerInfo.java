/*
 * Holds a consumer's name, email, tel, mobile and address, serialized under the keys name, email,
 * tel, mobile and addr. The constructors build an instance either from loose values or from a
 * Member, converting an Address model into a TaiwanAddress. None of the constructors sets tel.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.Address;
import com.fe.calroro.model.Member;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsumerInfo implements Serializable {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("tel")
    private String tel;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("addr")
    private TaiwanAddress taiwanAddress;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public TaiwanAddress getTaiwanAddress() {
        return taiwanAddress;
    }

    public String getTel() {
        return tel;
    }

    public String getMobile() {
        return mobile;
    }

    public ConsumerInfo() {}

    /**
     * taiwanAddress is always non-null after this constructor; a null address leaves an empty
     * TaiwanAddress instead of null.
     */
    public ConsumerInfo(String name, String email, String mobile, Address address) {
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.taiwanAddress = new TaiwanAddress();

        //轉換模型
        if (null != address) {
            // The same address text fills both the address and full_addr fields, and city and
            // county are cast to int before they are stored.
            taiwanAddress.setAddress(address.getText())
                .setCity((int)address.getCity())
                .setCounty((int)address.getCounty())
                .setZip(address.getZip()).setFull_addr(address.getText());
        }
    }

    /**
     * member must be non-null. Mobile is the first phone's number, or "" when the phone list is
     * null or empty.
     */
    public ConsumerInfo(Member member) {
        this(member.getName(),
                member.getEmail(),
                (member.getPhones() != null && !member.getPhones().isEmpty()) ? member.getPhones().get(0).getNumber() : "",
                member.getAddress());
    }
}
