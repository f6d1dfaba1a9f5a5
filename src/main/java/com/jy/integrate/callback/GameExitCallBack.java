/*
 * Callback telling the game whether the channel exit went ahead or was called off.
 */
package com.jy.integrate.callback;

/**
 * 退出结果。
 */
public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
