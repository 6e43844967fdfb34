/* Stand-in for SecVerify's error table (Mob SecVerify, not served): the errors the app branches on, each with its code. */
package com.mob.secverify.exception;

public enum VerifyErr {
    C_NO_SIM(1001, "no SIM card"),
    C_CELLULAR_DISABLED(1002, "cellular data is off"),
    C_UNSUPPORTED_OPERATOR(1003, "carrier not supported"),
    C_CONFIG_ERROR(1004, "SDK configuration error"),
    C_PHONE_INVALID(1005, "invalid phone number"),
    C_ONE_KEY_OBTAIN_CT_OPERATOR_ACCESS_CODE_ERR(1006, "carrier access code not obtained"),
    INNER_UNKNOWN_OPERATOR(1007, "unknown carrier");

    private final int code;
    private final String message;

    VerifyErr(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
