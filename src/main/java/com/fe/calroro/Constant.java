/*
 * Shared constants: tracking id key names, a broadcast extra key, and a multi-window setting fixed
 * at NONE.
 */
package com.fe.calroro;

public abstract class Constant {


    /**
     * WT.mg_id is also the key App removes from DataCache when the first activity is created.
     */
    public static final String[] trackingIdKeys = {
            "WT.mc_id",
            "WT.md_id",
            "WT.me_id",
            "WT.ma_id",
            "WT.mg_id"
    };

    /**
     * Extra keys of the app's local refresh broadcast.
     */
    public enum BROADCAST_RECEIVER {
        ACTION_REFRESH_NEW_VERSION
    }

    public enum MULTI_WINDOW_ABILITY {
        NONE,
        REDIRECT,
        OPEN_BROWSER;
    }

    public static final Constant.MULTI_WINDOW_ABILITY multiWindowAbility = Constant.MULTI_WINDOW_ABILITY.NONE;
}
