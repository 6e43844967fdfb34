/*
 * Callback pair for a verification outcome: success, or failure carrying its VerifyException.
 */
package app.verify;

import com.mob.secverify.common.exception.VerifyException;

public interface VerifyListener {
    void onVerifySucceeded();

    void onVerifyFailed(VerifyException e);
}
