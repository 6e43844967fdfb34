/*
 * Base verifier whose canVerify ignores the username and returns isVerifyEnabled.
 */
package app.verify;

/**
 * 校验器基类：是否可以校验由 isVerifyEnabled 决定。
 */

public abstract class AbstractVerifier {
    public abstract boolean isVerifyEnabled();

    public boolean canVerify(String username) {return isVerifyEnabled();}
}
