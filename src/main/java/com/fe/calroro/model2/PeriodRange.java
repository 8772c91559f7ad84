/*
 * Gson-mapped period whose start and end strings come from the short JSON keys s and e; toString
 * writes the object back out as JSON through GsonUtils.
 */
package com.fe.calroro.model2;

import com.fe.calroro.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

public class PeriodRange {
    @SerializedName("s")
    private String start;
    @SerializedName("e")
    private String end;

    private final String startKey="s";
    private final String endKey="e";

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
