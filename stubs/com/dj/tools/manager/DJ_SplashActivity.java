/*
 * Stand-in for the DJ channel SDK (sign-in and billing are not rebuilt here): the channel splash; it shows a plain screen for a moment, then calls onSplashStop.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class DJ_SplashActivity extends Activity {

    private static final long SPLASH_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stop = new Runnable() {
        @Override
        public void run() {
            onSplashStop();
        }
    };

    public abstract boolean getIsLandscape();

    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIsLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        setContentView(view);
        handler.postDelayed(stop, SPLASH_MS);
    }

    /** A splash re-created for its orientation starts its own wait. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stop);
        super.onDestroy();
    }
}
