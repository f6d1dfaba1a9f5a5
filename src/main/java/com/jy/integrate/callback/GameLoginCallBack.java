/*
 * Callback for login and account-switch outcomes; only success carries a LoginResult.
 */
package com.jy.integrate.callback;

import com.jy.integrate.bean.LoginResult;

/**
 * 登录（及切换账号）结果。
 */
public interface GameLoginCallBack {
    void loginSuccess(LoginResult loginResult);

    void loginFail();

    void loginCancel();
}
