/*
 * Unchecked exception that carries two kinds of failure data: an app-side int error code, and the
 * server's result code, error code string, message, result object and raw JSON. Every constructor
 * ends in either the five-argument one or the six-argument one, and only the six-argument one also
 * stores raw data. The int constructors leave the result code and error code string null. The
 * String constructors set the int code to FAILED and default the error code string to empty. The
 * static ints are values for the int error code.
 */
package com.fe.calroro.api;

import com.fe.calroro.util.CommonUtils;

/**
 * 自訂Exception類別,包括ErrorCode與ErrorMessage等內容,
 * 另包括Resultcode, ErrorCodeString, ErrorResult等Web API Error相關資料
 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 4801904519542620889L;

    /**
     * App codes sit in the 90xxx range; SUCCESS and FAILED are 1 and 0, and FAILED is the int code
     * every String constructor stores.
     */
    public static final int AVAILABLE_MESSAGE = 90999;
    public static final int FAILED = 0;
    public static final int NO_DATA = 90973;
    public static final int SUCCESS = 1;

    /**
     * 第三方登入
     */
    public static final int USER_THIRD_PARTY_LOGIN = 90100;
    /**
     * 註冊完成
     */
    public static final int USER_REGISTRATION_SUCCESS = 90201;
    /**
     * 修改密碼無效
     */
    public static final int USER_PASSWORD_NOT_MODIFIED = 90304;
    /**
     * 登入資訊錯誤
     */
    public static final int USER_INVALID = 90400;
    /**
     * 登入錯誤
     */
    public static final int USER_LOGIN_ERROR = 90401;
    /**
     * 登入失敗
     */
    public static final int USER_LOGIN_FAILED = 90402;
    /**
     * device id為空
     */
    public static final int USER_EMPTY_DEVICE_ID = 90408;
    /**
     * 使用者衝突
     */
    public static final int USER_CONFLICT = 90409;
    /**
     * 服務建立token失敗：service establish token error
     */
    public static final int USER_ESTABLISH_TOKEN_ERROR = 90501;
    /**
     * server內部error
     */
    public static final int USER_INTERNAL_ERROR = 90500;
    /**
     * 密碼內容不符合規定
     */
    public static final int USER_PASSWORD_WRONG_FORMAT = 90823;


    /**
     * Only the constructors set these, except the message and raw data, which also have setters.
     */
    private int mErrorCode;
    private String mResultCode;
    private String mErrorCodeString;
    private String mErrorMessage;
    private Object mErrorResult;
    private Object mRawData;

    /**
     * 自訂Exception類別,包括ErrorCode與ErrorMessage等內容
     */
    public ApiException(int errorCode, String errorMessage) {
        // Example: ApiException(USER_LOGIN_FAILED, msg) ends with error code 90402 and a null
        // result code, error code string and result.
        this(errorCode, errorMessage, null);
    }

    /**
     * @return 取得 Exception 錯誤代碼
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * @return 取得 Web API 錯誤代碼
     */
    public String getErrorCodeString() {
        return mErrorCodeString;
    }

    /**
     * @return 取得 Web API 錯誤訊息 or Exception 錯誤訊息
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * @return 取得 Exception 例外物件來源的 Result 資料
     */
    public Object getErrorResult() {
        return mErrorResult;
    }

    /**
     * @return JSON raw data
     */
    public Object getRawData() {
        return mRawData;
    }

    /**
     * 取得 Web API 結果代碼
     *
     * @return resultCode as int
     */
    public int getResultCode() { return CommonUtils.parseInt(mResultCode); }

    /**
     * 錯誤訊息
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    /**
     * Json原始碼
     *
     * @param rawData
     */
    public void setRawData(Object rawData) {
        mRawData = rawData;
    }

    @Override
    public String toString() {
        // Leaves out the result code, the result object and the raw data.
        return "ErrorCode: " + mErrorCode +
                ", ErrorCodeString: " + mErrorCodeString +
                ", ErrorMessage: " + mErrorMessage;
    }

    public ApiException(int errorCode, String errorMessage, Object errorResult) {
        this(errorCode, null, errorMessage, null, errorResult);
    }

    public ApiException(String resultCode, String errorMessage) {
        // Example: ApiException("E1", msg) stores result code "E1", int code FAILED (0), an empty
        // error code string and a null result.
        this(resultCode, errorMessage, "", null);
    }

    public ApiException(String resultCode, String errorMessage, Object errorResult) {
        this(resultCode, errorMessage, "", errorResult);
    }

    public ApiException(String resultCode, String errorMessage, String errorCodeString, Object errorResult) {
        this(FAILED, resultCode, errorMessage, errorCodeString, errorResult);
    }

    /**
     * Never sets the raw data; only the six-argument constructor or setRawData does.
     */
    public ApiException(int errorCode, String resultCode, String errorMessage, String errorCodeString, Object errorResult) {
        mErrorCode = errorCode;
        mResultCode = resultCode;
        mErrorMessage = errorMessage;
        mErrorCodeString = errorCodeString;
        mErrorResult = errorResult;
    }

    /**
     * Same as the five-argument constructor plus the raw response data; no other constructor
     * delegates here.
     */
    public ApiException(int errorCode, String resultCode, String errorMessage, String errorCodeString, Object errorResult, Object rawData) {
        mErrorCode = errorCode;
        mResultCode = resultCode;
        mErrorMessage = errorMessage;
        mErrorCodeString = errorCodeString;
        mErrorResult = errorResult;
        mRawData = rawData;
    }

}
