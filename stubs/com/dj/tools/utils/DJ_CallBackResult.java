/*
 * Stand-in for the DJ channel SDK's request result: the answer's text, and the URL asked.
 */
package com.dj.tools.utils;

public class DJ_CallBackResult {

    public String backString;
    public Object obj;
}
