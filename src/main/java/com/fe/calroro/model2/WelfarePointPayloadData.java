/*
 * One welfare-point payload entry. Gson maps result to the point string, periodPoint to the number
 * of points about to expire and periodDate to the days until they expire; getExpression lists the
 * three as labelled lines.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WelfarePointPayloadData implements Serializable {

    @SerializedName("result")
    private String mWelfarePoint; // 福點
    @SerializedName("periodPoint")
    private int mExpirePoints; // 即將到期點數
    @SerializedName("periodDate")
    private int mQueriedExpireDays; // 即將到期日數

    public String getWelfarePoint() {
        return mWelfarePoint;
    }

    public int getExpirePoints() {
        return mExpirePoints;
    }

    public int getExpireDays() {
        return mQueriedExpireDays;
    }

    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        // Exceptions are printed and swallowed, so the method returns whatever lines were built
        // before the failure.
        try {
            builder.append("mWelfarePoint:").append(getWelfarePoint()).append("\n");
            builder.append("mExpirePoints:").append(getExpirePoints()).append("\n");
            builder.append("mQueriedExpireDays:").append(getExpireDays()).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
