package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The member's memberships, active and expired together, as the membership query returns them.
 */
public class MemberShipInfo extends BaseModel implements Serializable {

    @SerializedName("memberShipList")
    private List<MemberShip> memberShipList;

    public List<MemberShip> getMemberShipList() {
        return memberShipList;
    }
}
