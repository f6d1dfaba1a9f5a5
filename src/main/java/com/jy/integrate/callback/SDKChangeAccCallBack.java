/*
 * Single-method callback that the game implements to switch account; SDKHelper.doSwitch reaches it
 * through SDKJY.
 */
package com.jy.integrate.callback;

/**
 * 由 SDK 一侧（悬浮窗、渠道注销）发起的切换账号。
 */
public interface SDKChangeAccCallBack {
    void doSwitch();
}
