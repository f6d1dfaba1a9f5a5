/*
 * Splash screen built on DJ_SplashActivity. When the splash stops, it starts the activity named in
 * mainClass and closes itself.
 */
package com.jy.integrate.sdk;

import android.content.Intent;

import com.dj.tools.manager.DJ_SplashActivity;

/**
 * 启动页面，闪屏结束后启动游戏主Activity。
 */
public class SplashActivity extends DJ_SplashActivity {
    String mainClass = "com.ixtaren.projectg.IxtaRenMainActivity";

    //orientation竖屏时为false,orientation横屏时为true
    @Override
    public boolean getIsLandscape() {
        return true;
    }

    @Override
    public void onSplashStop(){
        Intent i = new Intent();
        // The target is resolved by class name only at runtime.
        i.setClassName(this, mainClass);
        startActivity(i);
        this.finish();
    }
}
