/*
 * Stores app preferences in the shared preferences from CommonUtils.getPrefs. Every key name is
 * run through CryptoUtil.encrypt and Base64, and string values are encrypted the same way. Long,
 * int and boolean values are stored as plain numbers and flags under the encrypted key. The key
 * material comes from buildEncryptionKey, which uses the instance id because isEncryptionEnabled
 * returns true, so the same material serves both key names and values. Typed accessors built on
 * these primitives handle tokens, ids, launch times, cookies, JSON member and site data, and
 * collection and notification counters; many of them read App.appContext, so they need
 * App.onCreate to have run.
 */
package com.fe.calroro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.fe.calroro.helper.TokenHelper;
import com.fe.calroro.model.BSite;
import com.fe.calroro.model.MemberInfoDetail;
import com.fe.calroro.util.CommonUtils;
import com.fe.calroro.util.CryptoUtil;
import com.fe.calroro.util.DateUtil;
import com.calroro.mobileapp.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public abstract class EncryptedPrefs {

    public static String charsetName = StandardCharsets.UTF_8.name();
    public static Charset charset = StandardCharsets.UTF_8;
    /**
     * Shared Gson instance used by the tracking page id methods; the other JSON methods create
     * their own.
     */
    private static Gson gson = new Gson();

    public static boolean pendingValue;

    public static String cachedValue;


    public static boolean isEncryptionEnabled(Context context)
    {
        return true;
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, and the same flags are used for both encoding and
     * decoding.
     */
    public static int getBase64Flags() {
        return Base64.NO_WRAP;
    }

    public static String getStringPref(Context context, String key, String defaultValue)
    {
        return getStringPref(context, key, defaultValue, false);
    }
    public static String getStringPref(Context context, String key, String defaultValue, boolean decrypt)
    {
        String encryptedKey = encryptKey(context, key);
        String encryptedValue = getPrefs(context).getString(encryptedKey, defaultValue);

        // When nothing is stored, getString returns the default, which comes back without
        // decrypting; a stored value equal to the default is returned the same way. Any other
        // value goes to decryptValue, with the decrypt flag passed on as its hmac argument.
        return defaultValue.equals(encryptedValue) ? defaultValue : decryptValue(context, encryptedValue, decrypt);
    }

    public static byte[] getKeyBytes(Context context)
    {
        return buildEncryptionKey(context, isEncryptionEnabled(context));
    }

    public static byte[] buildEncryptionKey(Context context, boolean hmac)
    {
        // firstInstallTime stays 0 if the package lookup fails, so the key material then ends in
        // 0.
        long firstInstallTime = 0L;

        String key;

        // With hmac true the key material is the instance id; otherwise it is the build
        // fingerprint with the first install time in milliseconds appended.
        if(hmac)
        {
            key = CommonUtils.getInstanceId(context);
        }
        else
        {
            PackageManager packageManager = context.getPackageManager();

            try {
                PackageInfo packageInfo =packageManager.getPackageInfo(context.getPackageName(), 16384);
                firstInstallTime = packageInfo.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            key = Build.FINGERPRINT + firstInstallTime;
        }

        return key.getBytes(charset);
    }

    public static String decryptValue(Context context, String encryptedValue, boolean hmac)
    {
        try
        {
            // Decodes the Base64 with the shared flags, then decrypts using the instance-id key
            // material; the boolean passed to CryptoUtil.decrypt is the caller's flag, which is
            // false for the plain getStringPref overload.
            byte[] encryptedBytes = CryptoUtil.decrypt(getKeyBytes(context), Base64.decode(encryptedValue, getBase64Flags()), hmac);
            return new String(encryptedBytes, charset);
        }
        catch (Exception e)
        {
            App.recordContextException(context, e);
        }

        // On any failure the exception is recorded and the stored text is returned unchanged, so a
        // read never throws but can yield the encrypted text.
        return encryptedValue;
    }

    public static boolean putStringPref(Context context, String key, String value)
    {
        final boolean hmac = isEncryptionEnabled(context);

        String encryptedKey = encryptKey(context, key);
        // The value is encrypted with decrypt false and hmac true, matching what getStringPref
        // reads back by default; a null value is stored as an empty string.
        String encryptedValue = encryptValueBase64(context, value, false, hmac);

        return getPrefs(context).edit().putString(encryptedKey, encryptedValue).commit();
    }


    /**
     * Long, int and boolean values are stored unencrypted under the encrypted key, so they must be
     * read with the matching getLongPref, getIntPref or getBoolPref.
     */
    public static boolean putLongPref(Context context, String key, long value)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).edit().putLong(encryptedKey, value).commit();
    }
    public static boolean putIntPref(Context context, String key, int value)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).edit().putInt(encryptedKey, value).commit();
    }

    public static boolean putBooleanPref(Context context, String key, boolean value)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).edit().putBoolean(encryptedKey, value).commit();
    }


    public static boolean getBoolPref(Context context,String key, boolean defaultValue)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).getBoolean(encryptedKey, defaultValue);
    }

    public static long getLongPref(Context context, String key, long defaultValue)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).getLong(encryptedKey, defaultValue);
    }

    public static int getIntPref(Context context, String key, int defaultValue)
    {
        String encryptedKey = encryptKey(context, key);

        return getPrefs(context).getInt(encryptedKey, defaultValue);
    }

    /**
     * Lookups depend on CryptoUtil.encrypt giving the same output for the same key material and
     * input. Otherwise a stored entry could not be found again, and a changed instance id hides
     * every existing entry.
     */
    public static String encryptKey(Context context, String key)
    {
        // Passes decrypt as false and hmac as isEncryptionEnabled, so every key name is derived
        // with the instance-id material.
        return encryptWithKey(context, key, false, isEncryptionEnabled(context));
    }

    private static void removePref(Context context, String key)
    {
        String encryptedKey = encryptKey(context, key);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove(encryptedKey);
        // apply writes in the background, unlike the commit calls in the put methods, so this
        // returns before the removal reaches disk.
        editor.apply();
    }

    /**
     * Token
     */

    public static String getToken(Context context) {

        // A token from TokenHelper takes priority; the legacy encrypted pref is read only when
        // TokenHelper returns an empty value.
        String token = TokenHelper.getToken(context);
        if(!TextUtils.isEmpty(token)){
            return token;
        }

        // Migrate the legacy token pref
        String oldToken = getStringPref(context, "token","");
        if (!TextUtils.isEmpty(oldToken)) {
            boolean saved = TokenHelper.saveToken(context, oldToken);
            // The legacy entry is removed whether or not the save succeeded, and the old token is
            // returned only when it was saved.
            removePref(context, "token");
            if (saved) {
                return oldToken;
            }
        }

        return "";
    }

    public static void setAuthToken(Context context, String token) {
        TokenHelper.saveToken(context, token);
    }

    public static void clearToken(Context context) {
        // Both the TokenHelper token and the legacy pref are cleared, so a later getToken finds
        // nothing to migrate.
        TokenHelper.clear(context);

        //Clear legacy token
        removePref(context, "token");
    }

    public static String getAuthToken(Context context) {
        return getToken(context);
    }


    public static int getIntPrefOrZero(Context context, String key) {
        // Reads the plain key name, not the encrypted one used by getIntPref, so it only finds
        // values written under the raw key.
        return getPrefs(context).getInt(key, 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        return CommonUtils.getPrefs(context);
    }

    public static String encryptValueBase64(Context context, String plainValue, boolean decrypt, boolean hmac)
    {
        // A null value becomes an empty string instead of being encrypted.
        if(plainValue == null)
        {
            return "";
        }

        try
        {
            byte[] bytes = plainValue.getBytes(charset);
            byte[] encryptedBytes = CryptoUtil.encrypt(buildEncryptionKey(context, hmac), bytes, decrypt);
            return Base64.encodeToString(encryptedBytes, getBase64Flags());
        }
        catch (Exception e)
        {
            App.recordContextException(context, e);
        }

        // If encryption fails, the exception is recorded and the plain value is returned, so it is
        // stored unencrypted.
        return plainValue;
    }

    private static String encryptWithKey(Context context, String plainValue, boolean decrypt, boolean hmac)
    {
        // Same steps as encryptValueBase64 without its null check; on failure the plain key name
        // is returned and used as the preference key.
        try
        {
            byte[] bytes = plainValue.getBytes(charset);
            byte[] encryptedBytes = CryptoUtil.encrypt(buildEncryptionKey(context, hmac), bytes, decrypt);
            return Base64.encodeToString(encryptedBytes, getBase64Flags());
        }
        catch (Exception e)
        {
            App.recordContextException(context, e);
        }

        return plainValue;
    }

    /**
     * fet id
     */
    public static void setFetId(Context context, String fetId) {
        putStringPref(context, "fetId", fetId);
    }

    public static String getFetId(Context context) {
        return getStringPref(context, "fetId", "");
    }

    public static void clearFetId(Context context) {
        removePref(context, "fetId");
    }

    /**
     * fridayUid
     */
    public static void setFridayUid(Context context, String fridayUid) {
        putStringPref(context, "fridayUid", fridayUid);
    }

    public static String getFridayUid(Context context) {
        return getStringPref(context, "fridayUid", "");
    }

    public static void clearFridayUid(Context context) {
        removePref(context, "fridayUid");
    }

    /**
     * uuid
     */
    public static void setUuid(Context context, String uuid) {
        putStringPref(context, "uuid", uuid);
    }

    public static String getUuid(Context context) {
        return getStringPref(context, "uuid", "");
    }

    public static String encodeString(String value) {
        return CommonUtils.md5Hex(value);
    }

    public static boolean isFirstLaunch(Context context) {
        return getBoolPref(context, "firstLaunch", true);
    }

    public static void recordFirstLaunch(Context context) {
        if (isFirstLaunch(context)) {
            putBooleanPref(context, "firstLaunch", false);
            // The flag and time are written only on the first call, so later calls keep the
            // original launch time.
            putLongPref(context, "firstLaunchTime", new Date().getTime());
        }
    }

    public static long getFirstLaunchTime(Context context) {
        long firstLaunchTime = getLongPref(context, "firstLaunchTime",0L);
        // A stored 0 counts as missing: the current time is saved and returned, so later calls
        // return that same moment.
        if (0L == firstLaunchTime) {
            firstLaunchTime = DateUtil.now().getTime();
            putLongPref(context, "firstLaunchTime",firstLaunchTime);
        }
        return firstLaunchTime;
    }

    /**
     * Upgrade version
     */
    public static int getUpgradeVersionCode(Context context) {
        return getIntPrefOrZero(context, "upgradeVersionCode");
    }

    public static String getUpgradeVersionName(Context context) {
        // Read with the raw key and without decryption, like getUpgradeVersionCode.
        return getRawStringPref(context, "upgradeVersionName","");
    }

    public static String getRawStringPref(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    /**
     * 取得cookie header
     */
    public static String getCookieHeader(Context context) {
        return buildCookieString(context, false);
    }

    public static ArrayList getCookieList(Context context) {
        return buildCookieList(context, false);
    }

    private static String buildCookieString(Context context, boolean decrypt) {
        // Cookies are stored as numbered pairs cookiesname0 and cookiesvalue0 up to
        // cookiesValuePairNum minus one, and names listed in the company_cookie resource array are
        // skipped. For example, two pairs a=1 and b=2, neither of them listed, give "a=1; b=2; "
        // with a trailing separator.
        int cookiesValuePairNum = getIntPref(context, "cookiesValuePairNum", 0);
        List<String> companyCookies = Arrays.asList(context.getResources().getStringArray(R.array.company_cookie));
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < cookiesValuePairNum; i++) {
            String cookieName = "cookiesname" + i;
            String name = getStringPref(context, cookieName, "", decrypt);
            if (!companyCookies.contains(name)) {
                sb.append(name).append("=");
                sb.append(getStringPref(context, "cookiesvalue" + i, "", decrypt)).append("; ");
            }
        }
        return sb.toString();
    }

    private static ArrayList buildCookieList(Context context, boolean decrypt) {
        int cookiesValuePairNum = getIntPref(context, "cookiesValuePairNum", 0);
        List<String> companyCookies = Arrays.asList(context.getResources().getStringArray(R.array.company_cookie));

        ArrayList arrayList = new ArrayList();
        // Same pairs and filter as buildCookieString, but each kept cookie becomes one name=value
        // element, so a=1 and b=2 give a two-element list.
        for (int i = 0; i < cookiesValuePairNum; i++) {
            String cookieName = "cookiesname" + i;
            String name = getStringPref(context, cookieName, "", decrypt);
            if (!companyCookies.contains(name)) {
                arrayList.add(
                        name + "="
                                + getStringPref(context, "cookiesvalue" + i, "", decrypt)
                );
            }
        }
        return arrayList;
    }

    public static void removeStaleCookies(Context context) {
        int cookiesValuePairNum = getIntPref(context, "cookiesValuePairNum", 0);
        List<String> companyCookies = Arrays.asList(context.getResources().getStringArray(R.array.company_cookie));

        for (int i = 0; i < cookiesValuePairNum; i++) {
            String cookieName = "cookiesname" + i;
            String name = getStringPref(context, cookieName, "", false);
            // Each non-company pair is overwritten rather than removed: putStringPref turns null
            // into an empty string, so the slots remain with empty contents and the pair count is
            // left unchanged.
            if (!companyCookies.contains(name)) {
                putStringPref(context, "cookiesname" + i, null);
                putStringPref(context, "cookiesvalue" + i, null);
            }
        }
    }

    /**
     * 儲存會員資訊
     */
    public static void saveMemberDetail(MemberInfoDetail memberInfoDetail){
        if(memberInfoDetail != null) {
            try {
                Gson gson = new Gson();
                // A serialization error is printed and nothing is written.
                String stringJson = gson.toJson(memberInfoDetail);
                putStringPref(App.appContext, "memberDetail", stringJson);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static MemberInfoDetail getMemberDetail(){

        try {
            // A missing entry reads as an empty string, which Gson turns into null; malformed JSON
            // is caught and also gives null.
            String stringJson = getStringPref(App.appContext, "memberDetail", "");
            Gson gson = new Gson();
            return gson.fromJson(stringJson, MemberInfoDetail.class);
        }catch (Exception e){
            return null;
        }
    }

    public static String getMemberId(){

        try {
            MemberInfoDetail memberInfoDetail = getMemberDetail();
            if (memberInfoDetail != null) {
                // Yields the member id, or null when no detail is stored or it cannot be read.
                return (memberInfoDetail.getMemberId() != null) ? memberInfoDetail.getMemberId() : null;
            } else{
                return null;
            }
        }catch (Exception e){
            return null;
        }
    }

    /**
     * 儲存我的追蹤
     */
    public static void saveMyTrackingPageIds(List pageIds){
        if(pageIds != null) {
            try {
                String stringJson = gson.toJson(pageIds);
                putStringPref(App.appContext, "myTrackingPageIds", stringJson);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public static List getMyTrackingPageIds(Context context){

        try {
            String stringJson = getStringPref(context, "myTrackingPageIds", "");
            // The TypeToken makes Gson build a List of String; an empty stored value gives null.
            Type listType = new TypeToken<List<String>>(){}.getType();
             return gson.fromJson(stringJson, listType);
        }catch (Exception e){
            return null;
        }
    }
    public static void clearMyTrackingPageIds(Context context) {
        removePref(context, "myTrackingPageIds");
    }

    /**
     * 紀錄個人化任選優惠 Tag
     */
    public static void setPersonalDiscountTimeStamp(String timeStamp) {
        putStringPref(App.appContext, "personalDiscountTimeStamp", timeStamp);
    }

    public static void incrementCollectionTodayPrizeCount() {
        // The count starts from 0 when none was stored, so the first call writes 1.
        setCollectionTodayPrizeCount(getCollectionTodayPrizeCount() + 1);
    }

    public static void resetCollectionState() {
        // Sets the timestamp to an empty string rather than removing it, and resets the count to
        // 0.
        setCollectionConfigTimeStamp("");
        setCollectionTodayPrizeCount(0);
    }

    public static void setCollectionConfig(String config) {
        putStringPref(App.appContext, "collectionConfig", config);
    }

    public static String getCollectionConfig() {
        return getStringPref(App.appContext, "collectionConfig", "");
    }

    public static void setCollectionConfigTimeStamp(String config) {
        putStringPref(App.appContext, "collectionConfigTimeStamp", config);
    }

    public static String getCollectionConfigTimeStamp() {
        return getStringPref(App.appContext, "collectionConfigTimeStamp", "");
    }

    public static void setCollectionTodayPrizeCount(int count) {
        putIntPref(App.appContext, "collectionTodayPrizeCount", count);
    }

    public static int getCollectionTodayPrizeCount() {
        return  getIntPref(App.appContext, "collectionTodayPrizeCount", 0);
    }


    public static boolean isProductV3() {
        // Defaults to true while never written.
        return getBoolPref(App.appContext, "isProductV3", true);
    }

    /**
     * Defaults to false while never written.
     */
    public static boolean isGptEnabled() {
        return getBoolPref(App.appContext, "isGptEnabled", false);
    }

    public static void setAaid(Context context, String aaid) {
        putStringPref(context, "aaid", aaid);
    }

    public static String getAaid(Context context) {
        return getStringPref(context, "aaid", "");
    }

    public static void setBsiteConfig(Context context,String config) {
        putStringPref(context, "bsiteConfig", config);
    }

    public static String getBsiteConfig() {
        return getStringPref(App.appContext, "bsiteConfig", "");
    }

    public static boolean isBsiteConfigEmpty() {
        String bSiteConfig = getBsiteConfig();
        return TextUtils.isEmpty(bSiteConfig);
    }

    public static void clearBsiteConfig(Context context) {
        removePref(context, "bsiteConfig");
    }

    public static void setDefaultSite(String defaultSite) {
        putStringPref(App.appContext, "defaultSite", defaultSite);
    }

    public static BSite getDefaultSite() {

        String defaultSiteString = getStringPref(App.appContext, "defaultSite", "");
        // An empty stored value gives null without calling Gson; bad JSON is printed and also
        // gives null.
        if(TextUtils.isEmpty(defaultSiteString)){
            return null;
        }

        try {
            Gson gson = new Gson();
            return gson.fromJson(defaultSiteString, BSite.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static void setSpanSize(Context context, int spanSize) {
        putIntPref(context, "spanSize", spanSize);
    }

    public static void setMemberGender(Context context, String memberGender) {
        putStringPref(context, "memberGender", memberGender);
    }

    public static void clearMemberGender(Context context) {
        // Overwrites the entry with an encrypted empty string instead of removing it.
        putStringPref(context, "memberGender", "");
    }

    public static int getNotificationCount() {
        String value = getStringPref(App.appContext, "notificationCount", "");
        int notificationCount = 0;
        try {
            // The count is kept as an encrypted string, so it is parsed back here; an empty or
            // unreadable value prints the error and gives 0.
            notificationCount = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationCount;
    }

    public static void setNotificationCount(Context context, int notificationCount) {
        // Stored as a string, so it goes through the string encryption path and must be read with
        // getNotificationCount.
        putStringPref(context, "notificationCount", String.valueOf(notificationCount));
    }

    public static void setRefreshDrawCampaign(Context context, String campaignId) {
        putStringPref(context, "refreshDrawCampaign", campaignId);
    }

    public static String getRefreshDrawCampaign() {
        return getStringPref(App.appContext, "refreshDrawCampaign", "");
    }

    public static void clearRefreshDrawCampaign(Context context) {
        removePref(context, "refreshDrawCampaign");
    }
}
