/* Stand-in for SecVerify's VerifyResult (Mob SecVerify, not served): the carrier tokens a verify hands back. */
package com.mob.secverify.datatype;

import com.mob.tools.utils.Hashon;

public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }

    public String toJSONString() {
        return new Hashon().fromObject(this);
    }
}
