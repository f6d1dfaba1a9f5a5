/*
 * Holds the data for one floating-menu entry; FloatMenuView reads the public fields directly when
 * it builds each item view and passes getTitle to the click listener.
 */
package com.jy.achive.floatbar;

import android.graphics.Bitmap;

/**
 * 悬浮菜单的一项：标题、标题颜色、红点数字的颜色、图标和红点数字。
 */
public class FloatItem {

    public String title;
    public int titleColor;
    public int dotNumColor;
    public Bitmap icon;
    public String dotNum;

    public FloatItem(String title, int titleColor, int dotNumColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.dotNumColor = dotNumColor;
        this.icon = icon;
        this.dotNum = dotNum;
    }

    public String getTitle() {
        return title;
    }
}
