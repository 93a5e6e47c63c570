/*
 * Shared int constants for status and error codes. The positive values are grouped by the
 * thousands, and the client-side values count down from -100000, with reward-ad failures set apart
 * at -110000 and below.
 */
package com.syroria.biguo.openapi;

public class ErrorCode {
    /**
     * Two success markers exist: RESPONSE_OK is 0 and RESPONSE_OK_OLD is 200. STATUS_SUCCESS_CODE
     * is also 200, so a switch with case labels for both 200 constants would not compile.
     */
    public static final int STATUS_SUCCESS_CODE = 200;
    public static final int STATUS_FAIL_CODE = -100;
    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_OK_OLD = 200;

    public static final int ERROR_SERVER_BUSY = 1000;
    public static final int ERROR_NETWORK_DISCONNECTED = 2000;
    public static final int ERROR_REQUEST_FAIL = 2001;
    public static final int ERROR_JSON_PARSE = 2002;
    public static final int ERROR_REQUEST_PARAM = 2003;

    /**
     * The positive 3001 and the negative ORDER_DUPLICATED (-100015) are separate codes, so a check
     * for one does not match the other.
     */
    public static final int ERROR_ORDER_DUPLICATE = 3001;

    public static final int ERROR_LOGIN_CANCEL = 10001;
    public static final int ERROR_LOGIN_FAIL = 10002;

    public static final int NETWORK_UNAVAILABLE = -100000;
    public static final int REQUEST_EXCEPTION = -100001;
    public static final int REQUEST_PARAM_INVALID = -100002;

    public static final int URL_PARAM_INVALID = -100003;
    public static final int URL_PARAM_CONVERT_FAIL = -100004;
    public static final int URL_PARAM_ENCRYPT_FAIL = -100005;
    public static final int PARAM_DECRYPT_FAIL = -100006;

    public static final int RESPONSE_NULL_DATA = -100007;
    public static final int RESPONSE_PARSE_ERROR = -100008;
    public static final int RESPONSE_NOT_OK = -100009;
    public static final int TIME_OUT = -100010;

    public static final int BODY_PARAM_INVALID = -100011;
    public static final int BODY_PARAM_CONVERT_FAIL = -100012;
    public static final int BODY_PARAM_ENCRYPT_FAIL = -100013;
    public static final int RESPONSE_DATA_INVALID = -100014;
    public static final int ORDER_DUPLICATED = -100015;

    public static final int CLIENT_UNKNOWN_ERROR = -100016;
    public static final int UNKNOWN_HOST_EXCEPTION = -100017;

    public static final int PAY_PARAM_INVALID = -100020;

    public static final int INIT_PARAM_INVALID = -100021;
    public static final int SDK_NOT_INIT = -100022;
    public static final int SDK_NOT_LOGIN = -100023;

    public static final int CHANNEL_INIT_FAIL = -100030;
    public static final int CHANNEL_LOGIN_FAIL = -100031;
    public static final int PAY_CONCURRENT = -100032;
    public static final int CHANNEL_PAY_FAIL = -100033;
    public static final int NO_PRODUCT_FOUND = -100034;

    /**
     * Reward-ad failures use their own range, -110000 and -110001, outside the -1000xx block.
     */
    public static final int REWARD_AD_LOAD_FAIL = -110000;
    public static final int REWARD_AD_PLAY_FAIL = -110001;

    public static final int INVALID_SDK_AREA_INFO = -100100;

    /**
     * This is the only field that is not final. It can be reassigned at runtime and is not a
     * compile-time constant, so it can't be a switch case label.
     */
    public static int ERROR_ACCOUNT_PSW_WRONG = 1002;
}
