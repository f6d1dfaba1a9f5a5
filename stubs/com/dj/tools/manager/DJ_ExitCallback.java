/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): exit result: the game shows its own exit, or the channel has ended the game.
 */
package com.dj.tools.manager;

public interface DJ_ExitCallback {
    void onGameExit();

    void onChannelExit();
}
