/* Stand-in for SecVerify's VerifyCallback (Mob SecVerify, not served): the answer to SecVerify.verify. */
package com.mob.secverify;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;

public abstract class VerifyCallback {
    public abstract void onComplete(VerifyResult data);

    public abstract void onFailure(VerifyException e);

    /** The user picked another way to sign in on the auth page. */
    public abstract void onOtherLogin();

    /** The user left the auth page. */
    public abstract void onUserCanceled();
}
