/*
 * A FloatLogoMenu can only be created by Builder.showWithListener. Its constructor builds a
 * FloatMenuView from the builder's settings and adds it straight to the activity's decor view,
 * vertically centred at the left or right edge. The view keeps the Builder itself, so the listener
 * and flags are read again on every click. hide only sets the view to GONE and leaves it attached;
 * destoryFloat detaches it.
 */
package com.jy.achive.floatbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮在 Activity 之上的 logo 菜单，由 Builder 配置后 showWithListener 显示。
 */
public class FloatLogoMenu {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    private final FloatMenuView menuView;

    private FloatLogoMenu(Builder builder) {
        menuView = new FloatMenuView(builder.activity, builder);
        // Any defaultLocation other than LEFT, including an unknown value, places the menu on the
        // right edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | (builder.defaultLocation == LEFT ? Gravity.LEFT : Gravity.RIGHT));
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(menuView, params);
    }

    public void hide() {
        menuView.setVisibility(View.GONE);
    }

    /**
     * The parent check makes a second call do nothing, because a removed view has no parent.
     */
    public void destoryFloat() {
        ViewGroup parent = (ViewGroup) menuView.getParent();
        if (parent != null) {
            parent.removeView(menuView);
        }
    }

    /**
     * The list is iterated directly and all item views are rebuilt, so it must not be null.
     */
    public void setFloatItemList(List<FloatItem> items) {
        menuView.setItems(items);
    }

    public static class Builder {
        Activity activity;
        Bitmap logo;
        boolean drawCicleMenuBg;
        int backMenuColor;
        Drawable bgDrawable;
        /**
         * Starts as an empty list, so a menu built without setFloatItems shows no entries.
         */
        List<FloatItem> floatItems = new ArrayList<>();
        int defaultLocation = RIGHT;
        boolean drawRedPointNum;
        /**
         * showWithListener sets this before the view is created; the menu view calls it on every
         * collapse and every item click.
         */
        FloatMenuView.OnMenuClickListener listener;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Builder drawCicleMenuBg(boolean drawCicleMenuBg) {
            this.drawCicleMenuBg = drawCicleMenuBg;
            return this;
        }

        public Builder backMenuColor(int backMenuColor) {
            this.backMenuColor = backMenuColor;
            return this;
        }

        /** the logo's background */
        public Builder setBgDrawable(Drawable bgDrawable) {
            this.bgDrawable = bgDrawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> floatItems) {
            this.floatItems = floatItems;
            return this;
        }

        /** LEFT or RIGHT edge of the screen */
        public Builder defaultLocation(int defaultLocation) {
            this.defaultLocation = defaultLocation;
            return this;
        }

        public Builder drawRedPointNum(boolean drawRedPointNum) {
            this.drawRedPointNum = drawRedPointNum;
            return this;
        }

        /**
         * The listener is stored first, because the constructor builds the view and puts it on
         * screen at once.
         */
        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            this.listener = listener;
            return new FloatLogoMenu(this);
        }
    }
}
