/*
 * Gson model of a remote configuration with five sections: required content versions, maximum
 * process counts, environment limits, loading waits and an ali_cloud log configuration. The
 * constructor creates an empty object for each section so the top-level getters return non-null
 * values before any data arrives. Fields inside those sections start at their own defaults or
 * null. Per-platform values share the ValueSet wrapper, and getExpression walks all sections to
 * produce a text dump.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CriticalMonitorVO implements Serializable {

    @SerializedName("required_content_ver")
    private ContentRequirement contentReq;
    @SerializedName("max_process_count")
    private MaxProcessCount maxProcessCount;
    @SerializedName("environment_limit")
    private EnvironmentLimit environmentLimit;
    @SerializedName("loading_wait")
    private LoadingWait loadingWait;
    @SerializedName("ali_cloud")
    private AliCloud aliCloud;

    /**
     * Pre-creating each section lets callers chain calls such as
     * getMaxProcessCount().getCheckout() even when the payload omits that key, giving the field
     * defaults (checkout 8).
     */
    public CriticalMonitorVO() {
        contentReq = new ContentRequirement();
        maxProcessCount = new MaxProcessCount();
        environmentLimit = new EnvironmentLimit();
        loadingWait = new LoadingWait();
        aliCloud = new AliCloud();
    }

    public AliCloud getAliCloud() {
        return aliCloud;
    }

    public ContentRequirement getContentReq() {
        return contentReq;
    }

    public EnvironmentLimit getEnvironmentLimit() {
        return environmentLimit;
    }

    /**
     * Starts with the class name, then each home channel's api version and one line per payload
     * key listing type and title pairs. These are followed by the checkout count, battery and
     * signal values, web wait and log config. Any exception stops the dump where it occurred but
     * keeps the text built so far; a new instance has a null home channel list, so its dump ends
     * right after home_channel:.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append("\n");
        try {
            sb.append("home_channel"); sb.append(":"); sb.append("\n");
            List<CriticalMonitorVO.ContentRequirement.HomeChannelItem> homeChannelItemList = getContentReq().getHomeChannel();
            for(CriticalMonitorVO.ContentRequirement.HomeChannelItem item : homeChannelItemList) {
                sb.append("apiVersion"); sb.append(":"); sb.append(item.getApiVersion()); sb.append("\n");
                HashMap<String, List<ContentTemplate>> map = item.getHomeChannelMap();
                for(String key : map.keySet()) {
                    List<ContentTemplate> list = map.get(key);
                    sb.append(key); sb.append(":");
                    for(ContentTemplate template : list) {
                        // Type and title are joined with no separator, e.g. type 3 and title News
                        // give 3News,.
                        sb.append(template.getType()); sb.append(template.getTitle()); sb.append(",");
                    }
                    sb.append("\n");
                }
            }

            sb.append("maxProcess:"); sb.append(getMaxProcessCount().getCheckout()); sb.append("\n");

            // Battery, signal and log config are optional and are skipped when null, unlike the
            // home channel list.
            if(getEnvironmentLimit().getBatteryLevel() != null) {
                sb.append("Env.Battery:"); sb.append(getEnvironmentLimit().getBatteryLevel().getAndroidGeneric()); sb.append("\n");
            }
            if(getEnvironmentLimit().getSignalStrength() != null) {
                sb.append("Env.Signal:"); sb.append(getEnvironmentLimit().getSignalStrength().getAndroidGeneric()); sb.append("\n");
            }

            sb.append("LoadingWait.Web:"); sb.append(getLoadingWait().getWeb()); sb.append("\n");

            if(getAliCloud().getLogConfig() != null) {
                sb.append("AliCloud.LogConfig.AndroidGeneric:"); sb.append(getAliCloud().getLogConfig().getAndroidGeneric()); sb.append("\n");
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return sb.toString();
    }

    public LoadingWait getLoadingWait() {
        return loadingWait;
    }

    public MaxProcessCount getMaxProcessCount() {
        return maxProcessCount;
    }

    /**
     * Holds home_channel, a list of entries, each pairing an api_version with a payload map from
     * keys to content template lists.
     */
    public class ContentRequirement implements Serializable {

        @SerializedName("home_channel")
        private List<HomeChannelItem> homeChannel;

        public class HomeChannelItem implements Serializable {

            @SerializedName("api_version")
            private Integer apiVersion;
            @SerializedName("payload")
            private HashMap<String, List<ContentTemplate>> homeChannelMap;

            public Integer getApiVersion() {
                return apiVersion;
            }

            public HashMap<String, List<ContentTemplate>> getHomeChannelMap() {
                return homeChannelMap;
            }
        }

        public List<HomeChannelItem> getHomeChannel() {
            return homeChannel;
        }
    }

    /**
     * Defaults apply when the payload leaves a key out: checkout 8, cross_auth 3.
     */
    public static class MaxProcessCount implements Serializable {
        @SerializedName("checkout")
        private int checkout = 8;
        @SerializedName("cross_auth")
        private int crossAuth = 3;

        public int getCheckout() {
            return checkout;
        }

        public int getCrossAuth() {
            return crossAuth;
        }
    }

    /**
     * Battery level and signal strength limits, each given separately for android and iOS.
     */
    public class EnvironmentLimit implements Serializable {
        @SerializedName("battery_level")
        private ValueSet<Integer> batteryLevel;
        @SerializedName("signal_strength")
        private ValueSet<Integer> signalStrength;

        public ValueSet<Integer> getBatteryLevel() {
            return batteryLevel;
        }

        public ValueSet<Integer> getSignalStrength() {
            return signalStrength;
        }
    }


    /**
     * Wait values default to web 10, cross_auth 10, checkout_flow 60 and progress_bar 30 when the
     * payload leaves them out.
     */
    public static class LoadingWait implements Serializable {
        @SerializedName("web")
        private int web = 10;
        @SerializedName("cross_auth")
        private int crossAuth = 10;
        @SerializedName("checkout_flow")
        private int checkoutFlow = 60;
        @SerializedName("progress_bar")
        private int progressBar = 30;

        public int getCheckoutFlow() {
            return checkoutFlow;
        }

        public int getCrossAuth() {
            return crossAuth;
        }

        public int getProgressBar() {
            return progressBar;
        }

        public int getWeb() {
            return web;
        }
    }

    public class ContentTemplate implements Serializable {

        @SerializedName("type")
        private int type;
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
        /**
         * Returns the numeric type as text; a missing type reads as 0, giving "0".
         */
        public String getType() {
            return String.valueOf(type);
        }
    }

    /**
     * Wraps one setting with separate values under the keys android and iOS; either may be null
     * when not sent.
     */
    public class ValueSet<T> implements Serializable {
        @SerializedName("android")
        private T androidGeneric;
        @SerializedName("iOS")
        private T iOSGeneric;

        public T getAndroidGeneric() {
            return androidGeneric;
        }

        public T getIOSGeneric() {
            return iOSGeneric;
        }
    }

    /**
     * Holds log_config, a ValueSet of AliCloudConfig per platform.
     */
    public class AliCloud implements Serializable {
        @SerializedName("log_config")
        private ValueSet<AliCloudConfig> logConfig;

        public ValueSet<AliCloudConfig> getLogConfig() {
            return logConfig;
        }
    }

    /**
     * Int settings for log sending: thread count, persistence values, file count and timeouts; any
     * key not sent reads as 0.
     */
    public class AliCloudConfig implements Serializable {
        @SerializedName("send_thread_count")
        private int sendThreadCount; //Number of thread-size
        @SerializedName("persistent")
        private int persistent;
        @SerializedName("persistent_force_flush")
        private int persistentForceFlush;
        @SerializedName("persistent_max_file_count")
        private int persistentMaxFileCount;
        @SerializedName("connect_timeout_sec")
        private int connectTimeoutSec;
        @SerializedName("send_timeout_sec")
        private int sendTimeoutSec;



        public int getConnectTimeoutSec() {
            return connectTimeoutSec;
        }

        public int getPersistent() {
            return persistent;
        }

        public int getPersistentForceFlush() {
            return persistentForceFlush;
        }

        public int getPersistentMaxFileCount() {
            return persistentMaxFileCount;
        }

        public int getSendThreadCount() {
            return sendThreadCount;
        }

        public int getSendTimeoutSec() {
            return sendTimeoutSec;
        }

        @Override
        public String toString() {
            return "AliCloudConfig{" +
                    "sendThreadCount=" + sendThreadCount +
                    ", persistent=" + persistent +
                    ", persistentForceFlush=" + persistentForceFlush +
                    ", persistentMaxFileCount=" + persistentMaxFileCount +
                    ", connectTimeoutSec=" + connectTimeoutSec +
                    ", sendTimeoutSec=" + sendTimeoutSec +
                    '}';
        }
    }
}
