/*
 * Holds a delivery contact with name, email, phones, an address and a default flag, filled by Gson
 * or by apply from an express checkout record. Mobile and telephone numbers have two sources: an
 * explicit value set through setPhone or setTelephone wins, and while that stays null the getters
 * search the phone list by type. getExpression and getInfoByNameAndAddress build display text from
 * these getters and the address.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.fe.calroro.api.data.ConsigneeInfo;
import com.fe.calroro.api.data.TaiwanAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Consignee extends BaseModel implements Serializable {

    /**
     * Java deserialization compares this value with the one in the stream, so changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -1828742639660239587L;

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    /**
     * A null phoneNumber or telephone means no explicit value, and the getters then fall back to
     * phoneList; an empty string does not trigger that fallback.
     */
    private String phoneNumber = null;
    private String telephone = null;
    @SerializedName("phones")
    private List<Phone> phoneList;
    @SerializedName("consigneeMaskData")
    private MaskInfo maskInfo;
    @SerializedName("isDefault")
    private boolean isDefault = false;
    /**
     * Starts as an empty Address so that getExpression and getInfoByNameAndAddress have an object
     * to call, unless setAddress(null) is used.
     */
    @SerializedName("address")
    private Address address = new Address();

    private boolean isUserInputInfo = false;

    /**
     * Returns the first phone whose type string equals the enum constant's name exactly, case
     * included, and whose number is not empty. Otherwise it returns an empty string, including for
     * a null or empty list. The enum is written with its full name because the simple name Phone
     * here refers to the nested class.
     */
    private String getNumberFromPhones(com.fe.calroro.model.Phone.PHONE_TYPE type) {
        String phoneNumber = "";
        if (null != phoneList && !phoneList.isEmpty()) {
            for (Phone v : phoneList) {
                if (type.name().equals(v.getType()) && !TextUtils.isEmpty(v.getNumber())) {
                    return v.getNumber();
                }
            }
        }
        return phoneNumber;
    }
    public Address getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getExpression() {
        return "id:" + getId() + ",name:" + getName() + ",phone:"
                + getPhone() + ",email:" + getEmail() + ",Address:"
                + getAddress().getFullAddress();
    }

    public String getId() {
        return id;
    }

    /**
     * get consignee name and address information.
     *
     * @return info contains consignee name and address information.
     */
    public String getInfoByNameAndAddress() {
        // For name X, city Taipei City and county Daan District this gives X Taipei CityDaan
        // District, with a space after the name and none between city and county; a null part
        // prints as null.
        return String.format("%1$s %2$s%3$s", name, address.getCityName(),
                address.getCountyName());
    }

    public MaskInfo getMaskInfo() {
        return maskInfo;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        if (null == phoneNumber) {
            return getNumberFromPhones(com.fe.calroro.model.Phone.PHONE_TYPE.MOBILE);
        }
        return phoneNumber;
    }

    public String getTelephone() {
        if (null == telephone) {
            return getNumberFromPhones(com.fe.calroro.model.Phone.PHONE_TYPE.TELEPHONE);
        }
        return telephone;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isUserInputInfo() {
        return isUserInputInfo;
    }

    /**
     * Takes the name, phones and address of an express checkout consignee; the city and county
     * names come from cityInfo, and stay unset for a place it does not list.
     */
    public void apply(ConsigneeInfo info, CityInfo cityInfo) {
        // Name, phone and telephone are overwritten even with null values, and a null phone or
        // telephone switches back to the phoneList lookup.
        setName(info.getName());
        setPhone(info.getMobile());
        setTelephone(info.getTel());
        TaiwanAddress from = info.getTaiwanAddress();
        // Without a Taiwan address the existing address is kept; with one, cityInfo must be
        // non-null and a new Address replaces the old one.
        if (from != null) {
            Address address = new Address();
            address.setText(from.getAddress());
            address.setZip(from.getZip());
            address.setCity(from.getCity());
            address.setCounty(from.getCounty());
            City city = cityInfo.findCity(from.getCity());
            if (city != null) {
                address.setCityName(city.getName());
            }
            County county = cityInfo.findCounty(from.getCity(), from.getCounty());
            if (county != null) {
                address.setCountyName(county.getName());
            }
            setAddress(address);
        }
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaskInfo(MaskInfo maskInfo) {
        this.maskInfo = maskInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phoneNumber = phone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserInputInfo(boolean isUserInputInfo) {
        this.isUserInputInfo = isUserInputInfo;
    }

    /**
     * Serializable because Consignee is serialized with its phoneList, and Java serialization
     * needs every list element to be serializable.
     */
    public static class Phone implements Serializable {
        
        @SerializedName("attribute")
        private String attribute;
        @SerializedName("number")
        private String number;
        @SerializedName("type")
        private String type;

        public String getAttribute() {
            return attribute;
        }

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }
    }
}
