/*
 * Callback reporting whether the store could be opened, driven by SDKHelper's setStoreSuccess and
 * setStoreFail.
 */
package com.jy.integrate.callback;

/**
 * 打开商店的结果。
 */
public interface OpenStoreCallBack {
    void openSuccess();

    void openFail();
}
