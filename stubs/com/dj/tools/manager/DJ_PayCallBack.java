/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): pay result; 0 paid, 2 cancelled, 3 pending, else failed.
 */
package com.dj.tools.manager;

public interface DJ_PayCallBack {
    void onPayCallback(int retCode, String message);
}
