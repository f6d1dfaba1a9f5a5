/*
 * A two-button prompt dialog that is shown full screen with no title bar and a transparent window.
 * The constructor sets up the window and stores the message, the button label and the callback.
 * onCreate inflates a layout found by name and gives the container and both buttons rounded
 * GradientDrawable backgrounds. Each button dismisses the dialog and then reports to the callback,
 * onQuit or onReal. Only the real button's text is set here; the quit button keeps whatever text
 * its layout gives it.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.achive.utils.Res;
import com.jy.achive.utils.UnitUtils;

public class QuitDialog extends Dialog {
    private Button bt_real;
    private Button bt_quit;

    private final String mTv_text;
    private final String mButtonDes;
    private QuitDialogCallBack quitDialogCallBack;

    private String dialogBackground = "#ffffff";//提示弹窗背景颜色
    private Activity activity;
    private String dialogQuitButtonBackground = "#ffffff";//退出按钮背景色
    private String dialogButtonBackground = "#FF8348EA";//另一按钮背景色，也用作退出按钮描边色
    private LinearLayout ll_container;

    public QuitDialog(Context context, String tv_text, String buttonDes, QuitDialogCallBack quitDialogCallBack) {
        // requestWindowFeature must run before any content is set, and the content is set later in
        // onCreate, so this order is required.
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        if (window != null) {
            // Full screen hides the status bar while the dialog shows.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Outside taps are ignored, but setCancelable is never called, so the back key can still
        // cancel the dialog, and then neither callback runs.
        setCanceledOnTouchOutside(false);
        // The cast throws ClassCastException unless the context is an Activity; this activity is
        // later used for every view id lookup.
        activity = (Activity) context;
        mTv_text = tv_text;
        mButtonDes = buttonDes;
        this.quitDialogCallBack = quitDialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getContext().getResources();
        Configuration config = resources.getConfiguration();
        // The font scale is changed on the shared application Resources configuration, so this
        // dialog's text ignores the system font size, and the change stays in place for other
        // views that use the same Resources.
        config.fontScale = 1.0F;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        setContentView(Res.layout(getContext(), "dialog_private_remind_quit"));
        ll_container = (LinearLayout) findViewById(Res.id(activity,"ll_tip_container"));
        TextView tv_remind_content = (TextView) findViewById(Res.id(activity,"tv_remind_content"));
        tv_remind_content.setText(mTv_text);
        //弹窗背景
        GradientDrawable tipGd = new GradientDrawable();
        tipGd.setColor(Color.parseColor(dialogBackground));
        // 8 dp corners are converted to pixels, so the rounding looks the same across screen
        // densities.
        tipGd.setCornerRadius(UnitUtils.dpToPx(getContext(),8));
        ll_container.setBackground(tipGd);

        //两个按钮
        bt_real = (Button) findViewById(Res.id(activity,"bt_guest_tip_real"));
        bt_quit = (Button) findViewById(Res.id(activity,"bt_guest_tip_quit"));

        GradientDrawable bt_real_drawable = new GradientDrawable();
        bt_real_drawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 17));
        bt_real_drawable.setColor(Color.parseColor(dialogButtonBackground));

        GradientDrawable bt_quit_drawable = new GradientDrawable();
        bt_quit_drawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 17));
        bt_quit_drawable.setColor(Color.parseColor(dialogQuitButtonBackground));
        bt_quit_drawable.setShape(GradientDrawable.RECTANGLE);
        // The stroke width of 1 is in raw pixels, not dp, and its color is the other button's fill
        // color, so the outlined quit button matches the filled one.
        bt_quit_drawable.setStroke(1, Color.parseColor(dialogButtonBackground));



        bt_real.setBackground(bt_real_drawable);
        bt_quit.setBackground(bt_quit_drawable);

        bt_real.setText(mButtonDes);

        bt_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed when the callback runs;
                // both listeners call the callback with no null check.
                dismiss();
                quitDialogCallBack.onQuit();
            }
        });

        bt_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                quitDialogCallBack.onReal();
            }
        });
    }

    public interface QuitDialogCallBack {
        void onReal();
        void onQuit();
    }
}
