/*
 * Groups two optional reward blocks parsed from JSON under the keys fcointReward and
 * happyGoReward, each mapped to its own nested class. A getter returns null when its key is
 * absent, so callers check it before reading points.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reward implements Serializable {

    private static final long serialVersionUID = -3772686395687980036L;
    private static final String FCOIN_REWARD = "fcointReward";
    private static final String HG_REWARD = "happyGoReward";


    @SerializedName(FCOIN_REWARD)
    private FcoinReward fcoinReward;

    @SerializedName(HG_REWARD)
    private HappyGoReward happyGoReward;

    public HappyGoReward getHappyGoReward() {
        return happyGoReward;
    }

    public FcoinReward getFcoinReward() {
        return fcoinReward;
    }


    /**
     * Reads points as an int, along with a message and a binding flag; missing values stay 0, null
     * and false.
     */
    public static class HappyGoReward implements Serializable {

        private static final long serialVersionUID = -3753945760976123757L;
        private static final String FIELD_POINTS = "points";
        private static final String FIELD_MESSAGE = "message";
        private static final String FIELD_BINDING = "binding";

        @SerializedName(FIELD_POINTS)
        private int mPoint;

        @SerializedName(FIELD_MESSAGE)
        private String mMessage;

        @SerializedName(FIELD_BINDING)
        private boolean mBinding;

        public int getPoint() {
            return mPoint;
        }

        public String getMessage() {
            return mMessage;
        }

        public boolean isBinding() {
            return mBinding;
        }
    }

    /**
     * Uses the same points key as HappyGoReward but keeps the value as a string, which
     * getFcoinPoint returns unchanged.
     */
    public static class FcoinReward implements Serializable {

        private static final long serialVersionUID = -3753945760976123757L;

        @SerializedName("points")
        private String rewardfCoin;

        public String getFcoinPoint() {
            return rewardfCoin;
        }
    }
}
