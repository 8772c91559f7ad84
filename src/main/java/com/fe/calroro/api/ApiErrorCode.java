/*
 * Groups server error codes into enums by where they arise, and getEnumNames lists an enum's
 * constant names as strings.
 */
package com.fe.calroro.api;

import java.util.Arrays;

/**
 * 應用程式通用錯誤代碼類別
 */
abstract public class ApiErrorCode {

    /**
     * HgDataErrors prints as "[APCC0001, APOD0359]"; the regex strips the brackets and the split
     * on ", " returns both names.
     */
    static public String[] getEnumNames(Class<? extends Enum<?>> e) {
        return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    /**
     * 訂單結帳動作失敗
     */
    public enum CheckoutGenericErrors {
        A1019, A1020, D1005, D1007, D1008, D1009, D1010, D1011, D1012, D1013, D1014, D1016, D1017, D2001, E1003, E1004
    }

    /**
     * LinePay相關錯誤
     */
    public enum LinePayErrors {
        D1016, D1017, D1030, D1031, D1032
    }

    public enum HgDataErrors {
        APCC0001, APOD0359
    }

    public enum HgOperationErrors {
        APCC0002, APOD0360
    }

}
