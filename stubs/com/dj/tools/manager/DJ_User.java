/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): the signed-in channel user.
 */
package com.dj.tools.manager;

public class DJ_User {

    private final String userId;
    private final String token;
    private final String checkTokenUrl;

    public DJ_User(String userId, String token, String checkTokenUrl) {
        this.userId = userId;
        this.token = token;
        this.checkTokenUrl = checkTokenUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getCheckTokenUrl() {
        return checkTokenUrl;
    }

    /** the stand-in has no sub-channel accounts: the channel user is the DJ user */
    public String getChannelUserId() {
        return userId;
    }

    public String getChannelToken() {
        return token;
    }
}
