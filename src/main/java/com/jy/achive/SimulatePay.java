/*
 * A pay adapter that passes every pay request to the SimulateSDK singleton's simulated payment
 * dialog.
 */
package com.jy.achive;

import android.app.Activity;

import com.jy.integrate.adapter.PayAdapter;
import com.jy.integrate.bean.PayParams;

public class SimulatePay extends PayAdapter {

	public SimulatePay(Activity context) {
		super(context);
	}

	@Override
	public void pay(Activity context, PayParams param) {
		SimulateSDK.getInstance().pay(context, param);
	}

}
