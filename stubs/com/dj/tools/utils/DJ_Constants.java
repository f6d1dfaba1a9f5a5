/*
 * Stand-in for the DJ channel SDK's constants. URL_HOST is the DJ host; here it is the stand-in
 * server on this machine, or the system property dj.host.
 */
package com.dj.tools.utils;

public class DJ_Constants {

    public static final String URL_HOST = System.getProperty("dj.host", "http://127.0.0.1:17321");
}
