/*
 * Reads a collection status response into a list of pid and collected-flag pairs; the list stays
 * null when the response has no collectionStatusList key.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whether each asked-for product is in the member's collection.
 */
public class CollectionInfo extends BaseModel {

    @SerializedName("collectionStatusList")
    private List<CollectionStatus> collectionStatusList;

    public List<CollectionStatus> getCollectionStatusList() {
        return collectionStatusList;
    }

    public static class CollectionStatus {
        /**
         * pid is an int here, while CmsItemVO keeps its pid as a String.
         */
        @SerializedName("pid")
        private int pid;
        @SerializedName("isCollected")
        private boolean isCollected;

        public int getPid() {
            return pid;
        }

        public boolean isCollected() {
            return isCollected;
        }
    }
}
