/* Stand-in for SecVerify's VerifyException (Mob SecVerify, not served): a failed verify with its code. */
package com.mob.secverify.common.exception;

import com.mob.secverify.exception.VerifyErr;

public class VerifyException extends Exception {
    private final int code;
    private final String extraDesc;

    public VerifyException(VerifyErr err) {
        this(err.getCode(), err.getMessage(), null);
    }

    public VerifyException(int code, String message, String extraDesc) {
        super(message);
        this.code = code;
        this.extraDesc = extraDesc;
    }

    public int getCode() {
        return code;
    }

    public String getExtraDesc() {
        return extraDesc;
    }
}
