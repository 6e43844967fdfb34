/*
 * Carries login result values: an access token, an extra string, an expiry value and a refresh
 * token. All are kept as strings, and nothing here parses or checks them.
 */
package com.prinetra.common_work.bean;

public class LoginBean {
    private String token;
    private String extra;
    /**
     * Stored as a string, so any caller that needs a number or a deadline must parse it itself.
     */
    private String expires_in;
    private String refresh_token;

    public String getExpires_in() {
        return expires_in;
    }

    public String getExtra() {
        return extra;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getToken() {
        return token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints all four fields verbatim, with unset ones shown as null.
        return "LoginBean{" +
                "token='" + token + '\'' +
                ", extra='" + extra + '\'' +
                ", expires_in='" + expires_in + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }
}
