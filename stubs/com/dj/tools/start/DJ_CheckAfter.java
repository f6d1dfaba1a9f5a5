/*
 * Stand-in for the DJ channel SDK's result callback.
 */
package com.dj.tools.start;

public interface DJ_CheckAfter<T> {
    void afterSuccess(T result);

    void afterFailed(String message, Exception e);
}
