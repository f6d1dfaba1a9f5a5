/*
 * Requests runtime permissions through PermissionUtils and reduces the outcome to one call on
 * either a granted or a denied listener. Both request and requestAgain attach a FullCallback whose
 * onDenied looks at the ordinary denial list first and at the denied-forever list only when that
 * one is empty. Before reporting, onDenied strips the PERMISSION_NEED_SEETING entries from
 * whichever list it uses. The only difference between the two methods is that request also
 * collects and logs the stripped settings permissions.
 */
package com.jy.achive.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionHelper {

    // 需要用户手动设置的权限
    public static final String[] PERMISSION_NEED_SEETING = new String[]{
            Manifest.permission.SYSTEM_ALERT_WINDOW,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
    };
    /**
     * 请求权限
     *
     * @param activity                   权限请求页
     * @param onPermissionGrantedListener 允许全部权限回调
     * @param onPermissionDeniedListener  拒绝部分权限回调
     * @param permissions                请求的权限
     */
    public static void request(Activity activity,
                               final OnPermissionGrantedListener onPermissionGrantedListener,
                               final OnPermissionDeniedListener onPermissionDeniedListener,
                               String... permissions) {
        LogUtils.d("当前申请的权限", permissions);
        // Nothing is asked until the final request() call; outcomes come back through the
        // FullCallback built here.
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, ShouldRequest shouldRequest) {

                    }
                }).callback(new FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Permissions successfully granted.
                LogUtils.i("onGranted:" + permissionsGranted);
                onPermissionGrantedListener.onPermissionGranted();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                                 List<String> permissionsDenied) {
                LogUtils.i("permissionsDeniedForever", permissionsDeniedForever); // 拒绝并不再提示的权限列表
                LogUtils.i("permissionsDenied:", permissionsDenied); //每次拒绝的权限列表
                // Ordinary denials take precedence, and when this list has entries the
                // denied-forever list is not reported at all. Example: denied [CAMERA,
                // SYSTEM_ALERT_WINDOW] reaches the listener as [CAMERA]. Denied
                // [SYSTEM_ALERT_WINDOW] alone filters to empty, so neither listener fires.
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                    List<String> list = removeSettingPermissions(permissionsDenied);
                    LogUtils.w("移除需要手动设置的权限后：", list);
                    if (list != null && list.size() > 0) {
                        onPermissionDeniedListener.onPermissionDenied(list);
                    }
                } else if (!permissionsDeniedForever.isEmpty()) {
                    // Must run before removeSettingPermissions, which deletes entries from this
                    // same list in place; if the two calls were swapped, this would find nothing.
                    List<String> systemDialogPermission = getSettingPermissionsInApp(permissionsDeniedForever);
                    List<String> deniedForeverList = removeSettingPermissions(permissionsDeniedForever);
                    // Reports the other permissions denied for ever. When every one of them needs
                    // manual setting, neither listener is called.
                    if (deniedForeverList.size() > 0) {
                        LogUtils.d("permissionsDeniedForever: " + deniedForeverList.size(),
                                "systemDialogPermission:" + systemDialogPermission.size());
                        onPermissionDeniedListener.onPermissionDenied(deniedForeverList);
                    }
                }else {
                    // Reached only when both lists are empty, so an onDenied call with nothing
                    // denied counts as a full grant.
                    onPermissionGrantedListener.onPermissionGranted();
                }
            }
        }).request();
    }

    /**
     * 再次请求权限
     *
     * @param activity                   权限请求页
     * @param onPermissionGrantedListener 允许全部权限回调
     * @param onPermissionDeniedListener  拒绝部分权限回调
     * @param permissions                请求的权限
     */
    public static void requestAgain(Activity activity,
                                    final OnPermissionGrantedListener onPermissionGrantedListener,
                                    final OnPermissionDeniedListener onPermissionDeniedListener,
                                    String... permissions) {
        LogUtils.d("当前申请的权限", permissions);
        PermissionUtils.permission(permissions)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(Context context, ShouldRequest shouldRequest) {

                    }
                }).callback(new FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Permissions successfully granted.
                LogUtils.i("onGranted:" + permissionsGranted);
                onPermissionGrantedListener.onPermissionGranted();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                                 List<String> permissionsDenied) {
                LogUtils.i("permissionsDeniedForever", permissionsDeniedForever); // 拒绝并不再提示的权限列表
                LogUtils.i("permissionsDenied:", permissionsDenied); //每次拒绝的权限列表
                // Same precedence and filtering as in request, without collecting or logging the
                // stripped settings permissions.
                if (permissionsDenied != null && permissionsDenied.size() > 0) {
                    List<String> list = removeSettingPermissions(permissionsDenied);
                    LogUtils.w("移除需要手动设置的权限后：", list);
                    if (list != null && list.size() > 0) {
                        onPermissionDeniedListener.onPermissionDenied(list);
                    }
                } else if (!permissionsDeniedForever.isEmpty()) {
                    List<String> deniedForeverList = removeSettingPermissions(permissionsDeniedForever);
                    if (deniedForeverList.size() > 0) {
                        onPermissionDeniedListener.onPermissionDenied(deniedForeverList);
                    }
                }else {
                    onPermissionGrantedListener.onPermissionGranted();
                }
            }

        }).request();
    }

    /**
     * Deletes the PERMISSION_NEED_SEETING entries from the given list itself through its iterator
     * and returns that same list, so the caller's list changes too. Null or empty input yields a
     * fresh empty list instead. Example: [CAMERA, REQUEST_INSTALL_PACKAGES] becomes [CAMERA].
     */
    private static List<String> removeSettingPermissions(List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            Iterator<String> it = permissions.iterator();
            while (it.hasNext()) {
                String p = it.next();
                if (Arrays.asList(PERMISSION_NEED_SEETING).contains(p)) {
                    it.remove();
                }
            }
        } else {
            return new ArrayList<>();
        }
        return permissions;
    }

    /**
     * Builds a new list holding only the entries found in PERMISSION_NEED_SEETING and leaves the
     * input untouched; null or empty input gives an empty list.
     */
    private static List<String> getSettingPermissionsInApp(List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            List<String> permissionsInApp = new ArrayList<>();
            for (String p : permissions) {
                if (Arrays.asList(PERMISSION_NEED_SEETING).contains(p)) {
                    permissionsInApp.add(p);
                }
            }
            return permissionsInApp;
        }
        return new ArrayList<>();
    }

    /**
     * Receives the success outcome from either request method, including the case where onDenied
     * gets two empty lists.
     */
    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    /**
     * Receives only a non-empty list from which the PERMISSION_NEED_SEETING entries have already
     * been removed.
     */
    public interface OnPermissionDeniedListener {
        void onPermissionDenied(List<String> deniedPermission);
    }

    /**
     * Implemented anonymously by both request methods; onDenied takes the denied-forever list
     * before the ordinary denied list.
     */
    public interface FullCallback {
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);

        void onGranted(List<String> permissionsGranted);
    }
}
