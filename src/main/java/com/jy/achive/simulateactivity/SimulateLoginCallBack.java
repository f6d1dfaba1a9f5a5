/*
 * Three callbacks reporting a login that finished, failed or was cancelled.
 */
package com.jy.achive.simulateactivity;

public interface SimulateLoginCallBack {
    void finished();
    void finishFail();
    void cancel();
}
