package com.fe.calroro.api.data;

import com.fe.calroro.model.Reasons;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The cancel reasons reply: a payload list of reason groups.
 */
public class ReasonVO extends com.fe.calroro.model.BaseModel {

    @SerializedName("payload")
    private List<Reasons> payload;


    public List<Reasons> getPayload() {
        return payload;
    }
}
