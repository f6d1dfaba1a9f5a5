/*
 * A simulated channel SDK held in a lazily created singleton. Most calls (init, pay, share, like,
 * invite, bind zone, exit, submit and set data, store) run showDialog with a type code. showDialog
 * shows a spinner that cannot be cancelled and, after about a second, reports success to SDKHelper
 * or SDKJY. Two buttons on the spinner let a tester force the failure or cancel callback instead.
 * Login and account switch only start SimulateLoginActivity. initSDK also registers a lifecycle
 * listener that builds a floating menu on resume and tears it down on destroy.
 */
package com.jy.achive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.jy.achive.floatbar.FloatItem;
import com.jy.achive.floatbar.FloatLogoMenu;
import com.jy.achive.floatbar.FloatMenuView;
import com.jy.achive.floatbar.customDailog.BaseFloatDailog;
import com.jy.achive.simulateactivity.SimulateLoginActivity;
import com.jy.achive.simulateactivity.SimulateLoginCallBack;
import com.jy.integrate.adapter.ActivityListenerAdapter;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.BindZoneParams;
import com.jy.integrate.bean.ChannelSDKParams;
import com.jy.integrate.bean.InviteParams;
import com.jy.integrate.bean.PariseParams;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.ShareParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.helper.SDKHelper;
import com.jy.integrate.helper.UserManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：模拟渠道SDK的核心类
 */
public class SimulateSDK {

	/**
	 * Created by the first getInstance call; all the adapter classes go through this one object,
	 * so fields such as payParams and itemList keep their values between calls.
	 */
	private static SimulateSDK instance;

	private ChannelSDKParams sdkParams;

	private PayParams payParams;

	private SubmitExtraDataParams setDataParams;

	private Activity mContext;

	public boolean isLoginFailOrCancel() {
		return loginFailOrCancel;
	}

	public void setLoginFailOrCancel(boolean loginFailOrCancel) {
		this.loginFailOrCancel = loginFailOrCancel;
	}

	/**
	 * Reset to false each time a simulated task starts, and set to true when the tester presses
	 * either the failure button or the cancel button.
	 */
	private boolean loginFailOrCancel;

	private SimulateSDK() {
	}

	public static SimulateSDK getInstance() {
		if (instance == null) {
			instance = new SimulateSDK();
		}
		return instance;
	}

	/**
	 * Shows the init dialog (type 0), registers the lifecycle listener, then rebuilds the menu
	 * items. mContext must be set before the first onResume callback, because that callback reads
	 * it to look up drawables.
	 */
	public void initSDK(Activity context, SDKConfigData data) {
		parseSDKParams(context,data);
		initSDK(context);
		mContext = context;
		// itemList is a field, so it is cleared before the items are built again.
		itemList.clear();
		// The drawables are looked up by name in the app package, and a missing name gives id 0.
		// The loop length comes from menuIcons and is used to index MENU_ITEMS, so the two arrays
		// must stay the same length; the items get dotNum "1" and "2" in order.
		menuIcons = new int[]{
				context.getResources().getIdentifier("yw_menu_account", "drawable", mContext.getPackageName()),
				mContext.getResources().getIdentifier("yw_menu_msg", "drawable", mContext.getPackageName())};
		for (int i = 0; i < menuIcons.length; i++) {
			itemList.add(new FloatItem(MENU_ITEMS[i], 0x99000000, 0x99000000,
					BitmapFactory.decodeResource(
							context.getResources(),
							menuIcons[i]), String.valueOf((i + 1))));
		}
	}


	BaseFloatDailog mBaseFloatDailog;

	public void initSDK(Activity context) {

		createActivityListener(context);//创建activity监听的回调
	}

	/**
	 * 解析接入方提供的渠道参数
	 * @param context
	 * @param sdkParams
	 */
	public void parseSDKParams(Activity context, SDKConfigData sdkParams) {
		// The params are only shown as the dialog message; nothing is parsed or stored from them.
		showDialog(context, "正在初始化", sdkParams.toString(), 0, null, null);
	}
	ArrayList<FloatItem> itemList = new ArrayList<FloatItem>();

	/**
	 * 创建Activity的监听回调
	 * @param context
	 */
	public void createActivityListener(final Activity context) {
		// The captured context is used for toasts and for building the float menu, while drawable
		// ids are resolved through mContext.
		SDKJY.getInstance().setActivityCallback(new ActivityListenerAdapter() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Toast.makeText(context, "渠道端检测到了onActivityResult执行！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				Toast.makeText(context, "渠道端检测到了onRequestPermissionsResult执行！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResume() {
				super.onResume();
				// The menu is built on the first resume, or on the first resume after destroyFloat
				// has set mFloatMenu to null; later resumes keep the existing menu. A click on any
				// item, whatever its position, shows a toast and calls SDKHelper.doSwitch.
				if(mFloatMenu==null) {
					mFloatMenu = new FloatLogoMenu.Builder()
							.withActivity(context)
							.logo(BitmapFactory.decodeResource(
									context.getResources(),
									mContext.getResources().getIdentifier("yw_game_logo", "drawable", mContext.getPackageName())))
							.drawCicleMenuBg(true)
							.backMenuColor(0xffe4e3e1)
							.setBgDrawable(context.getResources().getDrawable(
									mContext.getResources().getIdentifier("yw_game_float_menu_bg", "drawable", mContext.getPackageName()
									)))
							.setFloatItems(itemList)
							.defaultLocation(1)
							.drawRedPointNum(false)
							.showWithListener(new FloatMenuView.OnMenuClickListener() {
								@Override
								public void onItemClick(int position, String title) {
									Toast.makeText(context, title + " is clicked.", Toast.LENGTH_SHORT).show();
									SDKHelper.doSwitch();
								}

								@Override
								public void dismiss() {
								}
							});
				}
			}

			@Override
			public void onPause() {
				super.onPause();
			}

			@Override
			public void onBackPressed() {
				Toast.makeText(context, "渠道端检测到了onBackPressed执行！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onCreate(Bundle savedInstanceState) {
			}

			@Override
			public void onDestroy() {
				// Tears down the float menu and clears mContext; mBaseFloatDailog is dismissed
				// only if something has set it.
				destroyFloat();
				super.onDestroy();
				if (mBaseFloatDailog != null) {
					mBaseFloatDailog.dismiss();
				}
			}
		});
	}

	/**
	 * 模拟登录的操作
	 */
	public void login(Activity context) {
		// Only starts SimulateLoginActivity; this method reports no result itself.
		Intent intent=new Intent(context,SimulateLoginActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 模拟支付的操作
	 */
	public void pay(Activity context, PayParams param) {
		// The success callback hands this order on to the pay upload.
		payParams = param;
		// Only the latest order is kept, and the success callback reads it when it fires, so a
		// second pay started within the one-second wait makes both successes report the second
		// order.
		showDialog(context, "正在支付", param.toString(), 3, null, null);
	}

	/**
	 * 模拟切换用户的操作
	 */
	public void switchAccount(Activity context) {
		Intent intent=new Intent(context,SimulateLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 模拟退出操作
	 */
	public void exit(Activity context) {
		// On success, didExit is called on SDKJY's exit callback; both the failure and cancel
		// buttons report exitFail.
		showDialog(context, "正在退出", "", 8, null, null);
	}

	/**
	 * 模拟提交用户数据的操作
	 */
	public void submitExtraData(Activity context, SubmitExtraDataParams params) {
		// On success, a newly built SubmitExtraDataParams is reported rather than params.
		showDialog(context, "向渠道服务器提交数据", "提交的数据为：" + params.toString(), 9, null, null);
	}

	/**
	 * 模拟设置用户数据的操作
	 */
	public void setData(Activity context, SubmitExtraDataParams params) {
		// The success callback hands this role data on to the user upload.
		setDataParams = params;
		// On success, the stored params are reported; failure and cancel both report setDatFail
		// with a newly built SubmitExtraDataParams.
		showDialog(context, "提交额外数据", "提交的数据为：" + params.toString(), 10, null, null);
	}

	/**
	 * 模拟打开商店的操作
	 * */
	public void openStore(Activity activity) {
		// The failure and cancel buttons both report setStoreFail.
		showDialog(activity, "打开商店", "", 11, null, null);
	}

	/**
	 * 模拟分享
	 * @param context
	 */
	public void share(Activity context, ShareParams params) {
		showDialog(context, "正在分享", "分享的数据为：" + params.toString(), 4, null, null);
	}

	/**
	 * 模拟点赞
	 * @param context
	 */
	public void parise(Activity context, PariseParams params) {
		showDialog(context, "正在点赞", "点赞的数据为：" + params.toString(), 5, null, null);
	}

	/**
	 * 模拟邀请好友
	 * @param context
	 */
	public void invite(Activity context, InviteParams params) {
		showDialog(context, "模拟邀请好友", "邀请好友的数据：" + params.toString(), 6, null, null);
	}

	/**
	 * 模拟绑定区服
	 * @param context
	 */
	public void bindZone(Activity context, BindZoneParams params) {
		// Bind zone (type 7) reports through the submit-data callbacks, the same ones used by type
		// 9.
		showDialog(context, "正在绑定区服", "绑定区服的数据：" + params.toString(), 7, null, null);
	}

	/**
	 * The titles are paired by index with menuIcons in initSDK.
	 */
	String[] MENU_ITEMS = {"首页", "切换账号"};

	String HOME = "首页";
	String MESSAGE = "切换账号";

	private FloatLogoMenu mFloatMenu;
	private int[] menuIcons;

	/**
	 * 刷新红点
	 */
	public void refreshDot() {
		// Sets dotNum to "8" on every item titled 我的 and leaves the other items unchanged.
		for (FloatItem menuItem : itemList) {
			if (TextUtils.equals(menuItem.getTitle(), "我的")) {
				menuItem.dotNum = String.valueOf(8);
			}
		}

		// mFloatMenu is null until the first onResume and again after destroyFloat; the items
		// then reach the menu when it is built.
		if (mFloatMenu != null) {
			mFloatMenu.setFloatItemList(itemList);
		}
	}


	/**
	 * 模拟隐藏悬浮按钮
	 */
	public void hideFloat() {
		// Does nothing before the menu exists or after it has been destroyed.
		if (mFloatMenu != null) {
			mFloatMenu.hide();
		}
	}

	/**
	 * 模拟销毁悬浮按钮
	 */
	public void destroyFloat() {
		if (mFloatMenu != null) {
			mFloatMenu.destoryFloat();
		}
		// mContext is cleared as well, so initSDK(Activity, SDKConfigData) must run again before
		// anything reads it.
		this.mFloatMenu = null;
		this.mContext = null;
	}

	/**
	 * 模拟显示/隐藏悬浮按钮
	 */
	public void setFloatVisible(Activity context, boolean isVisible) {
		// Only shows a toast; the float menu itself is not touched.
		Toast.makeText(context, "setFloatVisible == > " + isVisible, Toast.LENGTH_SHORT).show();
	}

	/**
	 * type codes: 0 init, 1 login, 2 switch account, 3 pay, 4 share, 5 like, 6 invite, 7 bind
	 * zone, 8 exit, 9 submit data, 10 set data, 11 store. finished() has no case for 1 or 2.
	 * Must run on the UI thread because it starts an AsyncTask.
	 */
	public void showDialog(Activity context, String title, String msg, int type, String userId, String pwd) {
		// Each call builds a new task. The callback reads type, payParams and setDataParams when
		// it fires, about a second later, not when showDialog is called. The single "" argument is
		// never read.
		new TestTask(context, title, msg, type, userId, pwd, new SimulateLoginCallBack() {
			@Override
			public void finishFail() {
				// Account switch (2) reports loginFail just like login does, and bind zone (7)
				// reports submitDataFail just like submit data (9) does.
				switch (type) {
					case 0:
						//初始化失败回调
						SDKHelper.initFail();
						break;
					case 1:
						//登录失败回调
						SDKHelper.loginFail();
						break;
					case 2:
						SDKHelper.loginFail();
						break;
					case 3:
						//支付失败回调
						SDKHelper.payFail();
						break;
					case 4:
						SDKHelper.shareFail();
						break;
					case 5:
						SDKHelper.likeFail();
						break;
					case 6:
						SDKHelper.inviteFail();
						break;
					case 7:
						SDKHelper.submitDataFail();
						break;
					case 8:
						SDKHelper.exitFail();
						break;
					case 9:
						SDKHelper.submitDataFail();
						break;
					case 10:
						SDKHelper.setDatFail(new SubmitExtraDataParams());
						break;
					case 11:
						SDKHelper.setStoreFail();
						break;
					default:
						break;
				}
			}

			@Override
			public void finished() {
				// Types 1 and 2 fall to default here, so finished reports nothing for them; the
				// only login step for those types is UserManager.login in doInBackground.
				switch (type) {
					case 0:
						SDKHelper.initSuccess();
						break;
					case 3:
						SDKHelper.paySuccess(payParams);
						break;
					case 4:
						SDKHelper.shareSuccess();
						break;
					case 5:
						SDKHelper.likeSuccess();
						break;
					case 6:
						SDKHelper.inviteSuccess();
						break;
					case 7:
					case 9:
						SDKHelper.submitDataSuccess(new SubmitExtraDataParams());
						break;
					case 10:
						SDKHelper.setDataSuccess(setDataParams);
						break;
					case 8:
						SDKJY.getInstance().getExitCallBack().didExit();
						break;
					case 11:
						SDKHelper.setStoreSuccess();
						break;
					default:
						break;
				}
			}

			@Override
			public void cancel() {

				// Exit (8), set data (10) and store (11) have no cancel call, so they report their
				// failure call instead.
				switch (type) {
					case 0:
						//初始化取消回调
						SDKHelper.initCancel();
						break;
					case 1:
						//登录取消回调
						SDKHelper.loginCancel();
						break;
					case 2:
						SDKHelper.loginCancel();
						break;
					case 3:
						//支付取消回调
						SDKHelper.payCancel();
						break;
					case 4:
						SDKHelper.shareCancel();
						break;
					case 5:
						SDKHelper.likeCancel();
						break;
					case 6:
						SDKHelper.inviteCancel();
						break;
					case 7:
						SDKHelper.submitDataCancel();
						break;
					case 8:
						SDKHelper.exitFail();
						break;
					case 9:
						SDKHelper.submitDataCancel();
						break;
					case 10:
						SDKHelper.setDatFail(new SubmitExtraDataParams());
						break;
					case 11:
						SDKHelper.setStoreFail();
						break;
					default:
						break;
				}
			}
		}).execute("");

	}

	/**
	 * A one-shot task per showDialog call. onPreExecute shows the spinner on the UI thread,
	 * doInBackground waits about a second and, for types 1 and 2, logs in, and onPostExecute
	 * closes the spinner and picks the outcome.
	 */
	private class TestTask extends AsyncTask<String, String, String> {
		Activity activity;
		ProgressDialog progressDialog;
		String tx_title, tx_message;
		SimulateLoginCallBack listener;
		int type;
		String mUserId,mPwd;
		/**
		 * Starts true; either dialog button sets it to false so that onPostExecute skips the
		 * success callback. Both the buttons and onPostExecute run on the UI thread.
		 */
		boolean isFinish =true;
		public TestTask(Activity context, String title, String message, int t, String userId, String pwd,SimulateLoginCallBack l) {
			this.activity = context;
			this.progressDialog = new ProgressDialog(context);
			this.tx_title = title;
			this.tx_message = message;
			this.type = t;
			this.listener = l;
			this.mUserId = userId;
			this.mPwd = pwd;
		}

		@Override
		protected void onPreExecute() {
			SimulateSDK.this.setLoginFailOrCancel(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置提示框的文字
			progressDialog.setMessage(tx_title);
			progressDialog.setIndeterminate(false);
			// 设置是否可以按退回键取消
			progressDialog.setCancelable(false);
			// AlertDialog buttons close the dialog when clicked, so a press reports its result at
			// once, and the later dismiss in onPostExecute has nothing left to close.
			progressDialog.setButton("失败的回调", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.finishFail();
					SimulateSDK.this.setLoginFailOrCancel(true);
					isFinish =false;
				}
			});
			progressDialog.setButton2("取消的回调", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.cancel();
					SimulateSDK.this.setLoginFailOrCancel(true);
					isFinish =false;
				}
			});
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// This fixed one-second wait is the only window in which a button press can replace
			// the success result.
			SystemClock.sleep(1000);
			// 1：登录，2：切换账号
			if (type==1 || type==2){

				// The token is a JSON object such as {"uid":"u1","pwd":"p1"}. JSONObject.put with
				// a null value removes the key, so a null userId leaves uid out.
				JSONObject jsonObject= new JSONObject();
				try {
					jsonObject.put("uid",mUserId);
					jsonObject.put("pwd",mPwd);
					String token = jsonObject.toString();
					// This runs on the background thread, not the UI thread.
					UserManager.getInstance().login(activity,token);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Trace: if a button was pressed, isFinish is false, and for type 3 nothing more is
			// reported. For types 1 and 2, finished still runs, but its switch has no case for
			// them. Type 2 then finishes the activity that was passed in.
			if (isFinish){
				listener.finished();
			}else if (type ==1){
				listener.finished();
			}else if (type ==2){
				listener.finished();
			}
			if (type ==2){
				activity.finish();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 长宽单位转换
	 *
	 * @param dipValue
	 * @return
	 */
	private int dip2px(float dipValue) {
		// Example: at density 2.0, 17 dp gives (int)(34 + 0.5) = 34, because adding 0.5 rounds to
		// the nearest value before truncation. It reads mContext, so it needs initSDK to have run
		// and destroyFloat not to have cleared it.
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);

	}
}
