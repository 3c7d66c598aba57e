/*
 * Fills the request for a verification code. Phone, type and time can be read back after they are
 * set, while countryId and signKey can only be written.
 */
package com.kl.common_base.net.entity;

/**
 * Body of sms/getVerifyCode. time is in unix seconds; signKey is built by VCodeParamUtil.
 */
public class PhoneVerifyCodeParam {
    private String phone;

    private String countryId;

    private String type;

    /**
     * Kept as text rather than a number, so it is sent exactly as the caller formatted it.
     */
    private String time;

    private String signKey;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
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
