/*
 * Shows a full-screen WebView for a URL passed in the launching Intent and reports a result string
 * back to Unity when the view closes. The optional NativeClient bridge gives the page a launch
 * parameter and lets it set gameResult through SetResult. SetResult and the back key both end in
 * onDestroyGWebView, which tears the view down, finishes the activity and sends gameResult with
 * UnitySendMessage. The lifecycle callbacks pause and resume the WebView and release it in
 * onDestroy.
 */
package com.ixtaren.gwebviewlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class GWebActivity extends Activity {
	
	/**
	 * Holds this instance so the inner NativeWebInterface can post teardown back to the UI thread.
	 */
	GWebActivity activity = null;
	WebView gWebView = null;
	/**
	 * Value reported to Unity; stays "0" unless the page calls SetResult, so closing with the back
	 * key reports "0".
	 */
	String gameResult = "0";
	WebSettings gWebSettings;
	ViewGroup.LayoutParams webViewSize;
    final int version = Build.VERSION.SDK_INT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
		int tempScreenWidth = 0;
		int tempScreenHeight = 0;
		// Below API 17 getRealMetrics is called by reflection; if lookup or invoke throws, the
		// trace is printed and metrics keep their default zero sizes.
		if (version < 17) {
			Display display=this.getWindowManager().getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			try {
				@SuppressWarnings("rawtypes")
				Class c = Class.forName("android.view.Display");
				@SuppressWarnings("unchecked")
				Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
				method.invoke(display,metrics);
			} catch (Exception e){
				e.printStackTrace();
			}
			tempScreenWidth = metrics.widthPixels;
			tempScreenHeight = metrics.heightPixels;
		}else{
			DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
	        tempScreenWidth = metrics.widthPixels;
    		tempScreenHeight = metrics.heightPixels;
		}
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// The action bar height stays 0 when the theme does not resolve actionBarSize.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)){
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
		}
		// Intent 取 Url
		Intent intent = this.getIntent();
		// Both extras are read by these exact keys; onCreateGWebViewByUrl expects param to be
		// non-null because it calls isEmpty on it.
		String url = intent.getStringExtra("gweb_open_url");
		String param = intent.getStringExtra("gweb_open_url_pasam");
		onCreateGWebViewByUrl(url,param);
	}
	
	private void onCreateGWebViewByUrl(String url,String param)
	{
		// Guard so the WebView is built at most once per activity instance.
		if(gWebView != null)
		{
			return;
		}
		gWebView = new WebView(this);
		gWebSettings = gWebView.getSettings();
		gWebSettings.setJavaScriptEnabled(true);
		gWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		gWebSettings.setUseWideViewPort(true);
		gWebSettings.setLoadWithOverviewMode(true);
		gWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		gWebSettings.setEnableSmoothTransition(false);
        if(Build.VERSION.SDK_INT >= 17) {
        	gWebSettings.setMediaPlaybackRequiresUserGesture(false); //解决自动播放问题
        }
		gWebSettings.setPluginState(WebSettings.PluginState.ON);
		gWebSettings.setAllowFileAccess(true);
		gWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}
		});
		// The NativeClient bridge exists only for a non-empty param; without it the page cannot
		// call SetResult, so only the back key closes the view.
		if(!param.isEmpty())
		{
			gWebView.addJavascriptInterface(new NativeWebInterface(this,param),"NativeClient");
		}
		// Reset before loading so a result from an earlier load is never reported.
		gameResult = "0";
		gWebView.loadUrl(url);
		// The WebView is the whole content view, which is why teardown can cast its parent to
		// ViewGroup and remove it.
		setContentView(gWebView);
	}
	
	private void onDestroyGWebView()
	{
		if(gWebView != null)
		{
			// Blank HTML is loaded first so the page's running content stops before the view is
			// detached and destroyed.
			gWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);  
			gWebView.clearHistory();
			ViewGroup parentView = (ViewGroup)gWebView.getParent();
			parentView.removeView(gWebView);
			gWebView.destroy();
			gWebView = null;
			// finish() leads to onDestroy, which then finds gWebView null and skips its own
			// cleanup.
			finish();
		}
		System.out.println("unity gameResult : " + gameResult);
		// Runs even when gWebView was already null, so a second call sends gameResult again.
		UnityPlayer.UnitySendMessage("daemon", "OnDataReceived",gameResult);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {  
        	System.out.println("unity webview onKeyDown");  
        	// Consumes the back key: the view closes and the result is sent instead of the default
        	// back behaviour.
        	onDestroyGWebView();
        	return true;
        }  
        return super.onKeyDown(keyCode, event);
    }  
	
	@Override
	protected void onResume() {
		super.onResume();
		if(gWebView != null)
		{
			gWebView.onResume();
			// resumeTimers and pauseTimers act on the JavaScript timers of every WebView in the
			// process, not only this one.
			gWebView.resumeTimers();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(gWebView != null)
		{
			gWebView.onPause();
			gWebView.pauseTimers();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("unity webview onDestroy");
		if(gWebView != null)
		{

			// Reached when the activity is destroyed without onDestroyGWebView; no result is sent
			// to Unity on this path.
			gWebView.loadUrl("about:blank"); 
			gWebView.removeAllViews();  
			gWebView.clearHistory();
			ViewGroup parentView = (ViewGroup)gWebView.getParent();
			parentView.removeView(gWebView);
			gWebView.destroy();
			gWebView = null;
		}
	}
	
	/**
	 * JavaScript calls these methods on a WebView background thread, not the UI thread.
	 */
	class NativeWebInterface
	{
		private Context mContext;
		private String exterData;
		public NativeWebInterface(Context c,String externData){mContext=c;exterData = externData;}
		@SuppressLint("JavascriptInterface")
		@JavascriptInterface
		public String getExterData()
		{
			return exterData;
		}
		@SuppressLint("JavascriptInterface")
		@JavascriptInterface
		public void SetResult(String result)
		{
			// The result is stored before teardown is posted to the UI thread, so
			// onDestroyGWebView sends the new value.
			SendData(result);
			activity.runOnUiThread(new Runnable() {  
				@Override  
	            public void run() {  
	                activity.onDestroyGWebView();   
	            }  
	        }); 
		}
		private void SendData(String result)
		{
			gameResult = result;
		}
	}
}
