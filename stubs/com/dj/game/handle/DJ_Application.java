/*
 * Stand-in for the DJ channel SDK's Application class; the game's application extends it.
 */
package com.dj.game.handle;

import android.app.Application;

public class DJ_Application extends Application {
}
