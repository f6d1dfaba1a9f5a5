/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): login result; code 2 is a cancel.
 */
package com.dj.tools.manager;

public interface DJ_LoginCallBack {
    void onLoginSuccess(DJ_User user);

    void onLoginFailed(int code, String message);
}
