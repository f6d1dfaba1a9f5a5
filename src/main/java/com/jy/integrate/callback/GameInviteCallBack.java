/*
 * Callback reporting the outcome of a friend invitation: success, failure or cancellation.
 */
package com.jy.integrate.callback;

/**
 * 邀请好友结果。
 */
public interface GameInviteCallBack {
    void inviteSuccess();

    void inviteFail();

    void inviteCancel();
}
