/*
 * Holds a version-check response parsed from JSON: platform, release name, revision number,
 * description, publish text, check period in seconds and upgrade type. platform also accepts
 * "provider", and upgrade also accepts "type". timeStamp is transient, so both Gson and Java
 * serialization skip it, and it is set only through setTimeStamp. getUpgradeType never returns
 * null.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionVO implements Serializable {

    private static final long serialVersionUID = 8418368037648994161L;

    public enum UpgradeType {
        @SerializedName("RECOMMEND_UPGRADE") RECOMMEND_UPGRADE,
        @SerializedName("FORCE_UPGRADE") FORCE_UPGRADE,
        @SerializedName("NONE") NO_NEED_TO_UPGRADE;

        /**
         * Matches Java constant names, not the JSON names. "FORCE_UPGRADE" gives FORCE_UPGRADE.
         * "NONE", null or any unknown text throws inside valueOf, is printed, and falls back to
         * NO_NEED_TO_UPGRADE.
         */
        public static UpgradeType transfer(String text) {
            UpgradeType result = UpgradeType.NO_NEED_TO_UPGRADE;
            try {
                result = UpgradeType.valueOf(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    @SerializedName(alternate = {"provider"}, value = "platform") private String platform;
    @SerializedName("release") private String versionName;
    @SerializedName("revision") private int revision;
    @SerializedName("description") private String description;
    @SerializedName("processing") private String publishDate;
    @SerializedName("checkPeriod") private int periodInSecond;

    private transient long timeStamp;

    /**
     * This default holds when the key is missing. getUpgradeType also replaces a null left by
     * parsing with NO_NEED_TO_UPGRADE and stores it.
     */
    @SerializedName(alternate = {"type"}, value = "upgrade") private UpgradeType upgrade = UpgradeType.NO_NEED_TO_UPGRADE;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append("Platform:").append(getPlatform()).append("\n");
        builder.append("VersionName:").append(getVersionName()).append("\n");
        builder.append("Revision:").append(getRevision()).append("\n");
        builder.append("Upgrade Type:").append(getUpgradeType()).append("\n");
        builder.append("Description:").append(getDescription()).append("\n");
        builder.append("PublishDate:").append(getPublishDate()).append("\n");
        builder.append("Period:").append(getPeriodInSecond()).append("sec\n");
        builder.append("TimeStamp:").append(getTimeStamp()).append("\n");
        return builder.toString();
    }

    public int getPeriodInSecond() {
        return periodInSecond;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String provider) {
        this.platform = provider;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getRevision() {
        return revision;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Writes the fallback back into the field, so later reads skip the null check.
     */
    public UpgradeType getUpgradeType() {
        if (upgrade == null) {
            upgrade = UpgradeType.NO_NEED_TO_UPGRADE;
        }
        return upgrade;
    }

    public String getVersionName() {
        return versionName;
    }
}
