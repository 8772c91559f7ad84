/*
 * Defines the home channel codes as string constants, each value matching the name in its Gson
 * SerializedName, plus an empty marker annotation. The codes are plain strings, so nothing here
 * rejects a value outside this set.
 */
package com.fe.calroro.model.datatype;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HomeChannelType {

    /**
     * Marker annotation with no members; SOURCE retention drops it at compile time, so it can't be
     * read by reflection and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Compare codes with equals, since values read from data are separate String objects; note "1"
     * and "01" are different codes.
     */
    @SerializedName("0")
    public static final String CHANNEL_EMPTY = "0";
    @SerializedName("1")
    public static final String CHANNEL_GOODIES = "1";
    @SerializedName("2")
    public static final String CHANNEL_GROUPBUY = "2";
    @SerializedName("3")
    public static final String CHANNEL_FASHION = "3";
    @SerializedName("4")
    public static final String CHANNEL_LIFE = "4";
    @SerializedName("5")
    public static final String CHANNEL_APPLIANCE = "5";
    @SerializedName("6")
    public static final String CHANNEL_MALL = "6";
    @SerializedName("7")
    public static final String CHANNEL_HOURLY_BANNER = "7";
    @SerializedName("8")
    public static final String CHANNEL_THEME_ACTIVITY = "8";
    @SerializedName("9")
    public static final String CHANNEL_F_COIN_SIGN_IN_ACTIVITY = "9";
    /**
     * No constant uses "10"; the codes jump from 9 to 11.
     */
    @SerializedName("11")
    public static final String CHANNEL_INTERESTS = "11";
    @SerializedName("12")
    public static final String CHANNEL_SPECIAL_OFFER = "12";
    @SerializedName("13")
    public static final String CHANNEL_SEARCH = "13";
    @SerializedName("14")
    public static final String CHANNEL_STORE_RECOMMENDS = "14";
    @SerializedName("15")
    public static final String CHANNEL_SHORTCUT = "15";
    @SerializedName("16")
    public static final String CHANNEL_APP_LIMIT = "16";
    @SerializedName("17")
    public static final String CHANNEL_HOT_RECOMMENDATION = "17";
    @SerializedName("18")
    public static final String CHANNEL_LANDING_AI = "18";
    @SerializedName("19")
    public static final String CHANNEL_KEYWORD = "19";
    @SerializedName("20")
    public static final String CHANNEL_BSITE_BANNER = "20";
    @SerializedName("21")
    public static final String CHANNEL_BSITE_HOT_SALE = "21";
    @SerializedName("22")
    public static final String CHANNEL_AD_BANNER = "22";
    @SerializedName("23")
    public static final String CHANNEL_A1_BANNER = "23";
    @SerializedName("24")
    public static final String CHANNEL_PERSONAL_BSITE = "24";
    @SerializedName("25")
    public static final String CHANNEL_MAIN_SITE = "25";
    @SerializedName("26")
    public static final String CHANNEL_CAMPAIGN = "26";
    @SerializedName("27")
    public static final String CHANNEL_AI_INSTANT_EVENT = "27";
    @SerializedName("28")
    public static final String CHANNEL_A1_TITLE_BANNER = "28";
    @SerializedName("29")
    public static final String CHANNEL_MENU_TAB = "29";
    /**
     * This code stands apart from the 0 to 29 run; as text it sorts before "11" ('0' is less than
     * '1' at the second character), so string order does not follow numeric order here.
     */
    @SerializedName("100")
    public static final String CHANNEL_SCATTER_HOT_RECOMMENDATION = "100";

}
