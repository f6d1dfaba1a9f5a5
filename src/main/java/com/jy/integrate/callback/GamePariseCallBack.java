/*
 * Callback for the like action, driven by SDKHelper's likeSuccess, likeFail and likeCancel.
 */
package com.jy.integrate.callback;

/**
 * 点赞结果。
 */
public interface GamePariseCallBack {
    void pariseSuccess();

    void pariseFail();

    void pariseCancel();
}
