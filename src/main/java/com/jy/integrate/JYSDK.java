/*
 * Static entry points for the game: every method forwards to the SDKJY singleton, so callers never
 * hold an SDK object. The game starts with initSDK, then uses login, pay, share and the other
 * features, each taking the callback it reports through. The methods named after Activity
 * lifecycle events pass those events and their arguments on to SDKJY unchanged.
 */
package com.jy.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JYSDK {

    /**
     * Without a version, an empty string is passed on in its place.
     */
    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        SDKJY.getInstance().initSDK(activity,"", callBack);
    }
    public static void initSDK(Activity activity, String version, GameInitCallBack callBack) {
        SDKJY.getInstance().initSDK(activity, version, callBack);
    }

    public static void JYPurchase() {
        SDKJY.getInstance().JYPurchase();
    }

    public static void login(Activity activity, String payloadInfo, GameLoginCallBack callback) {
    	SDKJY.getInstance().login(activity, payloadInfo, callback);
    }

    /**
     * Maps onto SDKJY.switchAccount, reusing the login callback type.
     */
    public static void changeAccount(Activity activity, GameLoginCallBack callback) {
    	SDKJY.getInstance().switchAccount(activity, callback);
    }

    public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callback) {
    	SDKJY.getInstance().changeAccListener(activity, callback);
    }

    /**
     * Role data always goes to setData first; only submit type 1 also sends it through
     * submitExtraData, after setData. data must not be null, since getSubmitType is called on it.
     */
    public static void setData(Activity activity, SubmitExtraDataParams data, GameSetDataBack callback) {
    	SDKJY.getInstance().setData(activity, data, callback);
		if(data.getSubmitType() == 1){
			SDKJY.getInstance().submitExtraData(activity,data);
		}
    }

    public static void exit(Activity activity, GameExitCallBack callback) {
        SDKJY.getInstance().exit(activity, callback);
    }

    public static void openStore(Activity activity, OpenStoreCallBack callBack) {
        SDKJY.getInstance().openStore(activity, callBack);
    }

    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callback) {
    	
    	SDKJY.getInstance().startPay(activity, params, callback);
    }

    public static void antiAddiction(Activity activity, GameAntiAddictionCallBack callback) {
    	SDKJY.getInstance().antiAddiction(activity, callback);
    }

    /**
     * Only a boolean is passed, so no Activity is needed to show or hide.
     */
    public static void setFloatVisible(boolean show) {
        SDKJY.getInstance().setFloatVisible(show);
    }

    public static void share(Activity activity, ShareParams params, GameShareCallBack callBack) {
        SDKJY.getInstance().share(activity, params, callBack);
    }

    public static void parise(Activity activity, PariseParams params, GamePariseCallBack callBack) {
        SDKJY.getInstance().parise(activity, params, callBack);
    }

    public static void invite(Activity activity, InviteParams params, GameInviteCallBack callBack) {
        SDKJY.getInstance().invite(activity, params, callBack);
    }

    /**
     * SDKJY gets the saved state first; the Activity itself is then passed on only through
     * reflection.
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity) {
    	SDKJY.getInstance().onCreate(savedInstanceState);

    	try {
			// Looks up a public onCreate(Activity) on JYSDK by name and calls it with a null
			// receiver, which works only for a static method. Every reflection failure, including
			// an exception thrown inside that method, is printed and swallowed, so this block
			// never throws.
			Class<?> clazz = Class.forName("com.jy.integrate.JYSDK");
			Method method = clazz.getMethod("onCreate", Activity.class);
			method.invoke(null, activity);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKJY.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        SDKJY.getInstance().onBackPressed();
    }

    public static void onPause() {
        SDKJY.getInstance().onPause();
    }

    public static void onResume() {
        SDKJY.getInstance().onResume();
    }

    public static void onStart() {
        SDKJY.getInstance().onStart();
    }

    public static void onRestart() {
        SDKJY.getInstance().onRestart();
    }

    /**
     * The new Intent is passed to SDKJY without change.
     */
    public static void onNewIntent(Intent paramIntent) {
        SDKJY.getInstance().onNewIntent(paramIntent);
    }

    public static void onStop() {
        SDKJY.getInstance().onStop();
    }

    public static void onDestroy() {
        SDKJY.getInstance().onDestroy();
    }

    public static void onSaveInstanceState(Bundle paramBundle) {
        SDKJY.getInstance().onSaveInstanceState(paramBundle);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        SDKJY.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Permission results are forwarded as received, in the same order.
     */
    public static void onRequestPermissionsResult(int mRequestCode, String[] permissions, int[] grantResults) {
        SDKJY.getInstance().onRequestPermissionsResult(mRequestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean paramBoolean) {
        SDKJY.getInstance().onWindowFocusChanged(paramBoolean);
    }
}
