/*
 * Stores session, member, cookie and search data in one SharedPreferences store, and runs most
 * keys and values through CryptoUtil and Base64 before they are written. Writers such as
 * setStringPref and setIntPref pass the plain key through encryptKey. Readers rebuild the same
 * encrypted key to find the entry, so isEncryptionEnabled must report the same flag at write time
 * and at read time. buildCryptoKey picks the cipher seed: the instance id when the flag is true,
 * otherwise the build fingerprint joined with the first install time. Cookies are kept as numbered
 * name/value pairs behind a stored count, and search history and search blocks as nine reused
 * slots behind a growing counter.
 */
package com.fe.calroro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.fe.calroro.api.ApiConfig;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.CryptoUtil;
import com.calroro.mobileapp.R;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SessionPrefs {
    /**
     * Plain in-memory flags with no persistence; they return to these initial values each time the
     * process starts.
     */
    public static boolean showLoginScreen = true;
    public static boolean useSecureStorage = true;
    public static boolean forceRefresh = false;

    /**
     * Every string-to-byte conversion for keys, values and seeds uses this charset, so reassigning
     * it would change the stored form of keys and hide existing entries.
     */
    public static Charset utf8Charset = StandardCharsets.UTF_8;
    public static String utf8Name = StandardCharsets.UTF_8.name();

    /**
     * Held only in memory and true at each process start; setTrackingDisabled writes it and
     * isTrackingEnabled reads it.
     */
    private static boolean trackingEnabled = true;

    public static String getLoginAccount(Context context) {
        // When the entry is missing, "defaultTestAcc" comes back as is, because getDecryptedString
        // skips decryption whenever the stored value equals the default.
        return getDecryptedString(context,
                "loginAccount", "defaultTestAcc", false);
    }

    public static SharedPreferences getPreferences(Context activity) {
        // Raw keys and encrypted keys share this one store, and every method in the class reaches
        // it through here.
        return AppUtil.getSharedPrefs(activity);
    }

    /**
     * 清空搜尋歷史
     *
     * @return 成功與否
     */
    public static boolean clearSearchHistory(Context activity) {
        // Setting the count to 0 hides every slot from getSearchHistory without deleting the
        // stored strings, and the next add writes slot 0 again.
        return getPreferences(activity).edit().putInt("searchhis_count", 0).commit();
    }

    /**
     * 新增搜尋歷史
     *
     * @param searchStr 搜尋字串
     */
    public static boolean addSearchHistory(Context activity, String searchStr) {
        SharedPreferences prefs = getPreferences(activity);

        // The counter is kept under a plain key and is never wrapped; only its remainder mod 9
        // picks a slot.
        int cnt = prefs.getInt("searchhis_count", 0);

        // 以計數對9取餘數循環使用儲存位置
        boolean result = prefs.edit().putString("searchhis_" + (cnt % 9), searchStr).commit();
        // The counter is written asynchronously with apply after the string commit, and the
        // method's return value does not reflect whether this write succeeded.
        prefs.edit().putInt("searchhis_count", cnt + 1).apply();

        return result;
    }

    /**
     * 判斷是否為現職員工
     */
    public static boolean isActiveEmployee(Context activity) {
        return getBoolPref(activity, "isActiveEmployee", false);
    }

    /**
     * 會員等級判斷
     */
    public static boolean isRebateEmployee(Context activity) {
        return getBoolPref(activity, "isRebateEmployee", false);
    }

    /**
     * 判斷是否為金卡會員
     */
    public static boolean isGoldenMember(Context activity) {
        return getBoolPref(activity, "isGoldenMember", false);
    }

    /**
     * 會員能夠回饋點數的範圍
     */
    public static String getMemberRebate(Context activity) {
        return getEncryptedString(activity, "memberRebate", "");
    }

    /**
     * 取得搜尋歷史紀錄, 重複的紀錄只保留一筆
     *
     * @return 搜尋紀錄
     */
    public static ArrayList<String> getSearchHistory(Context activity) {
        // The raw count keeps growing, while writes use only slots 0 to 8, so the loop reads at
        // most those nine slots.
        SharedPreferences prefs = getPreferences(activity);
        int cnt = prefs.getInt("searchhis_count", 0);

        ArrayList<String> histories = new ArrayList<>();
        // Slots are read in slot order, not by recency. With cnt at 11, slots 0 and 1 hold the
        // tenth and eleventh searches and come first. Duplicates keep their first position.
        for (int i = 0; i < Math.min(cnt, 9); i++) {
            String searchStr = prefs.getString("searchhis_" + i, "");
            if (!histories.contains(searchStr)) {
                histories.add(searchStr);
            }
        }

        return histories;
    }

    /**
     * 將一個商品id加入搜尋區塊的清單中
     *
     * @param skuid 商品skuid
     * @return 成功與否
     */
    public static boolean addSearchBlock(Context activity, String skuid) {
        SharedPreferences prefs = getPreferences(activity);

        // The current list is read first so that an id already present is rejected; in that case
        // nothing is written, the counter is unchanged and false is returned.
        ArrayList<String> contents = SessionPrefs.getSearchBlocks(activity);
        boolean result = false;
        if (!contents.contains(skuid)) {
            int cnt = prefs.getInt("search_block_count", 0);

            // Uses the same ring of nine slots as search history, with its own counter. Uniqueness
            // is checked only against the nine readable slots, so an id that has been overwritten
            // can be added again.
            result = prefs.edit().putString("search_block_" + (cnt % 9), skuid).commit();
            prefs.edit().putInt("search_block_count", cnt + 1).apply();
        }

        return result;
    }

    /**
     * 取得搜尋區塊的商品清單
     *
     * @return 商品清單
     */
    public static ArrayList<String> getSearchBlocks(Context activity) {
        SharedPreferences prefs = getPreferences(activity);
        // Mirrors getSearchHistory: it reads at most nine slots in slot order and drops repeated
        // ids.
        int cnt = prefs.getInt("search_block_count", 0);

        ArrayList<String> histories = new ArrayList<>();
        for (int i = 0; i < Math.min(cnt, 9); i++) {
            String searchStr = prefs.getString("search_block_" + i, "");
            if (!histories.contains(searchStr)) {
                histories.add(searchStr);
            }
        }

        return histories;
    }

    /**
     * 取得搜尋首頁要顯示的商品清單的timestamp
     *
     * @return Timestamp
     */
    public static long getSearchHomeTime(Context activity) {
        SharedPreferences prefs = getPreferences(activity);

        // Returns 0 when no time has been stored; the key is plain, not encrypted.
        return prefs.getLong("search_home_time", 0);
    }

    /**
     * 設定搜尋首頁要顯示的商品清單的timestamp
     */
    public static void setSearchHomeTime(Context activity, long value) {
        SharedPreferences prefs = getPreferences(activity);
        prefs.edit().putLong("search_home_time", value).apply();
    }

    /**
     * 取得cookie的名稱及其值
     *
     * @return ArrayList<String> 內每一筆為 cookiename=cookievalue
     */
    public static ArrayList<String> getCookies(Context activity) {
        return getCookieList(activity, false);
    }

    /**
     * 取得cookie清單, 會去掉公司cookie
     *
     * @return ArrayList<String> 內每一筆為 cookiename=cookievalue
     */
    private static ArrayList<String> getCookieList(Context activity, boolean old) {
        // The pair count sits under an encrypted key, and pairs occupy slots 0 to pairNum-1 as
        // "cookiesname"+i and "cookiesvalue"+i.
        int pairNum = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);

        // Names listed in the company_cookie string-array resource are left out of the result,
        // compared by exact string equality.
        List<String> cList = Arrays.asList(activity.getResources().getStringArray(R.array.company_cookie));
        ArrayList<String> cookiePairs = new ArrayList<String>();
        for (int i = 0; i < pairNum; i++) {
            String cookieName = SessionPrefs.getDecryptedString(activity, "cookiesname" + i, "", old);

            if (cList.contains(cookieName)) {
                continue;
            }

            String cookieValue = SessionPrefs.getDecryptedString(activity, "cookiesvalue" + i, "", old);
            // Name and value are joined with "=" exactly as stored, with no escaping.
            cookiePairs.add(cookieName + "=" + cookieValue);
        }

        return cookiePairs;
    }

    /**
     * 取得目前的cookie清單的字串, 會去掉公司相關cookie
     *
     * @return cookie清單的字串
     */
    public static String getCookieString(Context activity) {
        return buildCookieString(activity, false);
    }

    private static String buildCookieString(Context activity, boolean old) {
        // Same filtering as getCookieList, but joined into one header-style string. Pairs a=1 and
        // b=2 give "a=1; b=2; " with a trailing separator, and no pairs give "".
        int pairNum = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);

        List<String> cList = Arrays.asList(activity.getResources().getStringArray(R.array.company_cookie));
        StringBuilder cookiePairs = new StringBuilder();
        for (int i = 0; i < pairNum; i++) {
            String cookieName = SessionPrefs.getDecryptedString(activity, "cookiesname" + i, "", old);

            if (cList.contains(cookieName)) {
                continue;
            }

            String cookieValue = SessionPrefs.getDecryptedString(activity, "cookiesvalue" + i, "", old);
            cookiePairs.append(cookieName).append("=").append(cookieValue).append("; ");
        }

        return cookiePairs.toString();
    }

    /**
     * 僅更新JSESSIONID的值, 沒有時新增一筆
     *
     * @param value JSESSIONID的值
     * @return 是否已存在JSESSIONID
     */
    public static boolean setJsessionId(Context activity, String value) {
        int pairNum = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);
        boolean replaced = false;
        // The loop does not stop at the first match, so every slot named JSESSIONID receives the
        // new value.
        for (int i = 0; i < pairNum; i++) {
            String cookieName = SessionPrefs.getDecryptedString(activity, "cookiesname" + i, "", false);

            if (!cookieName.equals("JSESSIONID")) {
                continue;
            } else {
                // The value is encrypted by setStringPref under the current flag, the same way the
                // other pairs are read back.
                SessionPrefs.setStringPref(activity, "cookiesvalue" + i, value);
                replaced = true;
            }
        }
        if (replaced == false) {
            // Appends at the index equal to the old count and raises the count first. Example: a
            // count of 3 puts the pair in slot 3 and leaves the count at 4.
            int serialNo = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);
            SessionPrefs.setIntPref(activity, "cookiesValuePairNum", serialNo + 1);
            SessionPrefs.setStringPref(activity, "cookiesname" + serialNo, "JSESSIONID");
            SessionPrefs.setStringPref(activity, "cookiesvalue" + serialNo, value);
        }
        // True when at least one existing slot was updated, false when a new pair was appended.
        return replaced;
    }

    /**
     * 取得暫存的token
     *
     * @return token字串
     */
    public static String getToken(Context activity) {
        return getEncryptedString(activity, "token", "");
    }

    /**
     * 取得FEEC-B2C-TICKET值
     *
     * @return B2C Ticket值
     */
    public static String getB2cTicket(Context activity) {
        // Returns null when no stored pair has this name.
        return findCookieValue(activity, "FEEC-B2C-TICKET", false);
    }

    public static String getEnKey(Context activity){
        return findCookieValue(activity,"APP-ENKEY",false);
    }

    public static String getAppAccessToken(Context activity){
        return findCookieValue(activity,"APP-ACCESSTOKEN",false);
    }

    public static String getB2cUid(Context activity){
        return findCookieValue(activity,"FEEC-B2C-UID",false);
    }


    public static boolean hasOrganization(Context activity){
        // True whenever a slot with this name exists, even one holding an empty value.
        return findCookieValue(activity,"ORGANIZATION",false) != null;
    }

    public static String getCompanyIdNo(Context activity){
        return findCookieValue(activity,"COMPANYIDNO",false);
    }

    public static String getCompanyName(Context activity){
        return findCookieValue(activity,"COMPANYNAME",false);
    }

    public static String getInvoiceTel(Context activity){
        return findCookieValue(activity,"INVOICETEL",false);
    }

    public static String getInvoiceAddress(Context activity){
        return findCookieValue(activity,"INVOADDRESS",false);
    }

    public static String getInvoiceAddressCity(Context activity){
        return findCookieValue(activity,"INVOADDRESSCITY",false);
    }

    public static String getInvoiceRegion(Context activity){
        return findCookieValue(activity,"INVOICEREGIN",false);
    }

    /**
     * Scans the pairs linearly and returns the first matching slot's value. Company cookies are
     * not filtered here. null means no slot has the name, while "" means a slot exists with an
     * empty value.
     */
    private static String findCookieValue(Context activity, String name, boolean old) {
        int pairNum = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);
        for (int i = 0; i < pairNum; i++) {
            String cookieName = SessionPrefs.getDecryptedString(activity,
                    "cookiesname" + i, "", old);
            if (cookieName.equals(name)) {
                return SessionPrefs.getDecryptedString(activity, "cookiesvalue" + i, "", old);
            }
        }

        return null;
    }

    public static String getMemberId(Context activity) {
        return findCookieValue(activity, "MEMBER_ID", false);
    }

    public static void clearNonCompanyCookies(Context activity) {
        int pairNum = SessionPrefs.getIntPref(activity, "cookiesValuePairNum", 0);

        // 紀錄公司相關的cookie名稱，將他留下
        List<String> cList = Arrays.asList(activity.getResources().getStringArray(R.array.company_cookie));
        for (int i = 0; i < pairNum; i++) {
            String cookieName = SessionPrefs.getDecryptedString(activity, "cookiesname" + i, "", false);

            if (cList.contains(cookieName)) {
                continue;
            }

            // A null value makes encryptString store "" without encryption, and getDecryptedString
            // returns it unchanged. The pair count is not lowered, so readers still visit these
            // slots and read an empty name and value.
            SessionPrefs.setStringPref(activity, "cookiesname" + i, null);
            SessionPrefs.setStringPref(activity, "cookiesvalue" + i, null);
        }
    }

    public static boolean isLoggedIn(Context activity) {
        // Same lookup as getBoolPref(activity, "isLogin", false): only the key is encrypted and
        // the boolean is stored plain.
        String key = encryptKey(activity, "isLogin");
        return getPreferences(activity).getBoolean(key, false);
    }

    public static void setUuid(Context activity, String uuid) {
        // The value is encrypted by setStringPref and read back through getUuid.
        setStringPref(activity, "uuid", uuid);
    }

    public static String getUuid(Context activity) {
        return getEncryptedString(activity, "uuid", "");
    }

    /**
     * 取得加密儲存的SharedPref字串, 回傳解密後的值.
     *
     * @param activity     Activity本體
     * @param key          需要取得的值的key值
     * @param defaultValue 預設值
     * @return 此key在儲存前, 原始的資料
     */
    public static String getEncryptedString(Context activity, String key, String defaultValue) throws ClassCastException {
        // Returns the decrypted plain text despite the method's name; decryption runs with old set
        // to false.
        return getDecryptedString(activity, key, defaultValue, false);
    }

    public static String getDecryptedString(Context activity, String key, String defaultValue, boolean old) {
        SharedPreferences prefs = getPreferences(activity);
        // The key must be encrypted exactly as the writer did it, so the result depends on
        // isEncryptionEnabled at call time.
        key = encryptKey(activity, key);

        String value = prefs.getString(key, defaultValue);
        // defaultValue must not be null, since equals is called on it. A missing entry, or a
        // stored value equal to the default, is returned without decryption. If decryption fails,
        // decryptString hands back the stored Base64 text.
        if (!defaultValue.equals(value)) {
            value = decryptString(activity, value, old);
        }

        return value;
    }

    /**
     * 取得shared preference的值, key值有加密
     *
     * @param activity     UI主體
     * @param key          識別設定參數用的key值
     * @param defaultValue 預設值
     * @return 設定參數數值
     */
    public static long getLongPref(Context activity, String key, long defaultValue) {
        // Only the key is encrypted; the number is stored as a plain long, which pairs this getter
        // with setLongPref.
        key = encryptKey(activity, key);
        return getPreferences(activity).getLong(key, defaultValue);
    }

    /**
     * 取得shared preference的值, key值有加密
     *
     * @param activity     UI主體
     * @param key          識別設定參數用的key值
     * @param defaultValue 預設值
     * @return 設定參數數值
     */
    public static boolean getBoolPref(Context activity, String key, boolean defaultValue) {
        key = encryptKey(activity, key);
        // Pairs with setBoolPref; the boolean itself is stored unencrypted.
        return getPreferences(activity).getBoolean(key, defaultValue);
    }

    /**
     * 取得shared preference的值, key值有加密
     *
     * @param activity     UI主體
     * @param key          識別設定參數用的key值
     * @param defaultValue 預設值
     * @return 設定參數數值
     */
    public static int getIntPref(Context activity, String key, int defaultValue) {
        key = encryptKey(activity, key);
        // Pairs with setIntPref. If the same encrypted key holds a value of another type,
        // SharedPreferences throws ClassCastException here.
        return getPreferences(activity).getInt(key, defaultValue);
    }

    /**
     * 儲存無加密機制的shared preference的值，用於儲存數值
     *
     * @param activity UI主體
     * @param key      儲存設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setRawInt(Context activity, String key, int value) {
        SharedPreferences prefs = getPreferences(activity);
        // The key is stored exactly as given. commit writes synchronously and reports whether the
        // write succeeded.
        return prefs.edit().putInt(key, value).commit();
    }

    /**
     * 取得無加密機制的shared preference的值, 目前用在版本更新提示
     *
     * @param activity UI主體
     * @param key      要取出的變數key值
     * @return 數值
     */
    public static int getRawInt(Context activity, String key) {
        // The default is fixed at 0, so a missing entry cannot be told apart from a stored 0.
        return getPreferences(activity).getInt(key, 0);
    }

    /**
     * 儲存無加密機制的shared preference的值，用於儲存字串的資料，不對字串加密
     *
     * @param activity UI主體
     * @param key      儲存設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setRawString(Context activity, String key, String value) {
        SharedPreferences prefs = getPreferences(activity);
        // Neither the key nor the value is encrypted, so getRawString reads the entry back with
        // the same literal key.
        return prefs.edit().putString(key, value).commit();
    }

    /**
     * 取得無加密機制的shared preference的值，這是用來取得字串的資料
     *
     * @param activity UI主體
     * @param key      要取出的變數key值
     * @return 數值
     */
    public static String getRawString(Context activity, String key, String defValue) {
        return getPreferences(activity).getString(key, defValue);
    }

    /**
     * 用目前的加密設定進行key值的加密
     */
    private static String encryptKey(Context activity, String key) {
        // The local named old actually holds the encryption flag and is passed as useNew, so the
        // flag picks the seed. CryptoUtil's old argument is always false for keys.
        boolean old = isEncryptionEnabled(activity);
        return encryptValue(activity, key, false, old);
    }

    /**
     * 取得目前的加密設定, 用這個值來選擇金鑰
     */
    public static boolean isEncryptionEnabled(Context activity) {
        // When the flag has never been stored, the default of true selects the instance-id seed.
        return AppUtil.getBooleanPref(activity, "com.calroro.mobileapp.thisVer", true);
    }

    /**
     * 設定加密產生的作法, 之後的儲存動作會用這個來儲存, 而解密則是以getCryptoKey取出的資料來解碼
     */
    public static void setEncryptionEnabled(Context activity, boolean value) {
        // The flag picks the seed for key encryption, so after a change lookups build keys from
        // the other seed than the one existing entries were written with.
        AppUtil.putBooleanPref(activity, "com.calroro.mobileapp.thisVer", value);
    }

    /**
     * 儲存目前應用程式有新版本可以升級
     *
     * @param activity UI主體
     * @param value    要記錄的版本名稱
     */
    public static void setUpgradeVersionName(Context activity, String value) {
        setRawString(activity, "upgradeVersionName", value);
    }

    /**
     * 目前應用程式提示有新版本
     *
     * @param activity UI主體
     * @return 版本名稱
     */
    public static String getUpgradeVersionName(Context activity) {
        return getRawString(activity, "upgradeVersionName", "");
    }

    /**
     * 儲存目前應用程式有新版本可以升級
     *
     * @param activity UI主體
     * @param value    要記錄的版本號
     */
    public static void setUpgradeVersionCode(Context activity, int value) {
        setRawInt(activity, "upgradeVersionCode", value);
    }

    /**
     * 目前應用程式提示有新版本
     *
     * @param activity UI主體
     * @return 版本號
     */
    public static int getUpgradeVersionCode(Context activity) {
        return getRawInt(activity, "upgradeVersionCode");
    }

    private static String encryptValue(Context activity, String value, boolean old, boolean useNew) {
        try {
            byte[] bvalue = value.getBytes(utf8Charset);
            // The raw seed bytes from buildCryptoKey are passed directly to CryptoUtil as key
            // material.
            byte[] aesKey = buildCryptoKey(activity, useNew);
            byte[] result = CryptoUtil.encrypt(aesKey, bvalue, old);
            value = Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception ex) {
            // On any failure the exception is recorded and the input string is returned unchanged,
            // so the entry is stored under the readable key name.
            App.recordContextException(activity, ex);
        }

        return value;
    }

    /**
     * 將指定的值儲存到加密的Preference中 (新增或更換)
     *
     * @param activity 目前主體
     * @param key      設定參數的key值
     * @param value    要設定的值
     * @return 記錄是否成功
     */
    public static boolean putEncryptedString(Context activity, String key, String value) {
        boolean oldEncrypt = false;
        boolean newEncrypt = true;
        // Always uses the instance-id seed, whatever the flag says, so getEncryptedString finds
        // this entry only while isEncryptionEnabled returns true.
        key = encryptValue(activity, key, oldEncrypt, newEncrypt);
        value = encryptString(activity, value, oldEncrypt, newEncrypt);
        // The log line contains the encrypted key and the encrypted value.
        App.logInfo("TEST", "儲存新資料, [" + key + "]=[" + value + "]");
        return getPreferences(activity).edit().putString(key, value).commit();
    }

    public static boolean putEncryptedBoolean(Context activity, String key, boolean value) {
        boolean oldEncrypt = false;
        boolean newEncrypt = true;
        // Only the key is encrypted, again always with the instance-id seed; the boolean is stored
        // plain.
        key = encryptValue(activity, key, oldEncrypt, newEncrypt);
        App.logInfo("TEST", "儲存新資料, [" + key + "]=[" + value + "]");
        return getPreferences(activity).edit().putBoolean(key, value).commit();
    }

    public static boolean putEncryptedInt(Context activity, String key, int value) {
        boolean oldEncrypt = false;
        boolean newEncrypt = true;
        key = encryptValue(activity, key, oldEncrypt, newEncrypt);
        App.logInfo("TEST", "儲存新資料, [" + key + "]=[" + value + "]");
        return getPreferences(activity).edit().putInt(key, value).commit();
    }

    public static boolean putEncryptedFloat(Context activity, String key, Float value) {
        boolean oldEncrypt = false;
        boolean newEncrypt = true;
        key = encryptValue(activity, key, oldEncrypt, newEncrypt);
        App.logInfo("TEST", "儲存新資料, [" + key + "]=[" + value + "]");
        // putFloat takes a primitive, so a null Float fails with NullPointerException when it is
        // unboxed.
        return getPreferences(activity).edit().putFloat(key, value).commit();
    }

    /**
     * 儲存shared preference的值, key值有加密
     *
     * @param activity UI主體
     * @param key      識別設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setIntPref(Context activity, String key, int value) {
        key = encryptKey(activity, key);
        return getPreferences(activity).edit().putInt(key, value).commit();
    }

    /**
     * 儲存shared preference的值, key值有加密
     *
     * @param activity UI主體
     * @param key      識別設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setLongPref(Context activity, String key, long value) {
        key = encryptKey(activity, key);
        return getPreferences(activity).edit().putLong(key, value).commit();
    }

    /**
     * 儲存shared preference的值, key值與值都有加密
     *
     * @param activity UI主體
     * @param key      識別設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setStringPref(Context activity, String key, String value) {
        // 取得目前要用來加密的設定
        boolean oldEncrypt = false;
        // The value seed follows the flag, matching encryptKey. decryptString takes its key from
        // getCryptoKey, so the flag must be unchanged for the value to read back.
        boolean newEncrypt = isEncryptionEnabled(activity);

        key = encryptKey(activity, key);
        value = encryptString(activity, value, oldEncrypt, newEncrypt);

        return getPreferences(activity).edit().putString(key, value).commit();
    }

    /**
     * 儲存shared preference的值, key值有加密
     *
     * @param activity UI主體
     * @param key      識別設定參數用的key值
     * @param value    要記錄的值
     * @return 設定是否成功
     */
    public static boolean setBoolPref(Context activity, String key, boolean value) {
        key = encryptKey(activity, key);

        // Only the key is encrypted; the boolean is stored as is.
        return getPreferences(activity).edit().putBoolean(key, value).commit();
    }

    /**
     * 回傳目前加密設定所使用的金鑰
     *
     * @param context Activity主體
     * @return 目前加解密所需的金鑰
     */
    public static byte[] getCryptoKey(Context context) throws UnsupportedEncodingException {
        // decryptString uses this to choose the key, so the stored flag alone decides which seed
        // decryption uses.
        return buildCryptoKey(context, isEncryptionEnabled(context));
    }

    public static byte[] buildCryptoKey(Context context, boolean useNew) throws UnsupportedEncodingException {
        String seed = "";
        if (useNew) {
            // The instance id provided by AppUtil serves as the seed.
            seed = AppUtil.getInstanceId(context);
        } else {
            long firstInstallTime = 0;
            try {
                // If the package lookup fails, firstInstallTime stays 0 and the seed ends in "0".
                firstInstallTime = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16384)
                        .firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String brd = Build.FINGERPRINT;
            seed = firstInstallTime + "";
            // The fingerprint comes first and the install time in milliseconds second, giving
            // fingerprint text followed by digits.
            seed = brd + seed;
        }

        // The seed is returned as UTF-8 bytes without hashing, so the key length follows the
        // length of the seed text.
        return seed.getBytes(utf8Charset);
    }

    public static String encryptString(Context context, String value, boolean old, boolean useNew) {
        // null is stored as "" without encryption, which readers with a "" default return
        // directly. An empty non-null string is still encrypted.
        if (value == null) {
            value = "";
        } else {
            try {
                byte[] data = value.getBytes(utf8Charset);
                byte[] aesKey = buildCryptoKey(context, useNew);
                byte[] aes = CryptoUtil.encrypt(aesKey, data, old);
                value = Base64.encodeToString(aes, Base64.NO_WRAP);
            } catch (Exception ex) {
                // If encryption fails, the plain value is returned and is then stored as is.
                App.recordContextException(context, ex);
            }
        }

        return value;
    }

    public static String decryptString(Context context, String value, boolean old) {
        try {
            // The key always comes from the current flag through getCryptoKey; the old argument
            // only reaches CryptoUtil.decrypt.
            byte[] aesKey = getCryptoKey(context);
            byte[] valueBuf = Base64.decode(value, Base64.NO_WRAP);
            byte[] source = CryptoUtil.decrypt(aesKey, valueBuf, old);
            value = new String(source, utf8Charset);
        } catch (Exception ex) {
            // On failure the input, usually the stored Base64 text, is returned unchanged instead
            // of plain text.
            App.recordContextException(context, ex);
        }

        return value;
    }

    /**
     * 透過AppUtil將字串編碼
     *
     * @param value 原始字串
     * @return 編碼後的字串
     */
    public static String encodeValue(String value) {
        return AppUtil.md5Hex(value);
    }

    public static String resolveUrl(String url) throws InvalidParameterException {
        if (url == null) {
            throw new InvalidParameterException("url=null");
        }

        if (!url.matches("http[s]*://.+")) {
            if (url.matches("/.+")) {
                url = ApiConfig.apiBaseUrl + url;
            } else {
                url = ApiConfig.apiBaseUrl + "/" + url;
            }
        }

        return url;
    }

    /**
     * 記錄結帳使用的hostname
     *
     * @param activity UI主體
     * @param hostname 網域名稱
     * @return 設定是否成功
     */
    public static boolean setCheckoutHostname(Context activity, String hostname) {
        // The key is plain and the hostname is stored without encryption.
        return getPreferences(activity).edit().putString("CheckoutHostname", hostname).commit();
    }

    /**
     * 取得結帳使用的hostname
     *
     * @param activity UI主體
     * @return 網域名稱
     */
    public static String getCheckoutHostname(Context activity) {
        return getPreferences(activity).getString("CheckoutHostname", "");
    }

    /**
     * 記錄會員能夠回饋點數的範圍
     *
     * @param activity UI主體
     * @param value    會員能夠回饋點數的範圍
     */
    public static void setMemberRebate(Context activity, String value) {
        setStringPref(activity, "memberRebate", value);
    }

    /**
     * 清除會員能夠回饋點數的範圍資訊
     *
     * @param activity UI主體
     */
    public static void clearMemberRebate(Context activity) {
        // Clearing stores an encrypted empty string instead of removing the entry, so
        // getMemberRebate decrypts it back to "".
        setStringPref(activity, "memberRebate", "");
    }

    /**
     * 設定為金卡會員
     *
     * @param activity UI主體
     */
    public static void enableGoldenMember(Context activity) {
        // Written with an encrypted key and a plain boolean; isGoldenMember reads it back under
        // the same flag.
        setBoolPref(activity, "isGoldenMember", true);
    }

    /**
     * 清除金卡會員資訊
     *
     * @param activity UI主體
     */
    public static void disableGoldenMember(Context activity) {
        setBoolPref(activity, "isGoldenMember", false);
    }

    /**
     * 記錄目前會員狀態為現職
     *
     * @param activity UI主體
     */
    public static void enableActiveEmployee(Context activity) {
        setBoolPref(activity, "isActiveEmployee", true);
    }

    /**
     * 清除現職員工資訊
     *
     * @param activity UI主體
     */
    public static void disableActiveEmployee(Context activity) {
        setBoolPref(activity, "isActiveEmployee", false);
    }

    /**
     * 記錄目前會員狀態為回饋員工
     *
     * @param activity UI主體
     */
    public static void enableRebateEmployee(Context activity) {
        setBoolPref(activity, "isRebateEmployee", true);
    }

    /**
     * 清除回饋員工資訊
     *
     * @param activity UI主體
     */
    public static void disableRebateEmployee(Context activity) {
        setBoolPref(activity, "isRebateEmployee", false);
    }

    /**
     * 設定目前會員狀態
     *
     * @param activity UI主體
     * @param value    狀態
     */
    public static void setMemberStatus(Context activity, int value) {
        // Only the key is encrypted; getMemberStatus returns 0 when nothing is stored.
        setIntPref(activity, "memberStatus", value);
    }

    /**
     * 清除目前會員狀態
     *
     * @param activity UI主體
     */
    public static void clearMemberStatus(Context activity) {
        // Clearing writes 0, the same value getMemberStatus returns for a missing entry.
        setIntPref(activity, "memberStatus", 0);
    }

    /**
     * 設定目前使用的註冊的username
     *
     * @param activity UI主體
     * @param value    username
     */
    public static void setUsername(Context activity, String value) {
        setStringPref(activity, "calroRo_username", value);
    }

    /**
     * 清除註冊的username
     *
     * @param activity UI主體
     */
    public static void clearUsername(Context activity) {
        // Stores an encrypted "" rather than removing the entry, unlike clearToken, which deletes
        // its entry.
        setStringPref(activity, "calroRo_username", "");
    }

    /**
     * 設定目前使用的註冊的公司名稱
     *
     * @param activity UI主體
     * @param value    公司名稱
     */
    public static void setUserCompany(Context activity, String value) {
        setStringPref(activity, "calroRo_userCompany", value);
    }

    /**
     * 清除註冊的公司名稱
     *
     * @param activity UI主體
     */
    public static void clearUserCompany(Context activity) {
        setStringPref(activity, "calroRo_userCompany", "");
    }

    /**
     * 記錄token值
     *
     * @param value token字串
     */
    public static void setToken(Context activity, String value) {
        setStringPref(activity, "token", value);
    }

    /**
     * 清除token值
     */
    public static void clearToken(Context activity) {
        // Removes the entry, so getToken then returns its "" default.
        removePref(activity, "token");
    }

    /**
     * 記錄會員中心的access token
     *
     * @param value access token
     */
    public static void setMemberCenterAccessToken(Context activity, String value) {
        setStringPref(activity, "member_center_access_token", value);
    }

    /**
     * 清除會員中心的access token
     */
    public static void clearMemberCenterAccessToken(Context activity) {
        removePref(activity, "member_center_access_token");
    }

    /**
     * 記錄Sdp用的access token
     *
     * @param value access token
     */
    public static void setSdpAccessToken(Context activity, String value) {
        setStringPref(activity, "sdpAccessToken", value);
    }

    /**
     * 清除Sdp用的access token
     */
    public static void clearSdpAccessToken(Context activity) {
        removePref(activity, "sdpAccessToken");
    }

    /**
     * 儲存fridayUid
     *
     * @param value fridayUid
     */
    public static void setFridayUid(Context activity, String value) {
        setStringPref(activity, "fridayUid", value);
    }

    /**
     * 清除fridayUid
     */
    public static void clearFridayUid(Context activity) {
        removePref(activity, "fridayUid");
    }

    public static String getSdpAccessToken(Context activity) {
        return getEncryptedString(activity, "sdpAccessToken", "");
    }

    public static String getUsername(Context activity) {
        return getEncryptedString(activity, "calroRo_username", "");
    }

    public static String getUserCompany(Context activity) {
        return getEncryptedString(activity, "calroRo_userCompany", "");
    }

    public static String getFridayUid(Context activity) {
        return getEncryptedString(activity, "fridayUid", "");
    }

    public static int getMemberStatus(Context activity) {
        return getIntPref(activity, "memberStatus", 0);
    }

    public static void markFirstLaunchDone(Context activity) {
        // The write happens only while the flag still reads true, so repeated calls do not rewrite
        // it.
        if (isFirstLaunch(activity)) {
            setBoolPref(activity, "firstLaunch", false);
        }
    }

    public static boolean isFirstLaunch(Context activity) {
        return getBoolPref(activity, "firstLaunch", true);
    }

    public static void resetIntroShown(Context activity) {
        setBoolPref(activity, "hasShowIntro", false);
    }

    public static boolean hasShowIntro(Context activity) {
        // Defaults to true, so the intro counts as shown unless resetIntroShown has stored false.
        return getBoolPref(activity, "hasShowIntro", true);
    }

    public static void setTrackingDisabled(boolean isDisalbed) {
        // The stored flag is the inverse of the argument and is not persisted.
        trackingEnabled = !isDisalbed;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * 刪除指定的變數, key值有加密
     */
    private static void removePref(Context activity, String key) {
        // The key must be encrypted under the same flag used when the entry was written, or
        // nothing matching is removed.
        key = encryptKey(activity, key);
        SharedPreferences.Editor prefs = getPreferences(activity).edit();
        prefs.remove(key);
        // apply updates the in-memory store at once and writes to disk asynchronously, without
        // reporting success.
        prefs.apply();
    }
}
