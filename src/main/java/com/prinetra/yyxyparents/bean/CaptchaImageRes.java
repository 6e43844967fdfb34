package com.prinetra.yyxyparents.bean;

/**
 * An image captcha: the picture as base64 and the credential sent back with the typed answer.
 */
public class CaptchaImageRes {
    private String imageBase64;
    private String credential;

    /**
     * There are no setters or constructor, so only reflection fills these fields.
     */
    public String getImageBase64() {
        return imageBase64;
    }

    public String getCredential() {
        return credential;
    }
}
