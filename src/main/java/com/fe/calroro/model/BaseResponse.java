/*
 * Wraps a server reply in Gson-mapped fields. The payload is taken from key payload or data, and
 * the status from status or code, so either envelope shape parses.
 */
package com.fe.calroro.model;

import com.fe.calroro.model2.Response;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("response")
    private Response response;

    // ex. data/payload
    @SerializedName(value = "payload", alternate = {"data"})
    private T payload;

    // ex. code/status
    @SerializedName(value = "status", alternate = {"code"})
    private int status = 0;

    @SerializedName("message")
    private String message;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("errorCode")
    private String errorCodeString;

    /**
     * Copies the nested response into the flat fields. Status becomes 1 when the nested status
     * equals Response.STATUS.OK and 0 otherwise, overwriting any parsed status; with no nested
     * response nothing changes. Call it before getStatus when the nested form is used.
     */
    public void setResponse(){

        if(response!=null){
            status = Response.STATUS.OK == response.getStatus()?1:0;
            message = response.getMessage();
            timestamp = response.getTimestamp();
        }

    }

    public int getStatus(){
        return status;
    }

    public String getMessage(){
        return message;
    }

    public String getTimestamp(){
        return timestamp;
    }


    public String getErrorCodeString() {
        return errorCodeString;
    }

    public Response getResponse(){
        return response;
    }

    public T getPayload(){
        return payload;
    }
}
