/*
 * Mirror of the Activity lifecycle, result and permission hooks. Each method takes the same
 * arguments as the Activity callback of the same name, so every call can be passed on unchanged.
 * Window focus changes are included alongside the lifecycle calls.
 */
package com.jy.integrate.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏 Activity 的生命周期，经 SDKJY 转给渠道。
 */
public interface IActivityListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onCreate(Bundle savedInstanceState);

    void onPause();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onResume();

    void onStart();

    void onRestart();

    void onNewIntent(Intent intent);

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
