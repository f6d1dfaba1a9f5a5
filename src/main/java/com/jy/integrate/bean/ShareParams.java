/*
 * Holds a bitmap and a channel number, readable only through toString.
 */
package com.jy.integrate.bean;

import android.graphics.Bitmap;

/**
 * 分享参数。
 */
public class ShareParams {

    private Bitmap shareBitmap;
    /**
     * Stays 0 if setShareChannel is never called.
     */
    private int shareChannel;

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    @Override
    public String toString() {
        // The bitmap prints only as width x height, such as 720x1280, or as null, so a log never
        // holds pixel data.
        return "ShareParams{shareChannel=" + shareChannel + ", shareBitmap="
                + (shareBitmap == null ? "null" : shareBitmap.getWidth() + "x" + shareBitmap.getHeight()) + "}";
    }
}
