/*
 * Every IActivityListener method has an empty body here. A subclass therefore overrides only the
 * lifecycle, result, permission, focus or configuration events it needs, and every other event is
 * ignored.
 */
package com.jy.integrate.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jy.integrate.callback.IActivityListener;

/**
 * IActivityListener whose methods do nothing; a channel overrides the events it needs.
 */
public class ActivityListenerAdapter implements IActivityListener {

    /**
     * Results of activities started by the channel arrive here and are dropped unless a subclass
     * overrides this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
