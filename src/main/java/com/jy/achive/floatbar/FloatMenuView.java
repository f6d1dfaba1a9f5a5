/*
 * Lays out one horizontal row: the 48 dp logo and a hidden strip of item views, with the strip on
 * the side that faces the middle of the screen. Tapping the logo shows or hides the strip.
 * Collapsing, whether from the logo or from an item, hides the strip and calls the listener's
 * dismiss. All settings come from the shared FloatLogoMenu.Builder, which is read at click time.
 */
package com.jy.achive.floatbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.achive.utils.UnitUtils;

import java.util.List;

/**
 * 悬浮窗本体：logo，点一下展开或收起菜单项；点菜单项回调 onItemClick 并收起。
 */
public class FloatMenuView extends LinearLayout {

    private final ImageView logoView;
    private final LinearLayout itemsView;
    private final FloatLogoMenu.Builder builder;

    FloatMenuView(Context context, FloatLogoMenu.Builder builder) {
        super(context);
        this.builder = builder;
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp is, for example, 144 px at density 3.0; it sizes the logo and sets the strip's
        // corner radius.
        int size = UnitUtils.dpToPx(context, 48);

        logoView = new ImageView(context);
        logoView.setImageBitmap(builder.logo);
        logoView.setBackground(builder.bgDrawable);
        // The handler reads itemsView only when clicked, after the constructor has assigned it.
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemsView.getVisibility() == VISIBLE) {
                    close();
                } else {
                    itemsView.setVisibility(VISIBLE);
                }
            }
        });

        itemsView = new LinearLayout(context);
        itemsView.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable menuBg = new GradientDrawable();
        menuBg.setColor(builder.backMenuColor);
        if (builder.drawCicleMenuBg) {
            // A radius of half the 48 dp size gives the strip round ends; without drawCicleMenuBg
            // the corners stay square.
            menuBg.setCornerRadius(size / 2f);
        }
        itemsView.setBackground(menuBg);
        // The strip starts hidden, so only the logo shows until the first tap.
        itemsView.setVisibility(GONE);

        // the menu opens towards the middle of the screen
        if (builder.defaultLocation == FloatLogoMenu.LEFT) {
            addView(logoView, size, size);
            addView(itemsView);
        } else {
            addView(itemsView);
            addView(logoView, size, size);
        }
        setItems(builder.floatItems);
    }

    void setItems(List<FloatItem> items) {
        // Clearing first makes repeated calls replace the entries instead of appending to them.
        itemsView.removeAllViews();
        int padding = UnitUtils.dpToPx(getContext(), 6);
        for (int i = 0; i < items.size(); i++) {
            // Final copies give each click handler its own index and item.
            final int position = i;
            final FloatItem item = items.get(i);
            LinearLayout itemView = new LinearLayout(getContext());
            itemView.setOrientation(VERTICAL);
            itemView.setGravity(Gravity.CENTER_HORIZONTAL);
            itemView.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(item.icon);
            itemView.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextColor(item.titleColor);
            itemView.addView(title);
            // The count line is added only when drawRedPointNum is on and dotNum is neither null
            // nor empty.
            if (builder.drawRedPointNum && !TextUtils.isEmpty(item.dotNum)) {
                TextView dot = new TextView(getContext());
                dot.setText(item.dotNum);
                dot.setTextColor(item.dotNumColor);
                itemView.addView(dot);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // close runs before onItemClick, so the listener always gets dismiss before
                    // the item callback.
                    close();
                    builder.listener.onItemClick(position, item.getTitle());
                }
            });
            itemsView.addView(itemView);
        }
    }

    /**
     * The logo toggle and the item clicks both collapse through here, so dismiss fires on every
     * collapse.
     */
    private void close() {
        itemsView.setVisibility(GONE);
        builder.listener.dismiss();
    }

    public interface OnMenuClickListener {
        void onItemClick(int position, String title);

        void dismiss();
    }
}
