/*
 * Wraps a single Result under the JSON key result, so a body shaped as an object with a result
 * member parses here and getResult returns the inner object.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payload implements Serializable {

    private static final String FIELD_RESULT = "result";

    @SerializedName(FIELD_RESULT)
    private Result mResult;

    private static final long serialVersionUID = 5689067276442658309L;

    public void setResult(Result result) {
        this.mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
