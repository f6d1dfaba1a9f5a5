/*
 * Acts as the single entry point the game calls into: a lazily created singleton holds the
 * callback manager, the channel config, the current Activity and the game version, and routes each
 * request to UserComponent, PayComponent or ShareComponent. Startup goes through initSDK, which
 * may show a one-time privacy dialog and permission prompts, and every path then reaches the
 * static init. That init readies the components and posts a server version check; a response that
 * does not ask for an update leads to UserComponent init, while a network fault or a declined
 * update reports initFail. Most user calls store the game's callback in its SDKListenerManager
 * slot and then delegate on the UI thread. startPay first creates a server order signed with MD5,
 * then hands the returned transaction to the channel pay. Lifecycle methods only forward to an
 * optional activity listener.
 */
package com.jy.integrate.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jy.achive.PrivateRemindDialog;
import com.jy.achive.QuitDialog;
import com.jy.achive.utils.PermissionHelper;
import com.jy.achive.utils.PermissionUtils;
import com.jy.integrate.ComponentFactory;
import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GamePayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.GameSubmitDataCallBack;
import com.jy.integrate.callback.IActivityListener;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.jy.integrate.helper.UploadServer;
import com.jy.integrate.manager.PayComponent;
import com.jy.integrate.manager.SDKListenerManager;
import com.jy.integrate.manager.ShareComponent;
import com.jy.integrate.manager.UserComponent;
import com.jy.integrate.network.DownloadUtil;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.util.ChannelUtil;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.DateUtil;
import com.jy.integrate.util.DeviceUtil;
import com.jy.integrate.util.NetWorkUtil;
import com.jy.integrate.util.RSAUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的api接口,通过此实现对sdk的调用 其中对外部开放接口设为public
 */
public class SDKJY {
    /**
     * Read by startPay for the userId field and the sign, so it must be set before any payment is
     * started; nothing in this class assigns it except the setter.
     */
    private LoginResult loginResult;

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * Shows the privacy notice once and, after it is dismissed, walks the permission flow; every
     * branch ends in init(activity), so the SDK starts whether or not permissions are granted.
     */
    private static void showPrivacyRemindDialog(
            final Activity activity) {
        // The callback runs only after the dialog is dismissed, so permission checks never overlap
        // the notice.
        PrivateRemindDialog privateRemindDialog = new PrivateRemindDialog(
                activity, new PrivateRemindDialog.RemindDisMissCallBack() {
            @Override
            public void onDisMiss() {
                // A null or empty list means nothing is missing and init can run at once without
                // prompting.
                List<String> deniedPermissionList = PermissionUtils
                        .getJYSDKDeniedPermissions(activity);
                if (deniedPermissionList == null
                        || deniedPermissionList.size() <= 0) {
                    Log.i("SDKJY", "所有权限，用户已经授权，可以直接初始化sdk");
                    SDKJY.init(activity);
                    return;
                }
                // The granted and denied listeners are passed together with the denied names
                // converted to a String array of the same size.
                if (deniedPermissionList.size() > 0) {
                    // 动态申请权限
                    PermissionHelper.request(activity, new PermissionHelper.OnPermissionGrantedListener() {
                        @Override
                        public void onPermissionGranted() {

                            // All requested permissions were granted, so startup continues
                            // straight away.
                            SDKJY.init(activity);
                        }
                    }, new PermissionHelper.OnPermissionDeniedListener() {
                        @Override
                        public void onPermissionDenied(final List<String> deniedPermissions) {
                            // Shows a QuitDialog carrying tv_content_text; its two buttons either
                            // carry on without the permissions or ask for them again.
                            if (deniedPermissions != null && deniedPermissions.size() >= 0) {
                                // 把权限说明弹窗
                                QuitDialog quitDialog = new QuitDialog(
                                        activity, tv_content_text, "我要授权",
                                        new QuitDialog.QuitDialogCallBack() {
                                            @Override
                                            public void onQuit() {
                                                // 游戏继续运行，初始化SDK
                                                SDKJY.init(activity);
                                            }

                                            @Override
                                            public void onReal() {
                                                // 请求相关权限
                                                SDKJY.requestPermissionAgain(
                                                        activity, deniedPermissions);
                                            }
                                        });
                                // Until the user taps a button, neither init nor a second request
                                // runs.
                                quitDialog.show();
                            } else {
                                // 游戏继续运行，初始化SDK
                                SDKJY.init(activity);
                            }
                        }
                    }, deniedPermissionList
                            .toArray(new String[deniedPermissionList
                                    .size()]));
                } else {
                    // 游戏继续运行，初始化SDK
                    SDKJY.init(activity);
                }
            }
        });
        // Nothing after this call waits for the dialog; the rest of the flow is driven by the
        // dismissal callback above.
        privateRemindDialog.showDialog();
    }

    /**
     * 权限被拒绝后再次请求
     */
    public static void requestPermissionAgain(final Activity activity,
                                              final List<String> deniedPermissions) {
        // Asks for the still-denied permissions a second time; whatever the outcome, both
        // listeners end in init, so the game is never blocked here.
        PermissionHelper.requestAgain(activity, new PermissionHelper.OnPermissionGrantedListener() {
            @Override
            public void onPermissionGranted() {
                // 游戏继续运行，初始化SDK
                SDKJY.init(activity);
            }
        }, new PermissionHelper.OnPermissionDeniedListener() {
            @Override
            public void onPermissionDenied(
                    List<String> deniedPermissionList) {
                // Both branches call init, so the result of the second request does not change
                // what happens next.
                if (deniedPermissionList != null
                        && deniedPermissionList.size() >= 0) {

                    // 游戏继续运行，初始化SDK
                    SDKJY.init(activity);
                } else {
                    // 游戏继续运行，初始化SDK
                    SDKJY.init(activity);
                }
            }
        },
                deniedPermissions
                        .toArray(new String[deniedPermissions.size()]));
    }

    /**
     * Shared end point of every startup path; it prepares the factory and the user, pay and share
     * components before posting the version check. It depends on initSDK having run first, because
     * the posted task reads the singleton's gameVersion and init callback from listenerManager.
     */
    public static void init(Activity activity) {
        ComponentFactory.getInstance().init(activity);
        UserComponent.getInstance().init();
        PayComponent.getInstance().init();
        ShareComponent.getInstance().init();
        // The version check is posted to the UI thread because checkVersion may show dialogs and
        // start UserComponent init there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 先检查游戏版本，无需更新时再初始化渠道
                getInstance().checkVersion(activity, getInstance().gameVersion, getInstance().getInitCallBack());
            }
        });
        // Records that the privacy notice has been handled, so the next initSDK reads true and
        // skips the dialog. The flag is written as soon as init is reached, regardless of the
        // permission result or of the version check that is still pending.
        SharedPreferences sp = activity.getSharedPreferences(
                "is_show_private_remind", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isshow", true);
        editor.apply();
    }

    /**
     * Cached copy of the "isshow" preference, refreshed on every initSDK call.
     */
    private static boolean isshow = false;
    /**
     * Message shown in the QuitDialog after the user denies permissions.
     */
    private static String tv_content_text = "拒绝相关权限将影响您游戏的正常体验";

    /**
     * Filled on the first getInstance call; later calls return the same object.
     */
    private static SDKJY instance;
    // 回调管理
    private SDKListenerManager listenerManager;
    // 渠道参数信息
    private SDKConfigData channelInfo;
    // 当前活动
    private Activity context;
    // activity回调
    private IActivityListener activityCallback;
    // 游戏版本，init 时用它检查更新
    private String gameVersion;
    private Application mApplication;
    /**
     * Log tag used by the version check and pay logging.
     */
    private final String TAG = "sdk";

    /**
     * Lazy creation: the first call builds the instance and every later call returns it.
     */
    public static SDKJY getInstance() {
        if (instance == null) {
            instance = new SDKJY();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Entry call for the game: it records the Activity and version, builds the callback manager,
     * loads channel config and then chooses between the privacy flow and direct init.
     */
    public void initSDK(final Activity activity, String val, GameInitCallBack callBack) {
        this.context = activity;
        this.gameVersion = val;


        // 设置初始化回调
        listenerManager = new SDKListenerManager();
        // A new manager is created on every initSDK call, so callbacks registered before a repeat
        // call are dropped. The channel config loaded next is what getSDKParams returns and what
        // the flag read below uses.
        listenerManager.setInitCallBack(callBack);

        // 根据渠道加载参数
        channelInfo = ComponentFactory.getInstance().getSDKConfigData(activity);
        SharedPreferences sp = activity.getSharedPreferences(
                "is_show_private_remind", Context.MODE_PRIVATE);
        // Defaults to false on first launch, when init has never written the key.
        isshow = sp.getBoolean("isshow", false);
        try {
            // 从配置文件里读取参数
            String isShowProvateRemind = getInstance().getSDKParams()
                    .getValue("isShowProvateRemind");

            // The dialog shows only when it has not been handled yet and the config flag is "1".
            // For example, isshow false with flag "1" shows the dialog; isshow true, or any other
            // flag value, goes straight to init.
            if (!isshow && isShowProvateRemind.equals("1")) {
                showPrivacyRemindDialog(activity);
            } else {
                init(activity);

            }
        } catch (Exception e) {
            // 游戏继续运行，初始化SDK
            init(activity);
            // Any exception while reading the flag still falls back to init, so a config problem
            // never stops startup.
            e.printStackTrace();
        }




    }

    public void JYPurchase() {
        UserComponent.getInstance().JYPurchase();
    }

    /**
     * Returns "0" until initSDK has loaded channelInfo; after that it returns the configured
     * SDK_Channel value.
     */
    public String getCurrChannel() {
        if (channelInfo == null) {
            return "0";
        } else {
            return channelInfo.getValue("SDK_Channel");
        }
    }

    /**
     * Asks the server whether the running game version needs an update. No update leads to
     * UserComponent init; a network fault or a declined update calls initFail; confirming an
     * update starts a download.
     */
    public void checkVersion(final Activity context, String unityVersion, final GameInitCallBack gameInitCallBack) {
        // A null or empty version skips the server request and goes straight to UserComponent
        // init.
        if (unityVersion==null||"".equals(unityVersion)){
            UserComponent.getInstance().init(context);
            return;

        }
        // Config is fetched again from the factory here rather than taken from channelInfo, so
        // this works even when the singleton's field is not yet set.
        SDKConfigData sdkConfig = ComponentFactory.getInstance(

        )
                .getSDKConfigData(context);
        String logUrl = sdkConfig.getValue("logUrl");
        // The path is appended with no separator, so logUrl has to end with a slash for the
        // request path to join correctly.
        StringBuffer checkVersionUrl = new StringBuffer(logUrl);
        checkVersionUrl.append("api/versionVerify");
        final String advChannelVal = sdkConfig
                .getValue("advChannel");
        final String appKey = sdkConfig
                .getValue("logKey");
        final String sdkVersion = sdkConfig
                .getValue("sdkVersion");

        Map<String, Object> params = new HashMap<String, Object>();
        // The network field is 0 on WiFi and 1 on any other connection.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("model", Build.MODEL);
        params.put("source", 1);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getDeviceId(context));
        params.put("apkVersion", DeviceUtil.getVersion(context));
        params.put("sdkVersion", sdkVersion);
        params.put("gameVersion", unityVersion);
        // The device field joins the MAC address and the Android ID with "#".
        params.put("device", DeviceUtil.getLocalMacAddress(context) + "#" + DeviceUtil.getAndroidId(context));
        // Client time is sent as local time formatted "yyyy-MM-dd HH:mm:ss".
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("advChannel", advChannelVal);
        params.put("advSubChannel", ChannelUtil.getChannel(context));
        StringBuffer signParams = new StringBuffer();
        // The sign is the MD5 of the three values joined with no separators. For example, version
        // "1.2", advChannel "10" and appKey "k" give the input "1.210k".
        signParams.append(unityVersion).append(advChannelVal).append(appKey);
        String md5Str = CryptogramUtil.encryptMD5(signParams.toString());
        params.put("sign", md5Str);
        Log.e(TAG, params.toString());
        HttpConnectionUtil.asyncConnect(checkVersionUrl.toString(), params,
                HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        // A transport failure reports initFail instead of continuing startup.
                        checkVersionNoUpdate(context, gameInitCallBack);
                    }

                    @Override
                    public void onComplete(String result, Object custom) {
                        // The response is handled below; any UI work is posted with runOnUiThread.
                        Log.e(TAG, result.toString());
                        JSONObject jsonObj;
                        try {
                            jsonObj = new JSONObject(result);
                            // Only code 200 is looked at for update data; any other code continues
                            // straight to UserComponent init.
                            int code = jsonObj.getInt("code");
                            if (code == 200) {
                                JSONObject data = null;
                                // Defaults to false, so a missing data object or needUpdate flag
                                // is caught by the inner catch and treated as no update.
                                boolean needForceUpdate = false;
                                try {
                                    data = jsonObj.getJSONObject("data");
                                    needForceUpdate = data.getBoolean("needUpdate");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (needForceUpdate) {
                                    // data is read again here; a missing gameVersion or
                                    // downloadUrl throws into the outer catch, which then
                                    // continues init instead of prompting.
                                    final String newVersion = jsonObj.getJSONObject("data").getString("gameVersion");// 新版本；
                                    final String downloadUrl = jsonObj.getJSONObject("data").getString("downloadUrl");
                                    // Off WiFi the prompt warns about mobile data; on WiFi it
                                    // simply asks. Both dialogs are non-cancelable, so the user
                                    // must pick one of the two buttons.
                                    if (!NetWorkUtil.isWifiConnect(context)) {
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder downloadDialoger = new AlertDialog.Builder(context);
                                                downloadDialoger.setMessage("游戏版本有更新，你使用的不是WiFi环境，要继续下载吗？")
                                                        .setCancelable(false)
                                                        .setPositiveButton("继续下载",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        // Downloads to a file named after the new version,
                                                                        // for example "2.0.1" becomes "2.0.1.apk". On this
                                                                        // path no init or initFail callback is issued here.
                                                                        new DownloadUtil().download(context, downloadUrl, newVersion + ".apk");
                                                                    }
                                                                })
                                                        .setNegativeButton("停止更新",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        // Declining the update reports initFail to the game
                                                                        // rather than continuing init.
                                                                        checkVersionNoUpdate(context, gameInitCallBack);
                                                                    }
                                                                }).show();
                                            }
                                        });

                                    } else {
                                        // The WiFi prompt has the same buttons and outcomes as the
                                        // one above, only with a different message.
                                        context.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder downloadDialoger = new AlertDialog.Builder(context);
                                                downloadDialoger.setMessage("游戏版本有更新，您需要要下载吗？")
                                                        .setCancelable(false)
                                                        .setPositiveButton("更新游戏",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        new DownloadUtil().download(context, downloadUrl, newVersion + ".apk");
                                                                    }
                                                                })
                                                        .setNegativeButton("停止更新",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which) {
                                                                        checkVersionNoUpdate(context, gameInitCallBack);
                                                                    }
                                                                }).show();
                                            }
                                        });
                                    }


                                } else {
                                    // The server returned 200 with needUpdate false, so startup
                                    // continues.
                                    goToInit(context, gameInitCallBack);
                                }
                            } else {
                                // A non-200 code still lets the game start.
                                goToInit(context, gameInitCallBack);
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            // An unparsable response also continues startup rather than failing
                            // it.
                            goToInit(context, gameInitCallBack);
                        }
                    }
                });
    }

    /**
     * Reports initFail to the game on the UI thread; it is used both for a network fault and for a
     * declined update.
     */
    private void checkVersionNoUpdate(final Activity context, final GameInitCallBack gameInitCallBack) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                gameInitCallBack.initFail();
            }
        });
    }

    /**
     * Continues startup by running UserComponent init on the UI thread.
     */
    private void goToInit(final Activity context, final GameInitCallBack gameInitCallBack) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                UserComponent.getInstance().init(context);
            }
        });
    }

    /**
     * The callback is stored inside the posted task, just before the login call, so it is in place
     * when UserComponent reports back. Each call replaces the one slot, so only the latest login
     * callback is kept.
     */
    public void login(final Activity context, final String val, final GameLoginCallBack loginCallBack) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listenerManager.setLoginCallBack(loginCallBack);
                UserComponent.getInstance().login(context, val);
            }
        });
    }

    /**
     * Shares the login callback slot with login, so a switch result is delivered to whichever
     * callback was stored last.
     */
    public void switchAccount(final Activity context, final GameLoginCallBack loginCallBack) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listenerManager.setLoginCallBack(loginCallBack);
                UserComponent.getInstance().switchAccount(context);
            }
        });
    }

    /**
     * Only registers the callback, on the caller's thread; the context argument is not used.
     */
    public void changeAccListener(Activity context, SDKChangeAccCallBack changeAcountCallBack) {

        listenerManager.setChangeAcountCallBack(changeAcountCallBack);
    }


    /**
     * Sends role data through UploadServer directly; no callback is registered and nothing is
     * posted to the UI thread.
     */
    public void submitExtraData(Activity context, SubmitExtraDataParams
                                                      submitExtraDataParams) {

        UploadServer.enterGame(context, submitExtraDataParams);
    }

    /**
     * Stores the set-data callback, then hands the params to UserComponent on the UI thread.
     */
    public void setData(final Activity context, final SubmitExtraDataParams submitExtraDataParams, final GameSetDataBack submitDataCallBack) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listenerManager.setSetDataBack(submitDataCallBack);
                UserComponent.getInstance().setData(context, submitExtraDataParams);
            }
        });


    }

    /**
     * The exit callback is stored before UserComponent.exit runs, so the component can report back
     * through getExitCallBack.
     */
    public void exit(final Activity context, final GameExitCallBack exitCallBack) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listenerManager.setExitCallBack(exitCallBack);
                UserComponent.getInstance().exit(context);
            }
        });

    }

    /**
     * Same pattern as the other user calls: store the callback, then delegate on the UI thread.
     */
    public void openStore(final Activity context, final OpenStoreCallBack openStoreCallBack) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                listenerManager.setOpenStoreCallBack(openStoreCallBack);
                UserComponent.getInstance().openStore(context);
            }
        });
    }

    /**
     * Creates a server order and then starts the channel payment. synchronized on the singleton,
     * so concurrent calls build their requests one at a time. The pay callback is stored first, so
     * failures reported below reach it.
     */
    public synchronized void startPay(
            Activity activity,
            final PayParams param,
            final GameNewPayCallBack callBack) {
        listenerManager.setPayCallBack(callBack);
        try {
            // Uses the config loaded by initSDK; logUrl must end with a slash for "api/torder" to
            // join correctly.
            SDKConfigData sdkConfig = getInstance().getSDKParams();
            String logUrl = sdkConfig
                    .getValue("logUrl");
            StringBuffer payUrl = new StringBuffer(logUrl);
            payUrl.append("api/torder");
            String appkey = sdkConfig
                    .getValue("logKey");
            String appSecret = sdkConfig
                    .getValue("logSecret");
            String advChannel = sdkConfig
                    .getValue("advChannel");

            Map<String, Object> payParams = new HashMap<String, Object>();
            // loginResult must already hold the logged-in user, otherwise this call throws.
            payParams.put("userId", loginResult.getUserId());
            payParams.put("productId", param.getProductId());
            payParams.put("gameZoneId", param.getServerId());
            payParams.put("roleId", param.getRoleId());
            payParams.put("roleName", param.getRoleName());
            payParams.put("roleLevel", param.getRoleLevel());
            payParams.put("money", param.getMoney());
            payParams.put("appKey", appkey);
            payParams.put("channel", advChannel);
            // Device fields are read through the stored context field set by initSDK, not through
            // the activity argument.
            payParams.put("device",
                    DeviceUtil.getLocalMacAddress(context) + "#"
                            + DeviceUtil.getAndroidId(context));
            payParams.put("deviceNo", DeviceUtil.getDeviceId(context));
            // This is the game's own order id; after the server answers, it is replaced by the
            // transaction id.
            payParams.put("gameOrderId", param.getOrderId());
            payParams.put("cpPrivateInfo", param.getrExInfo());
            // Extra product and role details are sent as one nested JSON string.
            JSONObject exInfo = new JSONObject();
            exInfo.put("goods_name", param.getProductName())
                    .put("role_name", param.getRoleName())
                    .put("roleId", param.getRoleId())
                    .put("roleLevel", param.getRoleLevel())
                    .put("serverId", param.getServerId());
            payParams.put("exInfo", exInfo.toString());
            // The notify URL is RSA-encoded with RSAUtils before it is sent.
            payParams.put("notifyUrl",
                    RSAUtils.rsaEncode(param.getNotifyUrl()));
            // 算签名
            StringBuffer signParams = new StringBuffer();
            // The sign is the MD5 of these values and the secret joined with no separators, in
            // exactly this order, for example userId "u1", product "p", channel "c", server "s",
            // role "r", order "o", money "6", key "k", secret "x" give "u1pcsro6kx". The server
            // and this code must agree on the order.
            signParams.append(loginResult.getUserId())
                    .append(param.getProductId())
                    .append(advChannel)
                    .append(param.getServerId())
                    .append(param.getRoleId())
                    .append(param.getOrderId())
                    .append(param.getMoney())
                    .append(appkey).append(appSecret);
            String md5Str = CryptogramUtil.encryptMD5(signParams.toString());
            payParams.put("sign", md5Str);
            Log.w(TAG, param.toString());
            Log.e(TAG, payUrl.toString());
            // Network failure and any non-success answer both end in payFail on the same callback
            // object.
            HttpConnectionUtil.asyncConnect(payUrl.toString(), payParams,
                    HttpConnectionUtil.HttpMethod.POST, null,
                    new HttpConnectionUtil.HttpConnectionCallback() {
                        @Override
                        public void onFault() {
                            Log.e(TAG, "order in client error");
                            callBack.payFail();
                        }

                        @Override
                        public void onComplete(String result, Object custom) {
                            Log.i(TAG, result);
                            // These start as 0 and empty so the failure log has values even when
                            // parsing stops early.
                            int code = 0;
                            String error_msg = "";
                            try {
                                JSONObject jsonObj = new JSONObject(result);
                                code = jsonObj.getInt("code");
                                // error_msg is read before the code check, so a 200 reply without
                                // that key throws into the catch and ends in payFail.
                                error_msg = jsonObj.getString("error_msg");
                                if (code == 200) {
                                    String transactionId = jsonObj.getJSONObject("data")
                                            .getString("transactionId");
                                    String oExInfo = jsonObj.getJSONObject("data").getString("oExInfo");
                                    String channelProductId = jsonObj.getJSONObject("data").getString("channelProduct");
                                    // The params object is updated in place with the server's
                                    // transaction id, extra info and channel product, so
                                    // PayComponent.pay gets the server's values.
                                    param.setOrderId(transactionId);
                                    param.setoExInfo(oExInfo);
                                    param.setChannelProductId(channelProductId);
                                    // The game learns the transaction id before the channel
                                    // payment starts.
                                    callBack.payTransactionId(transactionId);
                                    if (jsonObj.getJSONObject("data").has("url")) {

                                        // Only when advChannel equals "900049" and data carries a
                                        // url is that url opened in a VIEW intent through the
                                        // stored context; in every other case the channel pay
                                        // component handles the order.
                                        if (SDKJY.getInstance().getSDKParams().getValue("advChannel").equals("900049")) {
                                            String url = jsonObj.getJSONObject("data").getString("url");
                                            Intent intent = new Intent("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(url);
                                            intent.setData(content_url);
                                            SDKJY.this.context.startActivity(intent);
                                        } else {
                                            PayComponent.getInstance().pay(SDKJY.this.context, param);
                                        }
                                    } else {
                                        PayComponent.getInstance().pay(SDKJY.this.context, param);
                                    }

                                } else {
                                    Log.e(TAG, "error order-->code:" + code
                                            + " message:" + error_msg);
                                    // A non-200 code is logged with the server message and
                                    // reported as a failure.
                                    callBack.payFail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e(TAG, "error order-->code:" + code
                                        + " message:" + error_msg);
                                // A parse failure reports payFail; the log shows whatever code and
                                // message were read before the error.
                                callBack.payFail();
                            }
                        }
                    });

        } catch (JSONException e1) {
            // This catch only covers building the request JSON; when it triggers, it prints the
            // stack trace and no pay callback is called.
            e1.printStackTrace();
        }
    }

    /**
     * Stores the anti-addiction callback, then runs the check in UserComponent on the UI thread.
     */
    public void antiAddiction(final Activity context, final GameAntiAddictionCallBack antiAddictionCallBack) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listenerManager.setAntiAddictionCallBack(antiAddictionCallBack);
                UserComponent.getInstance().doAntiAddiction(context);
            }
        });

    }

    /**
     * Uses the stored context field, so initSDK must have run before this is called.
     */
    public void setFloatVisible(final boolean isVisible) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserComponent.getInstance().setFloatVisible(isVisible);
            }
        });
    }

    /**
     * Unlike the user calls, share, parise and invite run on the caller's thread; the callback is
     * stored before the component is called.
     */
    public void share(Activity act, ShareParams params, GameShareCallBack shareCallBack) {
        listenerManager.setShareCallBack(shareCallBack);
        ShareComponent.getInstance().share(act, params);

    }

    public void parise(Activity context, PariseParams pariseParams, GamePariseCallBack pariseCallBack) {
        listenerManager.setPariseCallBack(pariseCallBack);
        ShareComponent.getInstance().parise(context, pariseParams);
    }

    public void invite(Activity context, InviteParams inviteParams, GameInviteCallBack inviteCallBack) {
        listenerManager.setInviteCallBack(inviteCallBack);
        ShareComponent.getInstance().invite(context, inviteParams);
    }

    /**
     * These getters read listenerManager, which stays null until initSDK; calling them or the
     * callback-registering methods earlier throws.
     */
    public GameInitCallBack getInitCallBack() {
        return listenerManager.getInitCallBack();
    }

    public GameLoginCallBack getLoginCallBack() {
        return listenerManager.getLoginCallBack();
    }

    public GameExitCallBack getExitCallBack() {
        return listenerManager.getExitCallBack();
    }

    public GameInviteCallBack getInviteCallBack() {
        return listenerManager.getInviteCallBack();
    }

    public GameShareCallBack getShareCallBack() {
        return listenerManager.getShareCallBack();
    }

    public GameSubmitDataCallBack getSubmitDataCallBack() {
        return listenerManager.getSubmitDataCallBack();
    }

    public GameSetDataBack getSetDataCallBack() {
        return listenerManager.getSetDataBack();
    }

    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return listenerManager.getAntiAddictionCallBack();
    }

    public GamePariseCallBack getPariseCallBack() {
        return listenerManager.getPariseCallBack();
    }

    public GamePayCallBack getPayCallBack() {
        return listenerManager.getPayCallBack();
    }

    public SDKChangeAccCallBack getChangeAcountCallBack() {
        return listenerManager.getChangeAcountCallBack();
    }

    public OpenStoreCallBack getOpenStoreCallBack() {
        return listenerManager.getOpenStoreCallBack();
    }

    /**
     * Only result code 1001 calls payCancel on the stored pay callback; 1000 and every other code
     * skip it. The result is then forwarded to the activity listener in every case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != 1000) {
            if (resultCode == 1001) {
                listenerManager.getPayCallBack().payCancel();
            }
        }
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each lifecycle method forwards to activityCallback when one has been set with
     * setActivityCallback, and otherwise does nothing.
     */
    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (activityCallback != null) {
            activityCallback.onCreate(savedInstanceState);
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityCallback != null) {
            activityCallback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, results);
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallback != null) {
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Returns the Activity recorded by initSDK or setContext; the pay flow and setFloatVisible use
     * this field.
     */
    public final Activity getContext() {
        return context;
    }

    public final void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Returns null until initSDK has loaded the channel config.
     */
    public final SDKConfigData getSDKParams() {
        return channelInfo;
    }

    /**
     * Replaces any earlier listener; all lifecycle forwarding goes to the latest one.
     */
    public final void setActivityCallback(ActivityListenerAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }
}
