/*
 * Holds the signed-in member's profile. Gson reads it from the member detail and writes it for the
 * member update under each field's SerializedName. The email and SMS opt-ins are ints that the
 * boolean accessors map to 1 and 0. Phones are looked up by type name through findPhone. deepClone
 * copies the whole object through Java serialization, so an edit can work on a copy.
 * profilePicBase64 is transient, so neither Gson nor that copy carries it.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The signed-in member's profile, read from the member detail and written back by the member
 * update under the same names. The member's own "status" is kept apart from the response status
 * as memberStatus.
 */
public class Member extends BaseModel {

    /**
     * A fixed value, so the stream that deepClone writes always matches the class it reads back
     * into.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson maps "gender" by constant name, so only Male, FeMale or InValid are read; any other
     * string leaves gender null.
     */
    public enum Gender {
        Male, FeMale, InValid
    }

    /**
     * How the member signed up.
     */
    public enum OAUTH_TYPE {
        EMAIL
    }

    /**
     * ENABLE carries the int 1, so it can be compared with memberStatus through getStatusValue.
     */
    public enum MEMBER_STATUS {
        ENABLE(1);

        private final int statusValue;

        MEMBER_STATUS(int statusValue) {
            this.statusValue = statusValue;
        }

        public int getStatusValue() {
            return statusValue;
        }
    }

    /**
     * The sign-up form: account, password and national id.
     */
    public static class Account {
        /**
         * Gson writes these three fields under these keys. The class has only setters, so it is
         * filled only to be sent.
         */
        @SerializedName("account")
        private String account;
        @SerializedName("password")
        private String password;
        @SerializedName("rocId")
        private String rocId;

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setRocId(String rocId) {
            this.rocId = rocId;
        }
    }

    @SerializedName("name")
    private String name;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("profilePicture")
    private String profilePic;
    /**
     * A new picture waiting to be sent; never read from the server.
     */
    private transient String profilePicBase64;
    @SerializedName("email")
    private String email;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("gender")
    private Gender gender;
    /**
     * 1 means subscribed. isEDMSubscribed checks for exactly 1, so 0, 2 or any other value reads
     * as not subscribed; sendSms follows the same rule.
     */
    @SerializedName("sendEdm")
    private int sendEdm;
    @SerializedName("sendSms")
    private int sendSms;
    /**
     * A Boolean object, so it is null when the reply has no isO2OUpdate key. Unboxing
     * getIsO2OUpdate() straight into a boolean would then throw.
     */
    @SerializedName("isO2OUpdate")
    private Boolean isO2OUpdate;
    /**
     * Starts empty, but setPhones(null) can make it null, which findPhone allows for.
     */
    @SerializedName("phones")
    private ArrayList<Phone> phones = new ArrayList<>();
    @SerializedName("address")
    private Address address = new Address();
    @SerializedName("membershipName")
    private String membershipName;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("type")
    private OAUTH_TYPE type;
    /**
     * Has no SerializedName, so Gson maps it under its own name, "memberStatus", which keeps it
     * apart from a "status" key.
     */
    private int memberStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getProfilePicBase64() {
        return profilePicBase64;
    }

    public void setProfilePicBase64(String profilePicBase64) {
        this.profilePicBase64 = profilePicBase64;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public boolean isEDMSubscribed() {
        return sendEdm == 1;
    }

    public void setSubscribeEDM(boolean subscribed) {
        sendEdm = subscribed ? 1 : 0;
    }

    public boolean isSMSSubscribed() {
        return sendSms == 1;
    }

    public void setSubscribeSMS(boolean subscribed) {
        sendSms = subscribed ? 1 : 0;
    }

    public Boolean getIsO2OUpdate() {
        return isO2OUpdate;
    }

    public ArrayList<Phone> getPhones() {
        return phones;
    }

    public void setPhones(ArrayList<Phone> phones) {
        this.phones = phones;
    }

    /**
     * The first phone of the mobile type, or null.
     */
    public Phone getMobile() {
        return findPhone(Phone.PHONE_TYPE.MOBILE);
    }

    /**
     * The first phone of the landline type, or null.
     */
    public Phone getIndoorPhone() {
        return findPhone(Phone.PHONE_TYPE.TELEPHONE);
    }

    /**
     * Walks phones in order and returns the first whose type string equals the constant's name.
     * For example, type "MOBILE" matches PHONE_TYPE.MOBILE. The match is case-sensitive, so
     * "mobile" is not found. A null list, or no match, gives null.
     */
    private Phone findPhone(Phone.PHONE_TYPE type) {
        if (phones != null) {
            for (Phone phone : phones) {
                if (type.name().equals(phone.getType())) {
                    return phone;
                }
            }
        }
        return null;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public OAUTH_TYPE getType() {
        return type;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    /**
     * A copy that shares nothing with this member, so editing it leaves this one as it was.
     */
    public Member deepClone() {
        // Serializes this member into a byte array and reads a new Member back, so the nested
        // phones and address are new objects too. Every field type must be Serializable; otherwise
        // writeObject throws.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The output stream is closed before the bytes are taken, which flushes its buffer;
            // reading earlier could see an incomplete stream.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(this);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                // Because profilePicBase64 is transient, it comes back null in the copy.
                return (Member) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Both checked exceptions become one unchecked IllegalStateException, so callers need
            // no try block.
            throw new IllegalStateException(e);
        }
    }
}
