/*
 * Carries the result of a purchase-limit check as Gson maps it from JSON: an isValidate flag, a
 * locationChange flag, two message texts, and a redirect URL with its label text. Fields are read
 * only through getters, and getExpression renders them as text for inspection.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseLimitInfo extends BaseModel implements Serializable {

    private static final String LIMIT_INFO_IS_VALIDATE = "isValidate";
    private static final String LIMIT_INFO_LOCATION_CHANGE = "locationChange";
    private static final String LIMIT_INFO_POPUP_MESSAGE = "popupMessage";
    private static final String LIMIT_INFO_REDIRECT_TEXT = "redirectText";
    private static final String LIMIT_INFO_REDIRECT_URL = "redirectUrl";
    private static final String LIMIT_INFO_SHOW_MESSAGE = "showMessage";

    @SerializedName(LIMIT_INFO_IS_VALIDATE)
    private boolean isValidate;
    /**
     * Mapped from locationChange and read through isLocationChange.
     */
    @SerializedName(LIMIT_INFO_LOCATION_CHANGE)
    private boolean islocationChange;
    @SerializedName(LIMIT_INFO_POPUP_MESSAGE)
    private String popupMessage;
    @SerializedName(LIMIT_INFO_REDIRECT_TEXT)
    private String redirectText;
    @SerializedName(LIMIT_INFO_REDIRECT_URL)
    private String redirectUrl;
    @SerializedName(LIMIT_INFO_SHOW_MESSAGE)
    private String showMessage;

    public String getShowMessage() {
        return showMessage;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRedirectText() {
        return redirectText;
    }

    public boolean isLocationChange() {
        return islocationChange;
    }

    public boolean isValidate() {
        return isValidate;
    }

    /**
     * Prints one line per field in a fixed order; null strings print as null.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append("RedirectText:").append(this.getRedirectText()).append("\n");
        sb.append("RedirectUrl:").append(this.getRedirectUrl()).append("\n");
        sb.append("ShowMessage:").append(this.getShowMessage()).append("\n");
        sb.append("PopupMessage:").append(this.getPopupMessage()).append("\n");
        sb.append("isLocationChange:").append(this.isLocationChange()).append("\n");
        sb.append("isValidate:").append(this.isValidate()).append("\n");
        return sb.toString();
    }
}
