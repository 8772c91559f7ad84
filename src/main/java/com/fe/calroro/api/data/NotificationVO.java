/*
 * Gson-mapped value object for a push notification record: each field is bound to its JSON key
 * through the string constants, getters expose the parsed values, and toString turns the object
 * back into JSON through the project's Gson helper. Titles, bodies and custom data stay as loose
 * maps of objects rather than typed classes, while the success and fail counts and the send time
 * are kept as strings exactly as read.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class NotificationVO {

    private static final String SEND_AFTER = "send_after";
    private static final String PUSH_TIME_REMAINING = "remaining";
    private static final String MESSAGE_ID = "id";
    private static final String MESSAGE_TITLE = "headings";
    private static final String MESSAGE_CONTENT = "contents";

    private static final String MESSAGE_SUCCESS_COUNT = "successful";

    private static final String MESSAGE_FAIL_COUNT = "failed";
    private static final String MESSAGE_IS_CANCEL = "isCanceled";


    /**
     * Raw send_after value as a string; nothing in this class parses it into a number or time.
     */
    @SerializedName(SEND_AFTER)
    private String stampOfSeconds;

    /**
     * Primitive long, so when the remaining key is absent from the JSON the field keeps its
     * default of 0.
     */
    @SerializedName(PUSH_TIME_REMAINING)
    private long minSecRemainToPublish;


    @SerializedName(MESSAGE_ID)
    private String id;


    @SerializedName(MESSAGE_SUCCESS_COUNT)
    private String messageSuccessCount;

    @SerializedName(MESSAGE_FAIL_COUNT)
    private String messageFailCount;

    @SerializedName(MESSAGE_TITLE)
    private Map<String, Object> headings;

    @SerializedName(MESSAGE_CONTENT)
    private Map<String, Object> contents;

    @SerializedName(MESSAGE_IS_CANCEL)
    private boolean isCanceled;


    private static final String INCLUDE_PLAYER_IDS = "include_player_ids";
    @SerializedName(INCLUDE_PLAYER_IDS)
    private List<String> includePlayerIds;

    /**
     * Segment names the notification targets, read from the included_segments key.
     */
    private static final String INCLUDE_SEGMENTS = "included_segments";
    @SerializedName(INCLUDE_SEGMENTS)
    private List<String> includedSegments;

    private static final String NOTIFICATION_DATA = "data";
    @SerializedName(NOTIFICATION_DATA)
    private Map<String, Object> data;


    /**
     * True exactly when the remaining counter is 0, which also covers JSON that carried no
     * remaining key at all.
     */
    public boolean isNotWaitingToPublish() {
        return 0 == minSecRemainToPublish;
    }

    public String getId() {
        return id;
    }

    public String getStampOfSeconds() {
        return stampOfSeconds;
    }

    public String getMessageSuccessCount() {
        return messageSuccessCount;
    }

    public String getMessageFailCount() {
        return messageFailCount;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getHeadings() {
        return headings;
    }

    public Map<String, Object> getContents() {
        return contents;
    }

    public List<String> getIncludePlayerIds() {
        return includePlayerIds;
    }

    public List<String> getIncludedSegments() {
        return includedSegments;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
