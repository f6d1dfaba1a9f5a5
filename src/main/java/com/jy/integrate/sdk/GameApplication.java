/*
 * An Application class that adds no members and takes all its behavior from DJ_Application.
 */
package com.jy.integrate.sdk;

import com.dj.game.handle.DJ_Application;

public class GameApplication extends DJ_Application{
}
