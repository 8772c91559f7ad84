/*
 * Holds remote app configuration that Gson fills from JSON: search parameter weights, keyword
 * source weights, a remote control block, a home template switch, machine-learning thresholds and
 * a list of VIP member strings. Each settings group is a non-static inner class whose fields start
 * with declared initial values and are read through getters. UISequence is independent of the JSON
 * and supplies the default order of home sections as a map from section code to position.
 * getExpression reports only the machine-learning values.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfigVO implements Serializable {

    @SerializedName("search_param_weight")
    public ParamWeight paramWeight;

    @SerializedName("keyword_source_weight")
    public SourceWeight sourceWeight;

    @SerializedName("remote_ec_control")
    public RemoteEControl remoteEControl;

    @SerializedName("home_template")
    public HomeTemplate homeTemplate;

    @SerializedName("machine_learning")
    public MachineLearning machineLearning;

    @SerializedName("vip_members")
    public List<String> vipMembers;

    /**
     * Fields are package-private, so code elsewhere reads them through the getters below.
     */
    public class MachineLearning {
        @SerializedName("key_term_correlation_ratio_threshold")
        float key_term_correlation_ratio_threshold = 0.4F;
        @SerializedName("key_term_training_finish_interval")
        int key_term_training_finish_interval = 15;

        public float getKeyTermCorrelationRatioThreshold() {
            return key_term_correlation_ratio_threshold;
        }

        public int getKeyTermTrainingFinishInterval() {
            return key_term_training_finish_interval;
        }

    }

    public class ParamWeight {
        @SerializedName("on_sale")
        int on_sale = 9;
        @SerializedName("instalment")
        int instalment = 2;
        @SerializedName("new_arrival")
        int new_arrival = 10;
        @SerializedName("new_arrival_on_sale")
        int new_arrival_on_sale = 10;
        @SerializedName("new_arrival_instalment")
        int new_arrival_instalment = 5;

        public int getOnSale() {
            return on_sale;
        }

        public int getInstallment() {
            return instalment;
        }

        public int getNewArrival() {
            return new_arrival;
        }

        public int getNewArrivalOnSale() {
            return new_arrival_on_sale;
        }

        public int getNewArrivalInstalment() {
            return new_arrival_instalment;
        }
    }

    public class SourceWeight {
        @SerializedName("friday")
        int friday = 10;
        @SerializedName("third_party")
        int third_party = 5;

        public int getFriDayKeyword() {
            return friday;
        }

        /**
         * Despite the method name, this returns the value read from the "third_party" key.
         */
        public int getFirebaseKeyword() {
            return third_party;
        }
    }

    public class RemoteEControl {

        @SerializedName("use_ratio")
        private float use_ratio = 0.1F;
        @SerializedName("deeplink_dispatch")
        private boolean deeplink_dispatch;
        @SerializedName("reduction_calculation")
        private boolean reduction_calculation;

        public float getUseRatio() {
            return use_ratio;
        }

        public boolean isDeepLinkDispatch() {
            return deeplink_dispatch;
        }

        public boolean isReductionCalculation() {
            return reduction_calculation;
        }
    }

    public class HomeTemplate {
        @SerializedName("keywords")
        int keywords;

        /**
         * Keywords count as enabled only when the value is exactly 1; a missing key (0) or a value
         * such as 2 gives false.
         */
        public boolean isKeywordEnable() {
            return 1 == keywords;
        }
    }

    /**
     * Returns an empty string when the "machine_learning" block is absent.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();

        try {
            if (machineLearning != null) {
                sb.append("CorrelationRatioThreshold:").append(machineLearning.getKeyTermCorrelationRatioThreshold()).append("\n");
                sb.append("TrainingFinishInterval:").append(machineLearning.getKeyTermTrainingFinishInterval()).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Section codes are strings; positive codes name category sections and negative codes name
     * keyword and recommendation blocks.
     */
    public static class UISequence {
        public static final String GOODIES = "1";
        public static final String GROUPBUY = "2";
        public static final String FASHION = "3";
        public static final String LIFE = "4"; //生活百貨
        public static final String APPLIANCE = "5"; //家電3C
        public static final String MALL = "6";

        public static final String KEYWORD_SEARCH_LIST = "-1";
        public static final String KEYWORD_SEARCH_RESULT = "-2";
        public static final String PERSONAL_RECOMMENDATION = "-3";

        /**
         * PERSONAL_RECOMMENDATION ("-3") is not listed, so the default map has no entry for it and
         * a lookup of "-3" returns null.
         */
        private static final String[] DEFAULT_SEQUENCE = {
                UISequence.GOODIES,
                UISequence.GROUPBUY,
                KEYWORD_SEARCH_LIST, //-1
                KEYWORD_SEARCH_RESULT, //-2
                UISequence.FASHION,
                UISequence.LIFE,
                UISequence.APPLIANCE,
                UISequence.MALL,
        };

        /**
         * SOURCE retention means the annotation is dropped at compile time and has no runtime
         * effect.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /**
         * Maps each code to its array index, for example "1"→0, "2"→1, "-1"→2, "-2"→3, "3"→4 and
         * "6"→7. A new HashMap is built on each call, so a caller may change the returned map
         * without affecting later calls.
         */
        public static Map<String, Integer> getDefaultSequenceMap() {
            Map<String, Integer> sequenceMap = new HashMap<>();
            for (int i = 0; i < DEFAULT_SEQUENCE.length; i++)
                sequenceMap.put(DEFAULT_SEQUENCE[i], Integer.valueOf(i));

            return sequenceMap;
        }
    }
}
