/*
 * Keeps one process-wide wrapper over the private SharedPreferences file jy_user, which stores a
 * user name and password under fixed keys.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存模拟登录页上次输入的账号。initSharedPreference 须先于 getInstance 调用。
 */
public class SharedPreUtil {

    private static final String FILE = "jy_user";
    private static final String KEY_NAME = "userName";
    private static final String KEY_PASSWORD = "password";

    private static SharedPreUtil instance;
    private final SharedPreferences preferences;

    private SharedPreUtil(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void initSharedPreference(Context context) {
        // Each call replaces the instance; before the first call, getInstance returns null.
        instance = new SharedPreUtil(context);
    }

    public static SharedPreUtil getInstance() {
        return instance;
    }

    /**
     * The saved user; both fields are "" when none was saved.
     */
    public UserEntity getUser() {
        UserEntity user = new UserEntity();
        user.setUserName(preferences.getString(KEY_NAME, ""));
        user.setPassword(preferences.getString(KEY_PASSWORD, ""));
        return user;
    }

    public void putUser(UserEntity user) {
        // apply writes to disk asynchronously, but later getUser calls see the new values at once.
        preferences.edit().putString(KEY_NAME, user.getUserName())
                .putString(KEY_PASSWORD, user.getPassword()).apply();
    }
}
