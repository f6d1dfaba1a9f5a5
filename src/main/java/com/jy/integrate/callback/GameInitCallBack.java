/*
 * Callback reporting channel initialisation to the game; SDKHelper reports a cancelled init as
 * initFail.
 */
package com.jy.integrate.callback;

/**
 * 初始化结果。
 */
public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
