/*
 * Builds signed request parameters for sending a verification code to an email address or a phone.
 * Each method sets the fields, stamps the current time in seconds, and signs the fields with a
 * hash of their values plus a fixed salt.
 */
package com.kl.common_base.net.utils;

import com.kl.common_base.net.entity.EmailVerifyCodeParam;
import com.kl.common_base.net.entity.PhoneVerifyCodeParam;
import com.kl.common_base.utils.StringUtils;

public class VCodeParamUtil {

    public static EmailVerifyCodeParam getEmailVCodeParam(String email, String type) {
        EmailVerifyCodeParam param = new EmailVerifyCodeParam();
        param.setEmail(email);
        param.setType(type);
        // Milliseconds divided by 1000 and cast to int give whole seconds; for example, 5,000,999
        // ms becomes "5000".
        param.setTime(String.valueOf((int) (System.currentTimeMillis() / 1000)));
        param.setSignKey(StringUtils.getStringMD5(param.getEmail() + param.getTime() + param.getType() + "SIGN_SALT_PLACEHOLDER"));
        return param;
    }


    public static PhoneVerifyCodeParam getPhoneVCodeParam(String phone, String countryId, String type) {
        PhoneVerifyCodeParam param = new PhoneVerifyCodeParam();
        param.setPhone(phone);
        param.setCountryId(countryId);
        param.setType(type);
        param.setTime(((int) (System.currentTimeMillis() / 1000)) + "");
        // The phone signature covers phone, time and type only; countryId is sent but not signed.
        param.setSignKey(StringUtils.getStringMD5(param.getPhone() + param.getTime() + param.getType() + "SIGN_SALT_PLACEHOLDER"));
        return param;
    }


}
