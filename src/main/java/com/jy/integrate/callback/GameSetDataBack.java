/*
 * Callback for the role-data outcome; SDKHelper uploads the role data before calling
 * setDataSuccess.
 */
package com.jy.integrate.callback;

/**
 * 设置角色数据的结果。
 */
public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
