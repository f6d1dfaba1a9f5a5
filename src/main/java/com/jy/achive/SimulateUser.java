/*
 * A user adapter that forwards login, account switch, exit, data submission, float visibility and
 * store calls to the SimulateSDK singleton. Building it runs initSDK, which shows the simulated
 * init dialog and registers the lifecycle listener that builds the float menu.
 */
package com.jy.achive;

import android.app.Activity;

import com.jy.integrate.adapter.UserAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SubmitExtraDataParams;

public class SimulateUser extends UserAdapter {

	public SimulateUser(Activity context) {
		super(context);
		// Initialization happens during construction, so creating this adapter immediately shows
		// the init dialog.
		initSDK();
	}

	public void initSDK() {
		// context is not a parameter here; it refers to a member inherited from UserAdapter, and
		// the params come from SDKJY.
		SimulateSDK.getInstance().initSDK(context, SDKJY.getInstance().getSDKParams());
	}

	@Override
	public void login(Activity context, String exinfo) {
		SimulateSDK.getInstance().login(context);
	}

	@Override
	public void switchAccount(Activity context) {
		SimulateSDK.getInstance().switchAccount(context);
	}

	@Override
	public void exit(Activity context) {
		SimulateSDK.getInstance().exit(context);
	}

	@Override
	public void submitExtraData(Activity context, SubmitExtraDataParams params) {
		SimulateSDK.getInstance().submitExtraData(context, params);
	}

	@Override
	public void setFloatVisible(boolean isVisible) {
		// SimulateSDK only shows a toast for this call.
		SimulateSDK.getInstance().setFloatVisible(context, isVisible);
	}

	@Override
	public void setData(Activity context, SubmitExtraDataParams params) {
		SimulateSDK.getInstance().setData(context, params);
	}

	@Override
	public void openStore(Activity activity) {
		SimulateSDK.getInstance().openStore(activity);
	}
}
