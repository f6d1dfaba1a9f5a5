/*
 * A share adapter that forwards share, parise and invite to the SimulateSDK singleton. Each call
 * shows the one-second simulated dialog (types 4, 5 and 6) and reports through SDKHelper's share,
 * like or invite callbacks.
 */
package com.jy.achive;

import android.app.Activity;

import com.jy.integrate.adapter.ShareAdapter;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.ShareParams;

public class SimulateShare extends ShareAdapter {

	public SimulateShare(Activity context) {
		super(context);
	}

	@Override
	public void share(Activity context, ShareParams params) {
		SimulateSDK.getInstance().share(context, params);
	}

	@Override
	public void parise(Activity context, PariseParams params) {
		SimulateSDK.getInstance().parise(context, params);
	}

	@Override
	public void invite(Activity context, InviteParams params) {
		SimulateSDK.getInstance().invite(context, params);
	}
}
