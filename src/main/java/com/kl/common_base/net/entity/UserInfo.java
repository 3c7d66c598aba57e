package com.kl.common_base.net.entity;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it (sign-in, sign-up, user/getUserDesc) and as
 * user/updateUserDesc takes it; also kept in the USER_INFO table (UserInfoDao).
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Local row key, never sent to or read from the server; DbManager finds the row by userId.
     */
    private transient Long id;
    private String userId;
    private String account;
    private String token;
    private String nickname;
    /**
     * URL of the avatar.
     */
    private String face;
    private int age;
    /**
     * 0 = male, 1 = female.
     */
    private int gender;
    /**
     * ISO-8601 date.
     */
    private String birthday;
    /**
     * cm.
     */
    private int height;
    /**
     * kg.
     */
    private int weight;

    public UserInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
