/*
 * Ends the app: onCreate finishes every activity sharing this task's affinity, then kills its own
 * process.
 */
package com.ixtaren.projectg;

import android.app.Activity;
import android.os.Bundle;
import android.os.Process;

/**
 * 结束游戏：关闭本任务的所有页面并结束进程。
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
