/*
 * Asks the backend whether an online update exists for this app on vivo and reports the answer
 * through a DJ_CheckAfter callback. The request posts the package name, Android release and device
 * model to a URL built from the host constant and the app id. The class also offers two local
 * package-manager lookups: whether a package is installed, and its version code.
 */
package com.dj.game.handle;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.dj.tools.manager.DJ_Utils;
import com.dj.tools.start.DJ_CheckAfter;
import com.dj.tools.utils.DJ_CallBackResult;
import com.dj.tools.utils.DJ_Constants;
import com.dj.tools.utils.DJ_HttpUtils;
import com.dj.tools.utils.DJ_Log;
import com.dj.tools.utils.UrlRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * vivo游戏在线更新版本获取
 * 
 */
public class VivoGetOnlineVersion {
	private Activity mActivity;
	private DJ_HttpUtils mHttpUtils;
	
	public VivoGetOnlineVersion(Activity activity) {
		mActivity = activity;
		mHttpUtils = new DJ_HttpUtils();
	}
	
	// 检测vivo更新版本
	public void getOnlineVersion(final DJ_CheckAfter<String> doAfter) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("packageName", DJ_Utils.getPackageName(mActivity));
        params.put("androidVersion", Build.VERSION.RELEASE);
        params.put("model", Build.MODEL);
        // The app id is appended as the last path segment of the URL.
        String url = DJ_Constants.URL_HOST + "/channel/vivo/getOnlineVersion/" + DJ_Utils.getAppId(mActivity);
		DJ_Log.d("vivo游戏更新请求参数:"+params);
		DJ_Log.d("vivo游戏更新地址: "+url);
		// The call returns at once, and the result reaches doAfter later through one of the
		// callback methods below.
		mHttpUtils.doPost(mActivity, url, params, new UrlRequestCallBack() {
		    @Override
            public void urlRequestStart(DJ_CallBackResult result) {
			    DJ_Log.d("DJ_getOnlineVersion-->urlRequestStart");
		    }
		    @Override
            public void urlRequestException(DJ_CallBackResult result) {
			    DJ_Log.d("DJ_getOnlineVersion-->urlRequestException");
			    // A transport failure reports the raw response text with no Throwable.
			    doAfter.afterFailed(result.backString, null);
		    }
		    @Override
            public void urlRequestEnd(DJ_CallBackResult result) {
		    	DJ_Log.d("DJ_getOnlineVersion-->result.obj:" + result.obj);
		    	try {
                	JSONObject json = new JSONObject(result.backString);
                    String resCode = json.getString("code");
                    // Success needs the code to be the string "0" and a data key to be present. A
                    // missing code makes getString throw, so that case goes to the catch block.
                    if (resCode.equals("0") && json.has("data")) {
                    	// Data is parsed only to check that it is a JSON object. If it is not, the
                    	// exception path reports failure and afterSuccess is skipped.
                    	new JSONObject(json.getString("data"));
                    	doAfter.afterSuccess(json.getString("data"));
                        DJ_Log.d("afterSuccess：" + result.backString);
                    } else {
                    	doAfter.afterFailed(result.backString, null);
                        DJ_Log.d("afterFailed：" + result.backString + ",resCode:"+ resCode);
                    }
                } catch (Exception e) {
                	doAfter.afterFailed(result.backString, e);
                    DJ_Log.d("Exception-->afterFailed："+ result.backString);
                }
		    }
		}, null);
	}
    
	// 是否安装查询
	public boolean isPackageExists(String targetPackage){
		boolean isExists = false;
		// The scan stops at the first installed application whose package name matches exactly.
		List<ApplicationInfo> packages = mActivity.getPackageManager().getInstalledApplications(0);
		for(ApplicationInfo packageInfo : packages) {
			if(packageInfo.packageName.equals(targetPackage)) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}
	
	// 获取版本号
	public int getVersion (String packageName) {
		// Stays -1 when the package is not installed, because the lookup exception is caught
		// below.
		int versionCode = -1;
		try {
			PackageInfo info = mActivity.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
			DJ_Log.d("####package versionCode : "+versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
}
