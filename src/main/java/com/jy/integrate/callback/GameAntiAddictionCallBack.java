/*
 * Callback through which the channel reports the anti-addiction verification outcome to the game.
 */
package com.jy.integrate.callback;

/**
 * 防沉迷结果；渠道没有防沉迷时 doAntiAddiction 让游戏自己处理。
 */
public interface GameAntiAddictionCallBack {
    void onVerifiedSucc();

    void onFail();

    void doAntiAddiction();
}
