/*
 * User component that forwards init, login, account switch, exit and role data to the HuoHuaDJSDK
 * singleton, passing SDKJY's SDK parameters on init.
 */
package com.jy.integrate;

import android.app.Activity;

import com.jy.integrate.adapter.UserAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.sdk.HuoHuaDJSDK;

public class HuoHuaDJAUser extends UserAdapter {

	public HuoHuaDJAUser(Activity activity) {
		super(activity);
	}

	@Override
	public void init(Activity activity) {
		HuoHuaDJSDK.getInstance().initSDK(activity, SDKJY.getInstance().getSDKParams());
	}

	@Override
	public void login(Activity activity, String exinfo) {
		HuoHuaDJSDK.getInstance().login(activity);
	}

	@Override
	public void switchAccount(Activity activity) {
		// Switching account is done by logging out of the underlying SDK.
		HuoHuaDJSDK.getInstance().logout(activity);
	}

	@Override
	public void exit(Activity activity) {
		HuoHuaDJSDK.getInstance().exitGame(activity);
	}

	@Override
	public void submitExtraData(Activity activity, SubmitExtraDataParams roleinfo) {
		// submitExtraData and setData both end in the same setData call, so either path sends the
		// same role data to the SDK.
		HuoHuaDJSDK.getInstance().setData(activity, roleinfo);
	}

	@Override
	public void setData(Activity activity, SubmitExtraDataParams roleinfo) {
		HuoHuaDJSDK.getInstance().setData(activity, roleinfo);
	}

}
