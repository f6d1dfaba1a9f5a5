/*
 * A plain Dialog subclass with only the Context constructor; subclasses supply their own content.
 */
package com.jy.achive.floatbar.customDailog;

import android.app.Dialog;
import android.content.Context;

/**
 * 悬浮菜单打开的页面弹窗的基类。
 */
public class BaseFloatDailog extends Dialog {

    public BaseFloatDailog(Context context) {
        super(context);
    }
}
