/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): init result.
 */
package com.dj.tools.manager;

public interface DJ_InitCallback {
    void onSuccess(String msg);

    void onFailed(int code, String msg);
}
