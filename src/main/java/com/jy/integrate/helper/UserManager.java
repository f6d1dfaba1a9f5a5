/*
 * Performs the third-party login: login posts the channel token, device fields and an MD5 sign to
 * the user/thirdLogin endpoint. The asynchronous callback turns the reply into a success or
 * failure report to SDKHelper. A 200 reply stores the server's userId and token in the shared
 * instance and passes them on as a LoginResult. Both outcomes are held back when SimulateSDK
 * already marks the login as failed or cancelled.
 */
package com.jy.integrate.helper;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.jy.achive.SimulateSDK;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.util.ChannelUtil;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.DateUtil;
import com.jy.integrate.util.DeviceUtil;
import com.jy.integrate.util.NetWorkUtil;
import com.jy.integrate.util.UUIDGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
	
	public static final String TAG = UserManager.class.getName();
	private String userId;
	private String thirdUserId;
	/**
	 * Starts as a random UUID and is replaced by the server token after a successful login.
	 */
	private String token = UUIDGenerator.generatorUUID();
	private static UserManager instance;

	private static SDKConfigData params = SDKJY.getInstance().getSDKParams();

	/**
	 * The log key is used both as the sent appKey and as the last part of the sign input.
	 */
	private static String appKey = params.getValue("logKey");
	private static String logUrl = params.getValue("logUrl");
	/**
	 * Read from the thirdAppId key, not from appId.
	 */
	private static String appId = params.getValue("thirdAppId");
	private static String advChannel = params.getValue("advChannel");
	private static String sdkVersion = params.getValue("sdkVersion");

	/**
	 * Created on the first call and reused afterwards; the login callback writes its results into
	 * this instance.
	 */
	public static UserManager getInstance(){
		if(instance == null){
			instance = new UserManager();
		}
		return instance; 
	}

	/**
	 * The token parameter is what gets sent and signed; the token field is not read here.
	 */
	public void login(Activity context,String token) {
		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("user/thirdLogin");
		Log.e(TAG, urlSb.toString());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("network", !NetWorkUtil.isWifiConnect(context) ? 1 : 0);
		params.put("model", Build.MODEL);
		params.put("operatorOs", "android" + Build.VERSION.RELEASE);
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		params.put("version", DeviceUtil.getVersion(context));
		params.put("sdkVersion", sdkVersion);
		params.put("device", DeviceUtil.getLocalMacAddress(context));
		params.put("clientTime",DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		params.put("appKey", appKey);
		params.put("token", token);
		params.put("advChannel", advChannel);
		// Taken straight from ChannelUtil, with no fallback to advChannel, so the value may be
		// null.
		params.put("advSubChannel", ChannelUtil.getChannel(context));

		// sign = md5(token + advChannel + appKey)
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(token);
		md5Str.append(advChannel);
		md5Str.append(appKey);
		String sign = CryptogramUtil.encryptMD5(md5Str.toString());
		params.put("sign", sign);
		// token and appKey are dropped only from the logged copy; the request still carries both.
		Map<String, Object> logParams = new HashMap<String, Object>(params);
		logParams.remove("token");
		logParams.remove("appKey");
		Log.e("thirdLogin", logParams.toString());
		// The call returns at once, and success or failure is reported later from this callback.
		HttpConnectionUtil.asyncConnect(urlSb.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

			@Override
			public void onFault() {
				System.out.println("fail ...");
				reportLoginFail();
			}

			@Override
			public void onComplete(String response, Object custom) {
				// Only the length is logged, which keeps the returned token out of the log.
				Log.e(TAG, "thirdLogin response length: " + response.length());
				try {
					JSONObject jsonObj = new JSONObject(response);
					// getInt throws JSONException when code is missing or not numeric, which leads
					// to the catch below.
					int code = jsonObj.getInt("code");
					// Any other code than 200 is a failed login.
					if(code == 200){
						// A 200 reply must carry data.userId and data.token; if either is missing,
						// the JSONException also ends in a failure report.
						String userId = jsonObj.getJSONObject("data").getString("userId");
						String token = jsonObj.getJSONObject("data").getString("token");
						// Stored before success is reported, so getUserId and getToken already
						// return the new values by the time SDKHelper is called.
						getInstance().setToken(token);
						getInstance().setUserId(userId);
						LoginResult result = encodeLoginResult(token, userId);
						if(!SimulateSDK.getInstance().isLoginFailOrCancel()){
							SDKHelper.loginSuccess(result);
						}
					} else {
						reportLoginFail();
					}
				} catch (JSONException e1) {
					// A malformed response is a failed login too.
					e1.printStackTrace();
					reportLoginFail();
				}
			}
		});
	}

	/**
	 * Like success, a failure is not reported when the login was already marked failed or
	 * cancelled.
	 */
	private static void reportLoginFail() {
		if(!SimulateSDK.getInstance().isLoginFailOrCancel()){
			SDKHelper.loginFail();
		}
	}

	/**
	 * Builds a new LoginResult that carries only token and userId; its other fields keep their
	 * defaults.
	 */
	public LoginResult encodeLoginResult(String token, String userId) {

		LoginResult result = new LoginResult();
		result.setToken(token);
		result.setUserId(userId);
		return result;
	}
	
	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
