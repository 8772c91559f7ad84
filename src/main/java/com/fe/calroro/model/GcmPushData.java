/*
 * Keeps one received push message for the notification list. It holds the message text, content,
 * link, time, raw payload, message id, a read flag and the receive time in milliseconds. getTitle
 * and getMsg both return msg, so the title shown is the message text itself.
 */
package com.fe.calroro.model;

import java.io.Serializable;

/**
 * A received push message as the notification list keeps it: message (shown as the title),
 * content, link, time, read state and the raw payload.
 */
public class GcmPushData implements Serializable {
    private String msg;
    private String content;
    private String pushUrl;
    private String time;
    private String rawData;
    private String onesignalMsgId;
    /**
     * Zero means unread; isRead treats every other value as read.
     */
    private int readStatus;
    private long recieveTimeMill;

    public String getTitle() {
        return msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setOnesignalMsgId(String onesignalMsgId) {
        this.onesignalMsgId = onesignalMsgId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * Worked cases: readStatus 0 gives false; 1 gives true; -1 also gives true, because only zero
     * counts as unread.
     */
    public boolean isRead() {
        return readStatus != 0;
    }

    public long getRecieveTimeMill() {
        return recieveTimeMill;
    }

    public void setRecieveTimeMill(long recieveTimeMill) {
        this.recieveTimeMill = recieveTimeMill;
    }
}
