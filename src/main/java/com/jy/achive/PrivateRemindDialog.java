/*
 * Shows a full-screen consent dialog that the player cannot close by tapping outside it, asking
 * them to accept a user agreement and a privacy policy before play. onCreate inflates the layout
 * and builds the notice text with colored, bold and clickable spans. It also wires the two buttons
 * and fills a permission list from putData through RemindAdapter, using a ListView in portrait or
 * a single-row GridView in landscape. Tapping an agreement title opens a WebViewDialog on a
 * bundled asset page; agreeing dismisses the dialog and then fires RemindDisMissCallBack, while
 * declining opens a QuitDialog whose quit path finishes an activity and exits the process.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.achive.utils.PermissionUtils;
import com.jy.achive.utils.Res;
import com.jy.achive.utils.UnitUtils;
import com.jy.integrate.R;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SDKConfigData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as a click listener only for the quit button; the agree button gets its own anonymous
 * listener in onCreate.
 */
public class PrivateRemindDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity, obtained by casting the constructor's Context; used for resource id lookups
     * and for the fragment manager that shows the agreement pages.
     */
    private Activity activity;
    private RemindDisMissCallBack onDisMissCallBack;
    private Button bt_real, bt_quit;
    private ListView lv_remind;
    private GridView gv_remind;
    private LinearLayout ll_container;
    /**
     * Colors are kept as strings and parsed with Color.parseColor when the drawables are built, so
     * each must be in a form it accepts, such as #RRGGBB or #AARRGGBB, or parsing throws.
     */
    private String dialogBackground = "#ffffff";
    private String dialogContentTextColor = "#999999";
    /**
     * Used both as the agree button's fill and as the quit button's outline, so changing it
     * restyles both buttons.
     */
    private String dialogButtonBackground = "#FF8348EA";
    private String dialogQuitButtonBackground = "#ffffff";
    private String dialogButtonTextColor = "#ffffff";
    private ArrayList<LinearLayout> ll_list;
    private int[] imgIds;

    public PrivateRemindDialog(Context context, RemindDisMissCallBack onDisMissCallBack) {
        //全屏显示
        super(context, android.R.style.Theme_Dialog);
        // Must run before setContentView in onCreate, because requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        if (window != null) {
            // Hides the status bar, and the transparent window background leaves only the rounded
            // container drawn in onCreate visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        //不允许点击外部消失
        setCanceledOnTouchOutside(false);
        // The cast throws ClassCastException unless the caller passes an Activity, so an
        // application or wrapped context cannot be used here.
        this.activity = (Activity) context;
        this.onDisMissCallBack = onDisMissCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getContext().getResources();
        Configuration configuration = resources.getConfiguration();
        // Pins the font scale to 1 before the layout is inflated, so the notice and buttons keep
        // their designed size whatever text size the system is set to.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        setContentView(Res.layout(getContext(), "dialog_private_remind"));

        TextView tv_content = (TextView) findViewById(Res.id(activity, "tv_pop_count_content"));

        putData();
        ll_container = (LinearLayout) findViewById(Res.id(activity, "ll_tip_container"));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(dialogBackground));
        gradientDrawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 8));
        ll_container.setBackground(gradientDrawable);

        bt_real = (Button) findViewById(Res.id(activity, "bt_guest_tip_real"));
        bt_quit = (Button) findViewById(Res.id(activity, "bt_guest_tip_quit"));

        SDKConfigData data = SDKJY.getInstance().getSDKParams();

        String logo = data.getValue("logo");
        String logoName = data.getValue("logoName");

        // Each agreement page is an HTML file in the app's assets whose name ends with logoName,
        // for example privacy_username_ followed by logoName and .html.
        String yhxy_url = "file:///android_asset/privacy_username_" + logoName + ".html";
        String ysxy_url = "file:///android_asset/privacy_agreement_" + logoName + ".html";

        // The span keys below are located in this text with indexOf, so any change to its wording,
        // including the stray spaces inside it, must be matched in logodes, key1 and key2.
        String content = "亲爱的用户，感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，并按法 律法规要求，采取严格的安全保护措施，保护您的个 人隐私。在此，我们郑重提醒您: \n" +
                "1 .请您在使用游戏前，仔细阅读并同意完整版《" + logo + "游戏用户协议》和《" + logo + "游戏用户隐私政策》，特别是其中的加粗条款。以便了解我们收集、 使用、共享、存储信息的情况，以及对信息的保护措施。如您不同意，将无法进入游戏。\n\n" +
                "2 .请您自主选择并授权下列全部或部分权限。其中， 设备信息（电话）权限用于读取唯一设备识别符，保障账号使用安全；同时，您可根据使用本游戏中相关 功能的具体需要，自主勾选其他权限。若您拒绝授权，将导致您无法使用特定功能，不影响您的其他游戏体验。注意，手机短信、地理位置、通讯录权限包含了个人敏感信息，请谨慎考虑后决定是否授权。\n\n" +
                "3 .本游戏内嵌了第三方SDK,用于提供和优化我们的 服务。这些第三方SDK在配合我们向您提供更全面的 服务时，可能会收集您的个人信息。具体第三方SDK 及信息收集内容请详见《隐私政策》附件一部分。\n\n" +
                "4 .我们尊重您的选择权，您可随时访问、更正、删除 您的个人信息并管理您的权限，我们也在隐私政策中 为您提供注销账户和更正信息渠道。\n";

        String logoyhxy = "《" +logo + "游戏用户协议》";  //协议标题
        String logoysxy = "《" +logo + "游戏用户隐私政策》";  //协议标题
        String logodes = "请您在使用游戏前，仔细阅读并同意完整版" +logoyhxy + "和" + logoysxy +"，特别是其中的加粗条款。";
        // If logo is two characters, logoyhxy is 《 plus 2 plus 6 plus 》, which is 10 characters,
        // so bend = bstart + 10. indexOf returns -1 when a key is absent, and setSpan then throws,
        // so every key must appear verbatim in content.
        int bstart = content.indexOf(logoyhxy);
        int bend = bstart + logoyhxy.length();
        int fstart = content.indexOf(logoysxy);
        int fend = fstart + logoysxy.length();

        //要加粗的字符串开始
        int text_bold_start = content.indexOf(logodes);
        int text_bold_bend = text_bold_start + logodes.length();

        //标红的提示内容开始
        String key1 = "如您不同意，将无法进入游戏。";
        int text_red_start = content.indexOf(key1);
        int text_red_bend = text_red_start + key1.length();
        //标红的提示内容开始
        String key2 = "设备信息（电话）权限用于读取唯一设备识别符，保障账号使用安全；";
        int text_red_start2 = content.indexOf(key2);
        int text_red_bend2 = text_red_start2 + key2.length();

        // Opens the user agreement page in a WebViewDialog added under the tag webview; the bundle
        // carries the asset URL and the title text shown with it.
        ClickableSpan yhxyclickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url",yhxy_url);
                bundle.putString("text","用户协议");
                WebViewDialog dialog = WebViewDialog.newInstance(bundle);
                dialog.show(activity.getFragmentManager(),"webview");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF8348EA"));
            }
        };

        ClickableSpan ysxyclickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url",ysxy_url);
                bundle.putString("text","隐私政策");
                WebViewDialog dialog = WebViewDialog.newInstance(bundle);
                dialog.show(activity.getFragmentManager(),"webview");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FF8348EA"));
            }
        };

        // Each title range gets both a color span and a clickable span; the two red ranges mark
        // the refusal consequence and the device-ID purpose. SPAN_EXCLUSIVE_EXCLUSIVE keeps each
        // style from spreading to text inserted at its edges.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8348EA")), bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8348EA")), fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(yhxyclickableSpan, bstart, bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(ysxyclickableSpan, fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), text_red_start, text_red_bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), text_red_start2, text_red_bend2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), text_bold_start,text_bold_bend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes touches to the ClickableSpans; without it the titles would be
        // colored but not tappable. The transparent highlight keeps a pressed link from flashing a
        // background.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.parseColor("#00000000"));
        tv_content.setText(spannableString);

        bt_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; onDisMissCallBack must be
                // non-null, or this tap throws.
                dismiss();
                onDisMissCallBack.onDisMiss();
            }
        });

        lv_remind = (ListView) findViewById(Res.id(activity, "lv_remind"));
        gv_remind = (GridView) findViewById(Res.id(activity, "gv_remind"));
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            lv_remind.setSelector(new ColorDrawable(Color.TRANSPARENT));
            lv_remind.setAdapter(new RemindAdapter(activity, putData()));
            lv_remind.setVisibility(View.VISIBLE);
        } else {
            //横屏时权限项横向排成一行
            gv_remind.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // In landscape the window is stretched to full size and the grid gets an explicit
            // pixel width of the item count times 280dp plus 10dp; with five items that is 5 × 290
            // = 1450dp, converted to pixels.
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            int itemWidth = UnitUtils.dpToPx(getContext(), 280);
            int itemPaddingH = UnitUtils.dpToPx(getContext(), 10);
            int gridviewWidth = (putData().size()) * (itemWidth + itemPaddingH);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gv_remind.setLayoutParams(params);
            gv_remind.setColumnWidth(itemWidth);
            gv_remind.setHorizontalSpacing(itemPaddingH);
            gv_remind.setStretchMode(GridView.NO_STRETCH);
            // With six columns and no stretching, up to six items sit in one row; a seventh would
            // wrap to a second row.
            gv_remind.setNumColumns(6);
            gv_remind.setAdapter(new RemindAdapter(activity, putData()));
            gv_remind.setVisibility(View.VISIBLE);
            lv_remind.setVisibility(View.GONE);
        }
        final GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 17));
        buttonDrawable.setColor(Color.parseColor(dialogButtonBackground));

        final GradientDrawable bt_quit_drawable = new GradientDrawable();
        bt_quit_drawable.setCornerRadius(UnitUtils.dpToPx(getContext(), 17));
        bt_quit_drawable.setColor(Color.parseColor(dialogQuitButtonBackground));
        bt_quit_drawable.setShape(GradientDrawable.RECTANGLE);
        // Stroke width is given in pixels, so the outline is one physical pixel on every screen
        // density.
        bt_quit_drawable.setStroke(1, Color.parseColor(dialogButtonBackground));

        bt_real.setBackground(buttonDrawable);
        bt_quit.setBackground(bt_quit_drawable);
        bt_quit.setOnClickListener(this);

        bt_real.setTextColor(Color.parseColor(dialogButtonTextColor));
    }


    /**
     * Builds the permission rows anew on each call, one map per row with the keys title, des and
     * src, which RemindAdapter reads back under the same names.
     */
    public List<Map<String, Object>> putData() {
        //权限描述
        String READ_PHONE_STATE     = "读取唯一设备识别符，保障账号使用安全。";
        String READ_EXTERNAL_STORAGE = "存储空间实现用用程序对游戏资源及相关文件的缓存与取用。";
        String ACCESS_FINE_LOCATION = "实现同地域玩家互动们提供蓝牙和定向推送服务，优化网络链路。";
        String IMAGE_CAPTURE = "实现图片传输，二维码扫描及客服传图功能。";
        String MICROPHONE = "实现游戏语音传输、录屏分享及客服语音功能。";
        //必须和权限名相对应
        String[] des = new String[]{READ_PHONE_STATE,READ_EXTERNAL_STORAGE,ACCESS_FINE_LOCATION,IMAGE_CAPTURE,MICROPHONE};

        //权限标题
        String[] title = new String[]
                {"设备信息","存储空间", "位置信息", "相机权限", "麦克风"};

        //图标资源
        int[] imgSrc = new int[]{
                Res.drawable(activity,"jy_read_phone_icon"),
                Res.drawable(activity,"jy_read_storage_icon"),
                Res.drawable(activity,"access_fine_location_icon"),
                Res.drawable(activity,"jy_image_capture_icon"),
                Res.drawable(activity,"jy_microphone_icon")};

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // The row count is SDK_PERMISSIONS.length minus one, so that length may be at most six.
        // With a length of 6, all five rows appear; a larger length overruns the five-entry arrays
        // and throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < PermissionUtils.SDK_PERMISSIONS.length-1; i++) {
            Map<String, Object> map1 = new HashMap<String, Object>();
            map1.put("title", title[i]);
            map1.put("des", des[i]);
            map1.put("src", imgSrc[i]);
            list.add(map1);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the quit button is handled here.
        if(v==bt_quit){
            String quit_tv_content_text = "取消《用户协议》或《隐私政策》的授权，您将无法继续进行游戏，请确认是否取消授权并退出游戏。";
            String tip = "我再想想";
            // Quit finishes the activity returned by SDKJY's getContext and then ends the process
            // with System.exit(0); the other choice does nothing in this callback, so the consent
            // dialog stays open.
            QuitDialog quitDialog = new QuitDialog(activity, quit_tv_content_text, tip, new QuitDialog.QuitDialogCallBack() {
                @Override
                public void onQuit() {
                    SDKJY.getInstance().getContext().finish();
                    System.exit(0);
                }

                @Override
                public void onReal() {

                }
            });
            quitDialog.show();
        }
    }

    /**
     * Caches a row's child views on the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView textViewDes;
        CheckableLinearLayout checkableLinearLayout;
        LinearLayout linearLayout;
    }

    /**
     * Serves the maps from putData to whichever of the ListView or GridView is shown; each item's
     * id is simply its position.
     */
    private class RemindAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private List<Map<String, Object>> list;
        private Context context;

        public RemindAdapter(Context context, List<Map<String, Object>> list) {
            mInflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated with attachToRoot false, so the parent's layout params apply while the
                // adapter view itself adds the row.
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_private_remind_lv_item,parent,false);
                viewHolder.imageView = (ImageView) convertView.findViewById(Res.id(context,"iv_remind_icon"));
                viewHolder.textView = (TextView) convertView.findViewById(Res.id(context,"tv_title"));
                viewHolder.textViewDes =(TextView) convertView.findViewById(Res.id(context,"tv_des"));
                viewHolder.checkableLinearLayout = (CheckableLinearLayout) convertView.findViewById(Res.id(context,"ll_item"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first row is always shown checked and every other row unchecked. The unchecked
            // branch matters because a recycled view can still carry the checked state of an
            // earlier row.
            if (position == 0) {
                viewHolder.checkableLinearLayout.setChecked(true);
            } else {
                viewHolder.checkableLinearLayout.setChecked(false);
            }
            viewHolder.textView.setText((String) list.get(position).get("title"));
            viewHolder.textViewDes.setText((String) list.get(position).get("des"));
            // src holds a drawable id from Res.drawable, stored boxed as an Integer in the map.
            viewHolder.imageView.setImageResource((Integer) list.get(position).get("src"));
            return convertView;
        }
    }

    /**
     * Public wrapper around show.
     */
    public void showDialog() {
        show();
    }

    /**
     * Notified after the player taps agree, once the dialog has been dismissed.
     */
    public interface RemindDisMissCallBack {
        void onDisMiss();
    }
}
