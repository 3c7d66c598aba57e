/*
 * Fills the sign-up request: account, account type, country, password and verification code.
 * Account, password and vcode can be read back after being set, while accountType and countryId
 * can only be written.
 */
package com.kl.common_base.net.entity;

/**
 * Body of user/signUp. accountType is "phone" or "email"; countryId is set by the phone page only.
 */
public class UserForSignup {
    private String account;

    private String accountType;

    private String countryId;

    private String password;

    /**
     * Kept as a String, so leading zeros in the code survive.
     */
    private String vcode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }
}
