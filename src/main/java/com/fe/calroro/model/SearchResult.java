/*
 * Wraps a search response whose data array carries Search pages and whose meta object carries a
 * redirect URL.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends BaseModel {

    private static final long serialVersionUID = 5320120910160124290L;

    @SerializedName("data")
    private List<Search> data = new ArrayList<>();

    @SerializedName("meta")
    private MetaData metaData = new MetaData();

    public MetaData getMetaData() {
        return metaData;
    }

    /**
     * Returns the first element only; an empty data list throws IndexOutOfBoundsException.
     */
    public Search getData() {
        return data.get(0);
    }

    public static class MetaData {
        @SerializedName("redirectUrl")
        private String redirectUrl;

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
