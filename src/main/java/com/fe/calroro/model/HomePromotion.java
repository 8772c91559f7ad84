/*
 * Serializable flag-and-keywords pair that Gson fills from the keys display and keyword, with a
 * readable toString.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomePromotion implements Serializable {

    private static final long serialVersionUID = -2172384198649386855L;

    /**
     * The key names are constants, so the annotations and toString share one spelling of display.
     */
    private final static String FIELD_DISPLAY = "display";
    private final static String FIELD_KEYWORD = "keyword";

    @SerializedName(FIELD_DISPLAY)
    private boolean mDisplay;

    @SerializedName((FIELD_KEYWORD))
    private List<String> mKeywords;

    public void setDisplay(boolean isDisplay) {
        this.mDisplay = isDisplay;
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    public void setKeywords(List<String> keywords) {
        this.mKeywords = keywords;
    }

    public List<String> getKeywords() {
        return mKeywords;
    }
    @Override
    public String toString() {
        // Prints like display = true, keywords = [a, b]; a null list shows as null.
        return FIELD_DISPLAY + " = " + mDisplay + ", keywords = " + mKeywords;
    }
}
