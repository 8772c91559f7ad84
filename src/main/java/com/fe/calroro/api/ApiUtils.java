/*
 * Static helpers for the JSON API layer. They read the status envelope and the "data" or "payload"
 * array from responses, and they build encrypted request bodies. buildRequestModel gets session
 * values through buildCommonBundle and serializes the caller's map with Gson, keeping nulls. It
 * encrypts that text with the session AES key through CryptoUtil and signs the ciphertext with an
 * MD5 checksum over payload, key and timestamp. refreshTicket rewrites stored cookie values whose
 * stored name matches the ticket cookie name.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model2.JsonDataRequestModel;
import com.fe.calroro.util.CryptoUtil;
import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {
    public static final String TAG = ApiUtils.class.getSimpleName();

    public ApiUtils() {
    }

    /**
     * "status" wins over "code" when both are present, and if neither exists the model's status is
     * left untouched. Message, error code and timestamp are always overwritten, and become "" when
     * their keys are absent because optString defaults to the empty string.
     */
    @Deprecated
    public static BaseModel fillBaseModel(BaseModel base, JSONObject json) {
        if (json.has("status")) {
            base.setStatus(json.optInt("status"));
        } else if (json.has("code")) {
            base.setStatus(json.optInt("code"));
        }
        base.setMessage(json.optString("message"));
        base.setErrorCodeString(json.optString("errorCode"));
        base.setTimestamp(json.optString("timestamp"));
        return base;
    }

    /**
     * "data" is preferred over "payload". Whichever one is present must be a non-empty array,
     * otherwise IllegalArgumentException is thrown, and a non-array value makes getJSONArray throw
     * JSONException. ConsigneeApi catches the IllegalArgumentException to treat an empty response
     * as having no result.
     */
    public static JSONArray getDataArray(JSONObject json) throws JSONException, IllegalArgumentException {
        JSONArray array = null;

        if (json.has("data")) {
            array = json.getJSONArray("data");
            if (array.length() == 0) {
                throw new IllegalArgumentException("no data");
            }
        } else if (json.has("payload")) {
            array = json.getJSONArray("payload");
            if (array.length() == 0) {
                throw new IllegalArgumentException("no payload");
            }
        } else {
            throw new IllegalArgumentException("no data array");
        }
        return array;
    }

    /**
     * Throws JSONException when element 0 of the data array is not an object.
     */
    public static JSONObject getFirstDataObject(JSONObject json) throws JSONException, IllegalArgumentException {
        return getDataArray(json).getJSONObject(0);
    }

    /**
     * Used when the data array's first element is itself an array; throws JSONException otherwise.
     */
    public static JSONArray getFirstDataArray(JSONObject json) throws JSONException, IllegalArgumentException {
        return getDataArray(json).getJSONArray(0);
    }

    public static JsonDataRequestModel buildRequestModel(Context context, HashMap<String, Object> data) {
        Bundle auth = ApiUtils.buildCommonBundle(context);

        // The bundle key "tokedealIdn" holds the app access token as written by buildCommonBundle,
        // so the two key strings must change together.
        String accessToken = auth.getString("tokedealIdn");
        String aesKey = auth.getString("aeskey");
        String timestamp = auth.getString("timestamp");
        String payloadJson = new GsonBuilder().serializeNulls().create().toJson(data);

        App.logInfo(TAG, payloadJson);
        
        // If encryption throws, payload stays "" and the checksum is still computed over that
        // empty string, so a request model is returned rather than an error.
        String payload = "";
        try {
            payload = ApiUtils.encryptPayload(aesKey, payloadJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The timestamp comes from the same bundle, so the checksum uses the single value captured
        // in buildCommonBundle.
        String checksum = ApiUtils.buildChecksum(payload, aesKey, timestamp);

        JsonDataRequestModel requestModel = new JsonDataRequestModel();
        requestModel.setAccessToken(accessToken);
        requestModel.setPayload(payload);
        requestModel.setChecksum(checksum);

        return requestModel;
    }

    public static Bundle buildCommonBundle(Context context) {
        String memberId = SessionPrefs.getMemberId(context);
        String appAccessToken = SessionPrefs.getAppAccessToken(context);
        String enKey = SessionPrefs.getEnKey(context);
        String fbc2Ticket = SessionPrefs.getB2cTicket(context);
        // Epoch milliseconds as a decimal string, from currentTimestamp.
        String timestamp = ApiUtils.currentTimestamp();
        Bundle auth = new Bundle();
        auth.putString("memberId", memberId);
        auth.putString("tokedealIdn", appAccessToken);
        auth.putString("aeskey", enKey);
        auth.putString("ticket", fbc2Ticket);
        auth.putString("timestamp", timestamp);
        return auth;
    }

    public static String currentTimestamp() {
        return String.valueOf(new Date().getTime());
    }

    /**
     * Fields are joined with "|" before hashing: data "abc", key "k" and timestamp "123" hash the
     * string "abc|k|123".
     */
    public static String buildChecksum(String data, String aesKey, String timestamp) {
        StringBuilder sb = new StringBuilder();
        String concat = sb.append(data).append("|").append(aesKey).append("|").append(timestamp).toString();
        return md5Hex(concat);
    }


    /**
     * 用AES加密內容
     *
     * @param content 要加密的內容
     */
    public static String encryptPayload(String aesKey, String content) throws Exception {
        return CryptoUtil.encrypt(aesKey, content);
    }

    /**
     * 用AES解密內容
     *
     * @param content 要解密的內容
     */
    public static String decryptPayload(String aesKey, String content) {
        // Any decryption failure yields "", so callers cannot tell a failure apart from empty
        // plaintext.
        String result = "";
        try {
            result = CryptoUtil.decrypt(aesKey, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}
	
    public static String md5Hex(String origin) {
        String md5Value = "";
        try {
        	// getBytes uses the platform default charset. Each digest byte becomes two uppercase
        	// hex digits, which are then lowercased into a 32-character string. The method returns
        	// "" if the digest cannot be obtained.
        	MessageDigest md = MessageDigest.getInstance("md5");
            md.update(origin.getBytes());
            byte[] data = md.digest();
            StringBuilder buf = new StringBuilder();
            for (byte b : data) {
                buf.append(String.format("%02X", b));
            }
            md5Value = buf.toString().toLowerCase();
        } catch (Exception e) {
        }
		return md5Value;
	}

	public static boolean refreshTicket(Context ctx, String ticket) {
		App.logInfo(TAG, "Log : refreshTicket " + ticket);
		// Cookies are stored as indexed pairs "cookiesname"+i / "cookiesvalue"+i. The count
		// defaults to 0, so nothing changes and false is returned when no pairs are stored. Every
		// matching index is updated, not just the first.
		int cookiesValuePairNum = SessionPrefs.getIntPref(ctx, "cookiesValuePairNum",0);
		boolean changed = false;
		for (int i = 0; i < cookiesValuePairNum; i++) {
			String name = SessionPrefs.getDecryptedString(ctx, "cookiesname"+i,"",false);
			if (name.equals("FEEC-B2C-TICKET")) {
            	String key = "cookiesvalue"+i;
            	SessionPrefs.setStringPref(ctx, key, ticket);
            	changed = true;
			}
		}
		return changed;
	}

}
