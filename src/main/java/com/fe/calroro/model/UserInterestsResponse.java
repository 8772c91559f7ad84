package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the user interests request (request 1112): a payload list whose first entry holds the
 * member's interests.
 */
public class UserInterestsResponse extends BaseModel implements Serializable {

    @SerializedName("payload")
    private List<Payload> payload;

    public List<Payload> getPayload() {
        return payload;
    }

    public static class Payload implements Serializable {
        @SerializedName("userInterests")
        private UserInterests userInterests;

        public UserInterests getUserInterests() {
            return userInterests;
        }
    }
}
