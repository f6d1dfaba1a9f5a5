/*
 * A request is built fluently and handed to a transparent PermissionActivity through the static
 * field current, not through the Intent. request first checks the SDK context and answers at once
 * when nothing is missing. Otherwise the activity takes the pending request, clears the field, may
 * call the rationale listener, and asks Android. After the answer it checks each requested
 * permission again, so the result shows the actual state. Only one pending request is held: a
 * second request made before the activity starts replaces the first.
 */
package com.jy.achive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.jy.integrate.api.SDKJY;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请：permission(...).rationale(...).callback(...).request()。
 * 未授予的权限由 PermissionActivity 向系统申请，结果分为已授予、本次拒绝、拒绝且不再询问三类交给回调。
 */
public final class PermissionUtils {

    /**
     * SDK 需要的权限；隐私弹窗按前 length-1 项列出说明。
     */
    public static final String[] SDK_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * The activity makes only this one request, so the result handler does not compare request
     * codes.
     */
    private static final int REQUEST_CODE = 1;

    /** The request that PermissionActivity is answering. */
    private static PermissionUtils current;

    private final String[] permissions;
    private OnRationaleListener rationaleListener;
    /**
     * Required before request: both the immediate answer and the later answer call it.
     */
    private PermissionHelper.FullCallback callback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(PermissionHelper.FullCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports at once when everything is granted already; otherwise asks Android from the SDK's
     * current activity.
     */
    public void request() {
        // For example, with CAMERA and RECORD_AUDIO both granted, onGranted receives a new list of
        // the two, and PermissionActivity is never started.
        Context context = SDKJY.getInstance().getContext();
        if (getDenied(context, permissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(Arrays.asList(permissions)));
            return;
        }
        // current is set before startActivity, so PermissionActivity.onCreate can take it up.
        current = this;
        context.startActivity(new Intent(context, PermissionActivity.class));
    }

    /**
     * Returns the entries of SDK_PERMISSIONS still missing, in array order; the list is empty when
     * all are granted.
     */
    public static List<String> getJYSDKDeniedPermissions(Activity activity) {
        return getDenied(activity, SDK_PERMISSIONS);
    }

    private static boolean isGranted(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // granted.
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public interface OnRationaleListener {
        void rationale(Context context, ShouldRequest shouldRequest);
    }

    /**
     * Transparent activity that asks for the current request's permissions and reports the answer.
     */
    public static class PermissionActivity extends Activity {

        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Taking and clearing the shared field gives this activity sole ownership; a recreated
            // or extra launch finds null and closes.
            request = current;
            current = null;
            if (request == null) {
                finish();
                return;
            }
            if (request.rationaleListener != null) {
                for (String permission : request.permissions) {
                    // The listener runs at most once, for the first permission that needs a
                    // rationale, and the system request follows right after without waiting for
                    // it.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        request.rationaleListener.rationale(this, new ShouldRequest() {
                        });
                        break;
                    }
                }
            }
            requestPermissions(request.permissions, REQUEST_CODE);
        }

        /**
         * Sorts each asked permission by its state now: granted, denied (Android may ask again) or
         * denied for ever (Android will not ask again).
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForever = new ArrayList<>();
            // This iterates the request's own list, not the permissions argument, and checks each
            // state directly.
            for (String permission : request.permissions) {
                if (isGranted(this, permission)) {
                    granted.add(permission);
                } else if (shouldShowRequestPermissionRationale(permission)) {
                    denied.add(permission);
                } else {
                    deniedForever.add(permission);
                }
            }
            finish();
            // For example, with CAMERA granted and ACCESS_FINE_LOCATION refused but askable, the
            // callback gets onDenied(empty, [ACCESS_FINE_LOCATION]); granted entries are never
            // passed to onDenied.
            if (denied.isEmpty() && deniedForever.isEmpty()) {
                request.callback.onGranted(granted);
            } else {
                request.callback.onDenied(deniedForever, denied);
            }
        }
    }
}
