/*
 * Stand-in for the Unity engine's UnityPlayer (the engine itself is not part of this project).
 * It is a plain view for the game's activity, remembers the activity that created it, and
 * prints and logs (tag "Unity") each message sent to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("UnitySendMessage " + line);
        Log.i("Unity", line);
    }

    public void quit() {
        Log.i("Unity", "quit");
        removeAllViews();
    }
}
