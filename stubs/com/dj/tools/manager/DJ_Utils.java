/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): package name and the DJ app id (application meta-data DJ_APP_ID).
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DJ_Utils {

    public static String getPackageName(Activity activity) {
        return activity.getPackageName();
    }

    public static String getAppId(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : String.valueOf(metaData.get("DJ_APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
