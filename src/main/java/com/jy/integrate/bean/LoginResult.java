/*
 * Only userId and token can be set from outside this class. The other fields have getters only,
 * return their values as they stand, and stay null by default.
 */
package com.jy.integrate.bean;

/**
 * 登录结果，登录成功后交给游戏。
 */
public class LoginResult {

    private String userId;
    private String token;
    private String advChannel;
    private String channelName;
    private String subChannel;
    private String deviceInfo;
    private String thirdAccoutId;
    private String exInfo;

    /**
     * userId and token each have a getter and a setter, so they are the fields that callers fill
     * and read.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdvChannel() {
        return advChannel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getThirdAccoutId() {
        return thirdAccoutId;
    }

    public String getExInfo() {
        return exInfo;
    }
}
