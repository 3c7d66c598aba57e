/*
 * Carries the email verification-code request as four string fields; signKey has a setter but no
 * getter.
 */
package com.kl.common_base.net.entity;

/**
 * Body of email/getVerifyCode. time is in unix seconds; signKey is built by VCodeParamUtil.
 */
public class EmailVerifyCodeParam {
    private String email;

    private String type;

    /**
     * Kept as a String, so the seconds value travels as text rather than a number.
     */
    private String time;

    private String signKey;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
