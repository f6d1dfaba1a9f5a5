/*
 * Reads device and app identifiers from Android system services and the package manager for
 * upload. The getters turn a missing service, permission, package or value into a fallback instead
 * of throwing. getAndroidId is the exception: it returns whatever Settings gives.
 */
package com.jy.integrate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备与应用信息，用于上报。
 */
public class DeviceUtil {

    /**
     * The phone's device id where READ_PHONE_STATE allows it, else the Android id.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager, or a null or empty id, falls through to the Android id,
            // and so does a SecurityException.
            String id = tm == null ? null : tm.getDeviceId();
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        } catch (SecurityException e) {
            LogUtil.e("no device id: " + e.getMessage());
        }
        // Every failure path ends here, so the Android id is returned whenever the telephony id is
        // unavailable.
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        // The application context is used for WIFI_SERVICE, so the service does not keep a
        // reference to a calling Activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // No Wi-Fi service or no connection info gives ""; otherwise the result is whatever
        // WifiInfo reports.
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * The application meta-data value under key as text, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Bundle.get keeps the stored type, so an integer meta-data value 42 comes back as the
            // text "42".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
