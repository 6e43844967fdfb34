/*
 * Holds the key, namespace and refresh token that are sent to renew a login; each setter only
 * stores its value.
 */
package com.prinetra.common_work.bean;

/**
 * JSON body of the token refresh request.
 */
public class RefreshTokenBodyBean {
    private String key;
    private String namespace;
    /**
     * The underscore in refresh_token is kept in the field and in both of its accessors.
     */
    private String refresh_token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
