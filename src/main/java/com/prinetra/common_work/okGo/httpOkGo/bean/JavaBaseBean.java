package com.prinetra.common_work.okGo.httpOkGo.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The server's reply: a status code ("200" on success) and, in message, the payload.
 */
@Keep
public class JavaBaseBean<T> implements Serializable {
    private String code;
    /**
     * Holds the payload of type T despite its name.
     */
    private T message;

    public String getCode() {
        return code;
    }

    public T getMessage() {
        return message;
    }
}
