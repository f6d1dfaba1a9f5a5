/*
 * Keeps the constructor's Activity; pay does nothing unless a subclass overrides it, and it also
 * gets its own Activity on each call.
 */
package com.jy.integrate.adapter;

import android.app.Activity;

import com.jy.integrate.bean.PayParams;

/**
 * 渠道支付组件的基类，由 ComponentFactory 以 (Activity) 构造。
 */
public class PayAdapter {

    protected Activity context;

    public PayAdapter(Activity context) {
        this.context = context;
    }

    public void pay(Activity context, PayParams param) {
    }
}
