/*
 * Pay component that hands each pay request, with its activity and parameters, straight to the
 * HuoHuaDJSDK singleton.
 */
package com.jy.integrate;

import android.app.Activity;

import com.jy.integrate.adapter.PayAdapter;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.sdk.HuoHuaDJSDK;

public class HuoHuaDJBPay extends PayAdapter {

	public HuoHuaDJBPay(Activity activity) {
		super(activity);
	}

	@Override
	public void pay(Activity activity, PayParams param) {
		HuoHuaDJSDK.getInstance().pay(activity, param);
	}

}
