/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): account changes started by the channel; 0 means done.
 */
package com.dj.tools.manager;

public interface DJ_UserListener {
    void onSwitchUser(DJ_User user, int resultCode);

    void onLogout(int resultCode, Object data);
}
