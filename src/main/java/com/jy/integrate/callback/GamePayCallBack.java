/*
 * Callback for the payment outcome; SDKHelper uploads a successful payment before calling
 * paySuccess.
 */
package com.jy.integrate.callback;

/**
 * 支付结果。
 */
public interface GamePayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();
}
