/*
 * The constructor's Activity is kept in context, while share, parise and invite each get an
 * Activity on every call; all three do nothing unless overridden.
 */
package com.jy.integrate.adapter;

import android.app.Activity;

import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.ShareParams;

/**
 * 渠道分享组件的基类，由 ComponentFactory 以 (Activity) 构造。
 */
public class ShareAdapter {

    protected Activity context;

    public ShareAdapter(Activity context) {
        this.context = context;
    }

    public void share(Activity context, ShareParams params) {
    }

    public void parise(Activity context, PariseParams params) {
    }

    public void invite(Activity context, InviteParams params) {
    }
}
