/*
 * Bridges the integration layer (SDKJY, SDKHelper, UserManager) to DJ_GameProxy through the one
 * shared instance returned by getInstance. initSDK does the wiring. It hooks activity lifecycle
 * events through SDKJY so each one reaches DJ_GameProxy, starts DJ_GameProxy's init, and registers
 * a user listener that turns an account switch or logout into SDKHelper.doSwitch. login, pay,
 * setData, logout and exitGame each convert the integration layer's data into a DJ_GameProxy call.
 * They then map the numeric result codes back onto SDKHelper, UserManager or SDKJY callbacks.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dj.tools.manager.DJ_ExitCallback;
import com.dj.tools.manager.DJ_GameProxy;
import com.dj.tools.manager.DJ_InitCallback;
import com.dj.tools.manager.DJ_LoginCallBack;
import com.dj.tools.manager.DJ_PayCallBack;
import com.dj.tools.manager.DJ_PayParams;
import com.dj.tools.manager.DJ_User;
import com.dj.tools.manager.DJ_UserListener;
import com.dj.tools.utils.DJ_Log;
import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.helper.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoHuaDJSDK {
    private Activity mActivity;
    public static String TAG = "HuoHuaDJ";

    private static HuoHuaDJSDK ixtaRenDJSDK;
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share it.
     */
    public static HuoHuaDJSDK getInstance(){
        if (ixtaRenDJSDK == null){
            ixtaRenDJSDK = new HuoHuaDJSDK();
        }
        return ixtaRenDJSDK;
    }
    //初始化SDK参数
    private void parseSDKParams(SDKConfigData params) {

    }
    /**
     * Keeps the activity and passes params to parseSDKParams, then does the same setup as
     * initSDK(Activity).
     */
    public void initSDK(Activity activity,SDKConfigData params){
        mActivity=activity;
        parseSDKParams(params);
        initSDK(activity);
    }

    public void initSDK(final Activity activity){
        // Each lifecycle override forwards the event to DJ_GameProxy, handing over the activity
        // given to initSDK wherever the proxy method takes one.
        SDKJY.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            //创建
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Log.d(TAG, "onCreate.. activity=" + activity);
                DJ_GameProxy.getInstance().onCreate(savedInstanceState);
            }
            //返回事件
            @Override
            public void onBackPressed() {
                // Back is not passed to super. It runs exitGame instead, whose callbacks decide
                // whether the game exits.
                exitGame(activity);
            }
            //销毁
            @Override
            public void onDestroy(){
                // Here the proxy is told before super.onDestroy, the reverse of the other events,
                // which call super first.
                DJ_GameProxy.getInstance().onDestroy(activity);
                super.onDestroy();
            }
            @Override
            public void onStart() {
                super.onStart();
                DJ_GameProxy.getInstance().onStart(activity);
                Log.e(TAG,"onStart===================");
            }
            @Override
            public void onRestart() {
                super.onRestart();
                Log.e(TAG,"onRestart===================");
                DJ_GameProxy.getInstance().onRestart(activity);
            }
            @Override
            public void onStop() {
                super.onStop();
                Log.e(TAG,"onStop===================");
                DJ_GameProxy.getInstance().onStop(activity);
            }
            @Override
            public void onNewIntent(Intent newIntent) {
                super.onNewIntent(newIntent);
                DJ_GameProxy.getInstance().onNewIntent(newIntent);
            }
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                DJ_GameProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onResume() {
                super.onResume();
                Log.e(TAG,"onResume===================");
                DJ_GameProxy.getInstance().onResume(activity);
            }
            @Override
            public void onPause() {
                super.onPause();
                DJ_GameProxy.getInstance().onPause(activity);
            }
            @Override
            public void onSaveInstanceState(Bundle outState) {
                DJ_GameProxy.getInstance().onSaveInstanceState(outState);
            }
        });
        // The init outcome is reported only through SDKHelper: onSuccess calls initSuccess and
        // onFailed calls initFail, and the code and message are dropped.
        DJ_GameProxy.getInstance().appInit(activity, true, new DJ_InitCallback() {
            @Override
            public void onSuccess(String msg) {
                SDKHelper.initSuccess();
            }

            @Override
            public void onFailed(int code, String msg) {
                SDKHelper.initFail();
            }
        });
        DJ_GameProxy.getInstance().setUserListener(activity, new DJ_UserListener() {
            @Override
            public void onSwitchUser(DJ_User mUser, int resultCode) {
                // Result 0 means the switch succeeded and tells the game through
                // SDKHelper.doSwitch. Result 2 is a cancel that is only logged, and any other code
                // is logged as a failure with no callback.
                switch (resultCode){
                    case 0:
                        DJ_Log.d("切换账号成功");
                        SDKHelper.doSwitch();
                        break;
                    case 2:
                        DJ_Log.d("切换账号取消");
                        break;
                    default:
                        DJ_Log.d("切换账号失败");
                        break;
                }
            }

            @Override
            public void onLogout(int resultCode, Object data) {
                // Only result 0 triggers doSwitch, the same signal a switch uses, so the game
                // handles a logout as an account change. Other codes are ignored.
                if (resultCode == 0) {
                    DJ_Log.d("注销成功");
                    SDKHelper.doSwitch();
                }
            }
        });
    }

    //登入接口
    public void login(final Activity activity){
        DJ_GameProxy.getInstance().login(activity, new DJ_LoginCallBack() {
            @Override
            public void onLoginSuccess(DJ_User user) {
                // On success the DJ_User fields are packed into a JSON string such as
                // {"user_id":"...","token":"...",...} and handed to UserManager.login. If put
                // throws JSONException it is printed and no login result is sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id", user.getUserId());
                    jsonObject.put("token", user.getToken());
                    jsonObject.put("url", user.getCheckTokenUrl());//服务器登录状态验证
                    jsonObject.put("channel_userID", user.getChannelUserId());
                    jsonObject.put("channel_token", user.getChannelToken());
                    String strToken=jsonObject.toString();
                    UserManager.getInstance().login(activity,strToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoginFailed(int code, String message) {
                // Code 2 counts as a user cancel and goes to SDKHelper.loginCancel. Every other
                // code counts as a failure, and its message is only logged.
                switch (code) {
                    case 2:
                        SDKHelper.loginCancel();
                        DJ_Log.d("取消登录");
                        break;
                    default:
                        DJ_Log.d("登录失败:" + message);
                        SDKHelper.loginFail();
                        break;
                }
            }
        });
    }

    //支付接口
    public void pay(final Activity activity, final PayParams data){
        DJ_PayParams payParams = new DJ_PayParams();
        // Money must be a whole-number string: "6" becomes 600 fen, while "6.50" or null makes
        // parseInt throw NumberFormatException before any pay call. Any value above 21474836
        // overflows int when multiplied by 100.
        payParams.setAmount(Integer.parseInt(data.getMoney())*100);//支付的金额，单位：分
        payParams.setProductId(data.getProductId());
        payParams.setProductName(data.getProductName());//商品名
        payParams.setBody(data.getProductDesc());//商品描述
        payParams.setCallBackUrl(data.getNotifyUrl());//服务器接收回调信息的Url
        payParams.setAppOrderId(data.getOrderId());//游戏订单号
        payParams.setAppExtInfo(data.getoExInfo());//扩展信息
        try {
            String extraInfo = data.getoExInfo();
            JSONObject object = new JSONObject(extraInfo);
            object.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DJ_GameProxy.getInstance().startPay(activity, payParams, new DJ_PayCallBack() {
            @Override
            public void onPayCallback(int retCode, String message) {
                // retCode 0 goes straight to the game's pay callback held by SDKJY and 2 goes to
                // SDKHelper.payCancel. Code 3 reports nothing, and any other code goes to
                // SDKHelper.payFail.
                switch (retCode) {
                    case 0:
                        SDKJY.getInstance().getPayCallBack().paySuccess();
                        break;
                    case 2:
                        SDKHelper.payCancel();
                        break;
                    case 3:
                        break;
                    default:
                        SDKHelper.payFail();
                }
            }
        });
    }

    //上传角色相关数据
    public void  submitExtraData(Activity activity,SubmitExtraDataParams data ){

    }

    //角色相关数据上传  TypeId
    public void setData(Activity activity,SubmitExtraDataParams data){
        Map<String,String> roleInfo = new HashMap<String,String>();
        // Submit types 1 to 4 map to TypeId "0" to "3". For example, type 2 gives TypeId "1" and
        // also stamps CreateTime with the current epoch milliseconds as a string. Any other type
        // sends the map with no TypeId key at all.
        switch (data.getSubmitType()){
            case 1:
                roleInfo.put("TypeId", "0");
                break;
            case 2:
                roleInfo.put("TypeId", "1");
                roleInfo.put("CreateTime",System.currentTimeMillis() + "");//角色创建时间
                break;
            case 3:
                roleInfo.put("TypeId", "2");
                break;
            case 4:
                roleInfo.put("TypeId", "3");
                break;
            default:
                break;
        }
        roleInfo.put("RoleId", data.getRoleId());//角色Id
        roleInfo.put("RoleName", data.getRoleName());//角色名称
        roleInfo.put("RoleLevel", data.getRoleLevel());//角色等级
        roleInfo.put("ZoneId", data.getServerId());//所在服务器ID
        roleInfo.put("ZoneName", data.getServerName());//所在服务器名称
        roleInfo.put("Balance", data.getRoleBalance());//玩家游戏币
        roleInfo.put("Vip", data.getRoleVIPLevel());//玩家VIP等级
        // Both guild fields are fixed values, not taken from the params.
        roleInfo.put("PartyId", "0");//玩家工会Id
        roleInfo.put("PartyName", "无");//玩家工会名称
        DJ_GameProxy.getInstance().setRoleData(activity, roleInfo);
    }
    //登出接口
    public void logout(final Activity activity){
        // Passes a fixed label string to DJ_GameProxy.logout, and no result callback is given
        // here.
        DJ_GameProxy.getInstance().logout(activity,"注销");
    }

    public void exitGame(final Activity activity){
        Log.e(TAG,"EXIT GAME");
        // onGameExit hands the decision to the game through SDKJY's exit callback, while
        // onChannelExit ends the process at once with System.exit(0).
        DJ_GameProxy.getInstance().exit(activity, new DJ_ExitCallback() {
            @Override
            public void onGameExit() {
                SDKJY.getInstance().getExitCallBack().didExit();
            }

            @Override
            public void onChannelExit() {
                System.exit(0);
                activity.finish();
            }
        });
    }
}
