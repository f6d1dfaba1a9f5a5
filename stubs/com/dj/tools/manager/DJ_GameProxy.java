/*
 * Stand-in for the DJ channel SDK's entry point (sign-in and billing are not rebuilt here).
 * Init succeeds, login signs in this install's one DJ user (no UI), pay answers unpaid unless a
 * test's own call to setPaid says otherwise, logout and exit report back at once, and the
 * role data and lifecycle calls are only logged.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_Log;

import java.util.Map;
import java.util.UUID;

public class DJ_GameProxy {

    private static DJ_GameProxy instance;
    private static boolean paid;

    private final Handler main = new Handler(Looper.getMainLooper());
    private DJ_UserListener userListener;

    public static DJ_GameProxy getInstance() {
        if (instance == null) {
            instance = new DJ_GameProxy();
        }
        return instance;
    }

    /** For tests only: whether startPay reports the order as paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void appInit(Activity activity, boolean isLandscape, DJ_InitCallback callback) {
        DJ_Log.d("appInit landscape=" + isLandscape);
        callback.onSuccess("init success");
    }

    public void setUserListener(Activity activity, DJ_UserListener listener) {
        userListener = listener;
    }

    public void login(Activity activity, final DJ_LoginCallBack callback) {
        SharedPreferences sp = activity.getSharedPreferences("dj_user", Activity.MODE_PRIVATE);
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            userId = "dj" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            sp.edit().putString("user_id", userId).apply();
        }
        final DJ_User user = new DJ_User(userId, UUID.randomUUID().toString(),
                DJ_Constants.URL_HOST + "/user/checkToken");
        DJ_Log.d("login " + userId);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginSuccess(user);
            }
        });
    }

    public void startPay(Activity activity, DJ_PayParams params, final DJ_PayCallBack callback) {
        DJ_Log.d("startPay " + params);
        final boolean isPaid = paid;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (isPaid) {
                    callback.onPayCallback(0, "paid");
                } else {
                    callback.onPayCallback(1, "unpaid");
                }
            }
        });
    }

    public void setRoleData(Activity activity, Map<String, String> roleInfo) {
        DJ_Log.d("setRoleData " + roleInfo);
    }

    public void logout(Activity activity, String reason) {
        DJ_Log.d("logout " + reason);
        if (userListener != null) {
            userListener.onLogout(0, reason);
        }
    }

    public void exit(Activity activity, DJ_ExitCallback callback) {
        DJ_Log.d("exit");
        callback.onGameExit();
    }

    public void onCreate(Bundle savedInstanceState) {
        DJ_Log.d("onCreate");
    }

    public void onStart(Activity activity) {
        DJ_Log.d("onStart");
    }

    public void onRestart(Activity activity) {
        DJ_Log.d("onRestart");
    }

    public void onResume(Activity activity) {
        DJ_Log.d("onResume");
    }

    public void onPause(Activity activity) {
        DJ_Log.d("onPause");
    }

    public void onStop(Activity activity) {
        DJ_Log.d("onStop");
    }

    public void onDestroy(Activity activity) {
        DJ_Log.d("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        DJ_Log.d("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DJ_Log.d("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onSaveInstanceState(Bundle outState) {
        DJ_Log.d("onSaveInstanceState");
    }
}
