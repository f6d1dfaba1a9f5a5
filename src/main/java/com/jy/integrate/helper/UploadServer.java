/*
 * Sends analytics events for SDK init, login, zone binding, role info and payment to a log server
 * whose base URL and key come from the SDK configuration. Each public method returns at once when
 * logOpen is "0". Otherwise it builds a parameter map for its event and hands it to mergeMap,
 * which adds device and time fields and a signature, then posts the map asynchronously. login
 * keeps the LoginResult in a static field, and enterGame, uploadUser and pay read the user id from
 * it, so login has to be called before them. All configuration is read once, when the class is
 * first loaded.
 */
package com.jy.integrate.helper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.network.HttpConnectionUtil;
import com.jy.integrate.util.ChannelUtil;
import com.jy.integrate.util.CryptogramUtil;
import com.jy.integrate.util.DateUtil;
import com.jy.integrate.util.DeviceUtil;
import com.jy.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {

	/**
	 * Set only by login and shared by the later event methods; it stays null until a login has
	 * been reported.
	 */
	private static LoginResult result;

	/**
	 * Read during class loading, so SDKJY must already hold its parameters before any UploadServer
	 * member is first used; none of the values below are reloaded afterwards.
	 */
	private static SDKConfigData params = SDKJY.getInstance().getSDKParams();
	private static String appId = params.getValue("appId").toString();
	private static String logOpen = params.getValue("logOpen");
	/**
	 * Each method appends an endpoint path such as api/submitInit directly to this value, with no
	 * separator added in between.
	 */
	private static String logUrl = params.getValue("logUrl");
	/**
	 * Sent as appKey by most events and appended as the last part of the signature input.
	 */
	private static String logKey = params.getValue("logKey");
	private static String sdkVersion = params.getValue("sdkVersion");
	private static String advChannel = params.getValue("advChannel");
	private static String TAG = UploadServer.class.getName();

	/**
	 * Completes and sends one event. It writes the shared device fields into the caller's map,
	 * replacing any same-named keys, then signs and logs it and posts the map. The map is changed
	 * in place, and because the request runs asynchronously the method returns before the server
	 * answers, so callers get no outcome.
	 */
	private static void mergeMap(Context context, String url, Map<String, Object> map) {
		// 1 when isWifiConnect reports false, 0 when it reports true.
		map.put("network", !NetWorkUtil.isWifiConnect(context) ? 1 : 0);
		map.put("model", Build.MODEL);
		map.put("operatorOs", "android" + Build.VERSION.RELEASE);
		map.put("deviceNo", DeviceUtil.getDeviceId(context));
		map.put("version", DeviceUtil.getVersion(context));
		map.put("sdkVersion", sdkVersion);
		map.put("device", DeviceUtil.getLocalMacAddress(context));
		map.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

		// sign = md5(appId + source + advChannel + logKey)
		StringBuffer md5Str = new StringBuffer();
		// source and advChannel are read from the caller's map, so callers must put them first,
		// and a missing key is appended as "null". The Integer source is appended as text: appId
		// "a", source 1, advChannel "c" and logKey "k" hash the string "a1ck".
		md5Str.append(appId);
		md5Str.append(map.get("source"));
		md5Str.append(map.get("advChannel"));
		md5Str.append(logKey);
		map.put("sign", CryptogramUtil.encryptMD5(md5Str.toString()));
		// The copy leaves the map being sent untouched; appKey is dropped only from the logged
		// text, while the sign is already included.
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("appKey");
		Log.e("upload------>", logMap.toString());
		// null is passed as the custom object that comes back to onComplete; both callbacks only
		// log, so a failed upload is not retried.
		HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null,
				new HttpConnectionUtil.HttpConnectionCallback() {
					@Override
					public void onFault() {
						Log.e(TAG, "onFault...");
					}

					@Override
					public void onComplete(String response, Object custom) {
						Log.w(TAG, response);
					}
				});
	}

	/**
	 * For advChannel 900018 this reads a manifest meta-data entry. Otherwise it uses the channel
	 * from ChannelUtil and falls back to advChannel only when that is null, so an empty string is
	 * kept.
	 */
	public static String getSubChannel(Context context) {
		String sub_channel;
		if (advChannel.equals("900018")) {
			sub_channel = DeviceUtil.getMetaData(context, "com.snowfish.channelid");
		} else {
			sub_channel = ChannelUtil.getChannel(context);
			if (sub_channel == null) {
				sub_channel = advChannel;
			}
		}

		return sub_channel;
	}

	public static void init(Context context) {
		Log.e(TAG, "upload init ===> " + logOpen);
		// Every event method begins with this check; any value other than "0" turns uploading on.
		if (logOpen.equals("0")) return;
		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("api/submitInit");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getSubChannel(context));
		mergeMap(context, urlSb.toString(), params);
	}

	public static void login(Context context, LoginResult result) {
		Log.e(TAG, "upload login ===> " + logOpen);
		if (logOpen.equals("0")) return;
		// Stored before the request is built, so enterGame, uploadUser and pay can reuse the user
		// id even if this upload fails.
		UploadServer.result = result;
		String userId = result.getUserId();

		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("api/submitLogin");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("userId", userId);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getSubChannel(context));
		mergeMap(context, urlSb.toString(), params);
	}

	public static void enterGame(Context context, SubmitExtraDataParams data) {
		Log.e(TAG, "upload enterGame ===> " + logOpen);
		if (logOpen.equals("0")) return;
		String gameZoneId = data.getServerId();
		String roleId = data.getRoleId();
		String level = data.getRoleLevel();
		// The user id comes from the stored login result, not from data.
		String userId = result.getUserId();
		String roleName = data.getRoleName();
		String roleVIPLevel = data.getRoleVIPLevel();
		String guildName = data.getSociety();

		String gameZoneName = data.getServerName();

		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("api/bindZone");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getSubChannel(context));
		params.put("userId", userId);
		params.put("gameZoneId", gameZoneId);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("vipLevel", roleVIPLevel);
		params.put("guildName", guildName);
		params.put("gameZoneName", gameZoneName);
		params.put("level", level);
		// submitType is sent as a String here, while uploadUser puts the raw value.
		params.put("submitType", String.valueOf(data.getSubmitType()));
		mergeMap(context, urlSb.toString(), params);
	}

	public static void uploadUser(Context context, SubmitExtraDataParams data) {
		Log.e(TAG, "upload User ===> " + logOpen);
		if (logOpen.equals("0")) return;
		String gameZoneId = data.getServerId();
		String roleId = data.getRoleId();
		String level = data.getRoleLevel();
		String userId = result.getUserId();
		String roleName = data.getRoleName();
		String roleVIPLevel = data.getRoleVIPLevel();
		String guildName = data.getSociety();

		String gameZoneName = data.getServerName();

		StringBuffer urlSb = new StringBuffer(logUrl);
		urlSb.append("api/submitGameUserInfo");
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getSubChannel(context));
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("level", level);
		params.put("vipLevel", roleVIPLevel);
		params.put("guildName", guildName);
		// This endpoint takes the zone id and name under thirdGameZone keys, unlike the gameZone
		// keys used by enterGame.
		params.put("thirdGameZoneId", gameZoneId);
		params.put("thirdGameZoneName", gameZoneName);
		params.put("submitType", data.getSubmitType());
		// appId is sent here in addition to appKey.
		params.put("appId", appId);
		mergeMap(context, urlSb.toString(), params);
	}

	public static void pay(Context context, PayParams data) {
		Log.e(TAG, "upload pay ===> " + logOpen);
		if (logOpen.equals("0")) return;
		String gameZoneId = data.getServerId();
		String roleId = data.getRoleId();
		// Concatenation turns the role level into text, e.g. 30 becomes "30".
		String level = data.getRoleLevel() + "";
		String productId = data.getProductId();
		String gameOrderId = data.getOrderId();
		String userId = result.getUserId();

		StringBuffer urlSb = new StringBuffer(logUrl);
		// advChannel 900018 posts to api/payment; every other channel posts to client/log/payment.
		if (advChannel.equals("900018"))
			urlSb.append("api/payment");
		else
			urlSb.append("client/log/payment");
		Map<String, Object> params = new HashMap<String, Object>();

		// This event sends appId and no appKey, although the signature still ends with logKey.
		params.put("appId", appId);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getSubChannel(context));
		params.put("userId", userId);
		params.put("gameOrderId", gameOrderId);
		params.put("gameZoneId", gameZoneId);
		params.put("roleId", roleId);
		params.put("level", level);
		params.put("productId", productId);
		mergeMap(context, urlSb.toString(), params);
	}

}
