/*
 * Test screen for the integration SDK. It goes full screen, loads the cg_test_activity layout by
 * name, starts JYSDK.initSDK, and wires one button to each JYSDK feature (account switch, login,
 * pay, role data, like, share, invite). Each button sends fixed sample values and shows the
 * callback result as a toast. Lifecycle events, activity results and permission results are passed
 * on to the matching JYSDK static methods, and the back key starts JYSDK's exit flow. Toasts are
 * posted through runOnUiThread, so callbacks can report from any thread.
 */
package com.jy.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.jy.integrate.JYSDK;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameInviteCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GamePariseCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.GameShareCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;

public class MainActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JYSDK.onCreate(savedInstanceState, this);
        /** 隐藏标题栏 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 页面布局
        int layoutContentId = getResources().getIdentifier("cg_test_activity", "layout", getPackageName());
        // The layout is looked up by name at runtime, and getIdentifier returns 0 when
        // cg_test_activity is not in the package. requestWindowFeature above has to run before
        // this call, because Android rejects window feature requests once content has been set.
        setContentView(layoutContentId);

        // 初始化控件
        initView();

        /**
         * 首先调用SDK初始化
         */
        JYSDK.initSDK(this, "0.1.0", new GameInitCallBack() {

            @Override
            public void initSuccess() {

                // The result toast is posted with runOnUiThread, so it shows whichever thread
                // calls initSuccess or initFail.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void initFail() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MainActivity.this, "初始化失败！", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });


        // Registers the handler for account changes. Unlike the init toasts, doSwitch shows its
        // toast directly on the calling thread.
        JYSDK.sdkChangeAccListener(this, new SDKChangeAccCallBack() {
            @Override
            public void doSwitch() {
                Toast.makeText(MainActivity.this, "doSwitch", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Finds each button by resource id name at runtime and attaches a click handler that calls one
     * JYSDK feature. Each name must exist as an id in the layout, because the lookup result is
     * used without a null check.
     */
    public void initView() {

        Button showLoginbtn = (Button) findViewById(getResources().getIdentifier(
                "login_view_btn", "id", getPackageName()));
        Button autoLoginBtn = (Button) findViewById(getResources().getIdentifier(
                "login_btn", "id", getPackageName()));
        Button payBtn = (Button) findViewById(getResources().getIdentifier(
                "pay_btn", "id", getPackageName()));
        Button bindBtn = (Button) findViewById(getResources().getIdentifier(
                "bind_zone", "id", getPackageName()));
        Button pariseBtn = (Button) findViewById(getResources().getIdentifier(
                "parise", "id", getPackageName()));
        Button shareBtn = (Button) findViewById(getResources().getIdentifier(
                "share", "id", getPackageName()));
        Button inviteBtn = (Button) findViewById(getResources().getIdentifier(
                "invite", "id", getPackageName()));

        showLoginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 调用 SDK 切换账号接口
                 **/
                JYSDK.changeAccount(MainActivity.this, new GameLoginCallBack() {

                    @Override
                    public void loginSuccess(LoginResult loginResult) {
                        Toast("切换账号成功！");
                        // Prints the new token and sub-channel from the login result to standard
                        // output.
                        System.out.println("token  ::::::: " + loginResult.getToken() + "subChannel :::::" + loginResult.getSubChannel());
                    }

                    @Override
                    public void loginFail() {
                        Toast("切换账号失败！");
                    }

                    @Override
                    public void loginCancel() {
                        Toast("取消账号切换！");
                    }
                });
            }
        });

        autoLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 调用 SDK 登录接口
                 **/
                JYSDK.login(MainActivity.this, "", new GameLoginCallBack() {

                    @Override
                    public void loginSuccess(LoginResult loginResult) {
                        Toast("账号登录成功！");
                    }

                    @Override
                    public void loginFail() {
                        Toast("账号登录失败！");

                    }

                    // loginCancel is left empty, so a cancelled login shows no toast.
                    @Override
                    public void loginCancel() {

                    }
                });
            }
        });


        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fixed sample order. The order id is the text of Math.random(), such as
                // "0.7312...", so each click almost surely sends a new id.
                PayParams param = new PayParams();
                param.setOrderId("" + Math.random());//订单号
                param.setServerId("3");//玩家所在区服的ID
                param.setRoleId("3234");//玩家的角色ID
                param.setRoleLevel("99");//玩家的角色等级
                param.setRoleName("qucikRoleName");// 玩家的角色名称
                param.setMoney("6");//设置支付的金额
                param.setCoinType("人民币");
                param.setProductId("1311");//设置商品的Id
                param.setProductName("大礼包");//设置商品的名字
                param.setProductDesc("大礼包");// 设置商品描述
                param.setServerName("1服");//区服名字
                param.setRoleVIPLevel("1");//VIP等级
                param.setoExInfo("大礼包");
                param.setCount(1);//设置购买商品的个数


                JYSDK.startPay(MainActivity.this, param, new GameNewPayCallBack() {


                    @Override
                    public void paySuccess() {
                        Toast("支付成功！");
                    }

                    @Override
                    public void payFail() {
                        Toast("支付失败！");

                    }

                    @Override
                    public void payCancel() {
                        Toast("取消支付！");

                    }

                    // payTransactionId is left empty, so any transaction id JYSDK reports is
                    // dropped.
                    @Override
                    public void payTransactionId(String transactionId) {

                    }
                });


            }
        });

        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends role data with submit type 1 and no server id set. Both setData callbacks
                // are empty, so no result is shown.
                SubmitExtraDataParams params = new SubmitExtraDataParams();
                params.setRoleLevel("99");//玩家的角色等级
                params.setRoleId("lyss");//玩家游戏角色ID
                params.setServerName("天涯过客");//玩家区服名字
                params.setRoleName("ss");//玩家角色名称
                params.setSubmitType(1);
                params.setRoleVIPLevel("34");
                params.setrExInfo("");
                JYSDK.setData(MainActivity.this, params, new GameSetDataBack() {
                    @Override
                    public void setDataSuccess() {

                    }

                    @Override
                    public void setDataFail() {

                    }
                });

            }
        });

        pariseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                PariseParams param = new PariseParams();
                // The like request carries a fixed main-page URL, and the three callbacks only
                // show toasts.
                param.setMainFaceUrl("https://www.facebook.com/examplegamepage");

                JYSDK.parise(MainActivity.this, param, new GamePariseCallBack() {

                    @Override
                    public void pariseSuccess() {
                        Toast("点赞成功！");
                    }

                    @Override
                    public void pariseFail() {
                        Toast("点赞失败！");

                    }

                    @Override
                    public void pariseCancel() {
                        Toast("取消点赞！");

                    }
                });

            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ShareParams param = new ShareParams();
                // The share image is decoded from the drawable resource named logo, which is found
                // by name at runtime.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
                        "logo", "drawable", getPackageName()));
                param.setShareBitmap(bitmap);
                param.setShareChannel(1);

                JYSDK.share(MainActivity.this, param, new GameShareCallBack() {

                    @Override
                    public void shareSuccess() {
                        Toast("分享成功！");
                    }

                    @Override
                    public void shareFail() {
                        Toast("分享失败！");

                    }

                    @Override
                    public void shareCancel() {
                        Toast("取消分享！");

                    }
                });

            }
        });

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InviteParams param = new InviteParams();
                // Invite channel, image URL and app link URL are fixed sample values, and the
                // three callbacks only show toasts.
                param.setInviteChannel(1);
                param.setInviteImageUrl("http://i2.tietuku.com/7f22c5643f755944.png");
                param.setInviteUrl("https://fb.me/YOUR_APP_LINK_ID");
                JYSDK.invite(MainActivity.this, param, new GameInviteCallBack() {

                    @Override
                    public void inviteSuccess() {
                        Toast("邀请好友成功！");
                    }

                    @Override
                    public void inviteFail() {
                        Toast("邀请好友失败");
                    }

                    @Override
                    public void inviteCancel() {
                        Toast("取消邀请好友！");

                    }
                });
            }
        });
    }

    /**
     * 弹出 关闭游戏窗口
     */
    private void exit() {
        // Both exit callbacks are empty, so this activity takes no action of its own on either
        // outcome.
        JYSDK.exit(MainActivity.this, new GameExitCallBack() {

            @Override
            public void didExit() {
            }

            @Override
            public void cancelExit() {

            }

        });
    }

    /**
     * Shares its name with android.widget.Toast: a bare call Toast(msg) reaches this method, while
     * Toast.makeText inside still names the class. Posting through runOnUiThread lets SDK
     * callbacks call it from any thread.
     */
    public void Toast(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each lifecycle override calls super first and then the matching JYSDK method. The exception
     * is onDestroy, which tells JYSDK before super.
     */
    @Override
    protected void onResume() {
        super.onResume();
        JYSDK.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JYSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JYSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        // JYSDK is told before super.onDestroy, while the activity has not yet been torn down.
        JYSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before exit(), so the default back action of finishing the
        // activity is already under way when JYSDK's exit flow starts.
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JYSDK.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        JYSDK.onStart();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here, because a held key repeats with a rising
        // repeat count. Returning true marks the event consumed, and super.onKeyDown is not called
        // for it, so exit() alone responds.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // 返回键弹出关闭游戏窗口
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to JYSDK after the activity's own handling.
        JYSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
