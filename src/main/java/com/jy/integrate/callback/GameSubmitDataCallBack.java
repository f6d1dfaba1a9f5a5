/*
 * Callback for submitting data to the channel; unlike setDataSuccess, a successful submit uploads
 * nothing.
 */
package com.jy.integrate.callback;

/**
 * 向渠道提交数据的结果。
 */
public interface GameSubmitDataCallBack {
    void submitSuccess();

    void submitFail();

    void submitCancel();
}
