/*
 * Values go in through setters and come out only through toString, which prints all three fields,
 * null ones as null.
 */
package com.jy.integrate.bean;

/**
 * 邀请好友参数。
 */
public class InviteParams {

    /**
     * Stays 0 if setInviteChannel is never called.
     */
    private int inviteChannel;
    private String inviteImageUrl;
    private String inviteUrl;

    public void setInviteChannel(int inviteChannel) {
        this.inviteChannel = inviteChannel;
    }

    public void setInviteImageUrl(String inviteImageUrl) {
        this.inviteImageUrl = inviteImageUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    @Override
    public String toString() {
        return "InviteParams{inviteChannel=" + inviteChannel + ", inviteImageUrl=" + inviteImageUrl
                + ", inviteUrl=" + inviteUrl + "}";
    }
}
