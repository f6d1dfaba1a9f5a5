/*
 * Holds one lazily created instance that forwards payment requests to the PayAdapter that
 * ComponentFactory returns for index 1. init must run before pay, because until then pay returns
 * without doing anything.
 */
package com.jy.integrate.manager;

import android.app.Activity;

import com.jy.integrate.ComponentFactory;
import com.jy.integrate.adapter.PayAdapter;
import com.jy.integrate.bean.PayParams;

public class PayComponent {

    private PayAdapter payComponent;

    private static PayComponent instance;

    private PayComponent(){

    }

    public static PayComponent getInstance(){
        if(instance == null){
            instance = new PayComponent();
        }
        return  instance;
    }

    public void init(){
        payComponent = (PayAdapter) ComponentFactory.getInstance().initComponent(1);
    }

    public void pay(Activity context, PayParams param) {
        if(payComponent == null){
            return;
        }

        payComponent.pay(context,param);
    }
}
