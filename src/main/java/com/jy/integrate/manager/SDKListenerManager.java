/*
 * Plain holder for the game's callback objects, with one slot per event kind such as init, login,
 * pay, exit, share, store opening and account change. Other code stores a listener through a
 * setter and later reads it back through the matching getter to report a result.
 */
package com.jy.integrate.manager;

import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.GameSubmitDataCallBack;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

/**
 * No instance is created here, so code that sets a callback and code that fires it only meet if
 * they share the same SDKListenerManager object.
 */
public class SDKListenerManager {

	/**
	 * Every slot starts null and stays null until its setter runs, so a getter called earlier
	 * returns null and the caller must check before invoking it.
	 */
	private GameInitCallBack initCallBack;

	private GameLoginCallBack loginCallBack;

	private GamePayCallBack payCallBack;

	private GameExitCallBack exitCallBack;

	private GameShareCallBack shareCallBack;

	private GamePariseCallBack pariseCallBack;

	private GameInviteCallBack inviteCallBack;

	private GameSubmitDataCallBack submitDataCallBack;

	private GameSetDataBack setDataBack;

	private GameAntiAddictionCallBack antiAddictionCallBack;

	private SDKChangeAccCallBack changeAcountCallBack;

	private OpenStoreCallBack openStoreCallBack;

	public OpenStoreCallBack getOpenStoreCallBack() {
		return openStoreCallBack;
	}

	/**
	 * Each setter replaces whatever was stored before, so only the most recently set listener of
	 * each kind is reachable; passing null clears the slot.
	 */
	public void setOpenStoreCallBack(OpenStoreCallBack openStoreCallBack) {
		this.openStoreCallBack = openStoreCallBack;
	}

	public GameAntiAddictionCallBack getAntiAddictionCallBack() {
		return antiAddictionCallBack;
	}

	public void setAntiAddictionCallBack(GameAntiAddictionCallBack antiAddictionCallBack) {
		this.antiAddictionCallBack = antiAddictionCallBack;
	}

	/**
	 * setDataBack and submitDataCallBack are separate slots with separate types, so a listener
	 * stored in one is never returned by the other's getter.
	 */
	public GameSetDataBack getSetDataBack() {
		return setDataBack;
	}

	public void setSetDataBack(GameSetDataBack setDataBack) {
		this.setDataBack = setDataBack;
	}

	public GameInitCallBack getInitCallBack() {
		return initCallBack;
	}

	public void setInitCallBack(GameInitCallBack initCallBack) {
		this.initCallBack = initCallBack;
	}

	public GameInviteCallBack getInviteCallBack() {
		return inviteCallBack;
	}

	public void setInviteCallBack(GameInviteCallBack inviteCallBack) {
		this.inviteCallBack = inviteCallBack;
	}

	public GameLoginCallBack getLoginCallBack() {
		return loginCallBack;
	}

	public void setLoginCallBack(GameLoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}

	public GamePariseCallBack getPariseCallBack() {
		return pariseCallBack;
	}

	public void setPariseCallBack(GamePariseCallBack pariseCallBack) {
		this.pariseCallBack = pariseCallBack;
	}

	public GamePayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setPayCallBack(GamePayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public GameShareCallBack getShareCallBack() {
		return shareCallBack;
	}

	public void setShareCallBack(GameShareCallBack shareCallBack) {
		this.shareCallBack = shareCallBack;
	}

	public GameSubmitDataCallBack getSubmitDataCallBack() {
		return submitDataCallBack;
	}

	public void setSubmitDataCallBack(GameSubmitDataCallBack submitDataCallBack) {
		this.submitDataCallBack = submitDataCallBack;
	}

	public GameExitCallBack getExitCallBack() {
		return exitCallBack;
	}

	public void setExitCallBack(GameExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}

	public SDKChangeAccCallBack getChangeAcountCallBack() {
		return changeAcountCallBack;
	}

	/**
	 * Like the other setters it does no checks, and getChangeAcountCallBack hands back exactly the
	 * object stored here.
	 */
	public void setChangeAcountCallBack(SDKChangeAccCallBack changeAcountCallBack) {
		this.changeAcountCallBack = changeAcountCallBack;
	}
}
