/*
 * Thin wrappers over Resources.getIdentifier in the app's own package let code reach layouts, ids
 * and drawables by name without the generated R class.
 */
package com.jy.achive.utils;

import android.content.Context;

/**
 * 按名字查资源 id，找不到时为 0。
 */
public class Res {

    public static int layout(Context context, String name) {
        return find(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return find(context, name, "id");
    }

    public static int drawable(Context context, String name) {
        return find(context, name, "drawable");
    }

    private static int find(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
