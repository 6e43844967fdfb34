package com.prinetra.common_work.okGo.httpOkGo.base;

/**
 * A reply whose code is not the success code: the server's code and its message text.
 */
public class BaseException extends Exception {
    /**
     * Null when the reply had no code field.
     */
    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
