/*
 * Each user operation gets its own Activity per call, besides the constructor's context. Every
 * method is empty except antiAddiction.
 */
package com.jy.integrate.adapter;

import android.app.Activity;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SubmitExtraDataParams;

/**
 * 渠道用户组件的基类，由 ComponentFactory 以 (Activity) 构造。默认实现什么也不做，渠道覆盖它支持的功能。
 */
public class UserAdapter {

    protected Activity context;

    public UserAdapter(Activity context) {
        this.context = context;
    }

    public void init(Activity context) {
    }

    public void login(Activity context, String exinfo) {
    }

    public void switchAccount(Activity context) {
    }

    public void openStore(Activity activity) {
    }

    public void JYPurchase() {
    }

    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
    }

    public void exit(Activity context) {
    }

    public void setFloatVisible(boolean isVisible) {
    }

    public void setData(Activity context, SubmitExtraDataParams params) {
    }

    /**
     * 渠道没有防沉迷时，让游戏自己做防沉迷检查。
     */
    public void antiAddiction(Activity context) {
        // Delegates to the callback held by SDKJY, so a channel that overrides this method
        // replaces the game's own check.
        SDKJY.getInstance().getAntiAddictionCallBack().doAntiAddiction();
    }
}
