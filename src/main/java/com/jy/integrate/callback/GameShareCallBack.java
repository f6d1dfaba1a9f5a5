/*
 * Callback reporting share success, failure or cancellation from the channel to the game.
 */
package com.jy.integrate.callback;

/**
 * 分享结果。
 */
public interface GameShareCallBack {
    void shareSuccess();

    void shareFail();

    void shareCancel();
}
