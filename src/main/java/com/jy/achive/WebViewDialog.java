/*
 * Builds the dialog entirely in code: a vertical white LinearLayout holding a centred title and,
 * below it, a WebView, placed in a plain Dialog with no window title. Both shown values come from
 * the arguments Bundle passed to newInstance.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.achive.utils.UnitUtils;

/**
 * 协议页弹窗：参数 "text" 是标题，"url" 是要打开的页面（assets 里的协议）。
 */
public class WebViewDialog extends DialogFragment {

    /**
     * The Bundle must carry the text and url keys, because onCreateDialog reads both through
     * getArguments.
     */
    public static WebViewDialog newInstance(Bundle args) {
        WebViewDialog dialog = new WebViewDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(activity);
        title.setText(getArguments().getString("text"));
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        // 12 dp is converted for the screen density; at density 2.0 it becomes 24 px on every side
        // of the title.
        int padding = UnitUtils.dpToPx(activity, 12);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        // The WebView gets a fixed height of 360 dp, while the title above keeps its natural
        // height.
        WebView webView = new WebView(activity);
        webView.loadUrl(getArguments().getString("url"));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UnitUtils.dpToPx(activity, 360)));

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }
}
