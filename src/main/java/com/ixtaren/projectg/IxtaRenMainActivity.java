/*
 * Hosts the Unity player and forwards its lifecycle, window, intent, permission and
 * activity-result callbacks to the ChannelManager singleton, after the base UnityPlayerActivity
 * behaviour has run. Its public methods form entry points for screenshots, avatar photos, local
 * notifications, payment, Bugly crash reports, clipboard and restart, and results go back through
 * UnitySendMessage to the DeviceStatusMonitor object. StartScreenShot and StartTakePhoto check
 * storage permission on API 23+; they either act at once or request the permission, and
 * onRequestPermissionsResult resumes the matching action by request code. Photo results arrive in
 * onActivityResult, where ImgManage crops them into uritempFile and the final crop is saved under
 * savePath, two fields that StartTakePhoto sets beforehand. Alarms scheduled here fire
 * NotificationReceiver, and a cancel must rebuild the same PendingIntent.
 */
package com.ixtaren.projectg;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.content.FileProvider;

import com.ixtaren.eazychannellib.ChannelManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IxtaRenMainActivity extends UnityPlayerActivity {
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final String DATA_URL = "/data/data/";
	public static final String FILE_NAME = "image.png";
	
	/**
	 * Request codes for the photo flow, compared in onActivityResult; NONE also serves as the
	 * result code of a cancelled activity, since Activity.RESULT_CANCELED is 0.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3; // 结果
	public static final int REQUEST_PERMISSION_SETTING = 4;
	/**
	 * These permission request codes are only compared in onRequestPermissionsResult, so sharing
	 * the values 1 and 2 with PHOTOHRAPH and PHOTOZOOM does not mix the two callbacks.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHOTO = 2;
	private static final int MY_PERMISSIONS_REQUEST_CALL_STORAGE = 1;
	private static final int ALL_FILES_ACCESS_PERMISSION = 6;

	private static final int EAZY_PAY_ALI = 1001;
	private static final int EAZY_PAY_WEIXIN = 1002;

    /**
     * Created in onCreate; the permission callback and the photo flow call it without a null
     * check, so they depend on onCreate having run.
     */
    HeadImgManage ImgManage = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Any player left in the field is shut down before super.onCreate, and the player the
    	// field holds after super.onCreate is the one handed to ChannelManager.
    	if (mUnityPlayer != null)
    	{
    		mUnityPlayer.quit();
    		mUnityPlayer = null;
    	}
    	
        super.onCreate(savedInstanceState);
        
        ImgManage = new HeadImgManage(this);
        
        System.out.println("dbg test onCreate");
        ChannelManager.instance().onCreate(savedInstanceState, mUnityPlayer);
    }
    
    /**
     * Like the other lifecycle and window callbacks below, this runs the base behaviour first and
     * then passes the same arguments on to ChannelManager.
     */
    @Override
    protected void onStart()
    {
    	System.out.println("dbg test onStart");
    	super.onStart();
    	ChannelManager.instance().onStart();
    }
    
    @Override
    protected void onStop()
    {
    	System.out.println("dbg test onStop");
    	super.onStop();
    	ChannelManager.instance().onStop();
    }
    
    @Override
    protected void onRestart()
    {
    	System.out.println("dbg test onRestart");
    	super.onRestart();
    	ChannelManager.instance().onRestart();
    }
    
    @Override
    protected void onPause()
    {
    	System.out.println("dbg test onPause");
    	super.onPause();
    	ChannelManager.instance().onPause();
    }
    
    @Override
    protected void onResume()
    {
    	System.out.println("dbg test Resume");
    	super.onResume();
    	ChannelManager.instance().onResume();
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	ChannelManager.instance().onDestroy();
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	ChannelManager.instance().onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);
    	ChannelManager.instance().onNewIntent(intent);
    }
    

    //screen rotate.
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	ChannelManager.instance().onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	ChannelManager.instance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow()
    {
    	super.onAttachedToWindow();
    	ChannelManager.instance().onAttachedToWindow();
    }
    
    @Override
    public void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
    	ChannelManager.instance().onDetachedFromWindow();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	ChannelManager.instance().onSaveInstanceState(outState);
    }
    
    
    
    //--------------------调用屏幕截屏-----------------------------
    public void StartScreenShot()
    {
    	//检测运行权限
    	System.out.println("dbg storagePermission start: " + Build.VERSION.SDK_INT);
    	boolean storagePermission;
        // Runtime permissions exist only from API 23; older versions hold the manifest permission
        // from install, so the shot is taken at once.
        if(Build.VERSION.SDK_INT >= 23)
        {
	    	storagePermission = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	    	System.out.println("dbg storagePermission value: " + storagePermission);
	    	// The request is asynchronous: the shot then continues in onRequestPermissionsResult
	    	// under MY_PERMISSIONS_REQUEST_CALL_STORAGE.
	    	if(!storagePermission)
	    	{
	    		//弹出权限申请框
	    		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_STORAGE);
	    	}
	    	else
	    	{
	    		DoScreenShotJob();
	    	}
        }
        else
        {
    		DoScreenShotJob();
        }
    }
    
    

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
        // Each entry in the result is handled on its own; both callers request a single
        // permission, so a grant runs its action once. An empty grantResults, as for an
        // interrupted request, runs nothing here and only reaches the forwarding below.
        for (int i=0; i< grantResults.length ; i++)
    	{
	    	if (grantResults[i]==PackageManager.PERMISSION_GRANTED)
    		{
    			// Other request codes do nothing in this loop but still reach ChannelManager
    			// below.
    			switch(requestCode)
    			{
    			 case MY_PERMISSIONS_REQUEST_CALL_STORAGE:
    				DoScreenShotJob();
    	    		System.out.println("dbg StartScreenShot Permission GRANTED");
    			 break;
		    	 case MY_PERMISSIONS_REQUEST_CALL_PHOTO:
	    			 ImgManage.TakePhoto(PHOTOHRAPH);
		    		System.out.println("dbg StartTakePhoto Permission GRANTED");
		    	 break;
		    	}
	    	}
    		else
    		{
    			// A denial under any request code goes to the rationale check.
    			HandleShouldNotShowRequestPermission(permissions[i]);
    		}
    	}
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChannelManager.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    
    @TargetApi(23)
    private void HandleShouldNotShowRequestPermission(String permissionType)
    {
    	System.out.println("dbg HandleShouldNotShowRequestPermission Permission Denied: " + permissionType);
        if(Build.VERSION.SDK_INT >= 23)
        {
 	        // shouldShowRequestPermissionRationale is false after a denial with "don't ask again"
 	        // or when policy forbids the permission, when only system settings can grant it, so
 	        // only then is Unity asked to show its settings panel.
 	        if(!shouldShowRequestPermissionRationale(permissionType))
	        {
	        	UnityPlayer.UnitySendMessage("DeviceStatusMonitor", "ShowAndroidPermissionSettingPanel", permissionType);
	        }
        }
    }
    
    private void ShowPermissionSettingPanel()
    {
    	System.out.println("dbg HandleShouldNotShowRequestPermission Permission Denied 222");
		// Opens this app's page in system settings; the result returns to onActivityResult with
		// REQUEST_PERMISSION_SETTING, which no photo branch matches, so it only reaches
		// ChannelManager.
		Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		
		startActivityForResult(localIntent, REQUEST_PERMISSION_SETTING);
    }
    
    private void DoScreenShotJob()
    {
    	 
    	// The file is DCIM/IxtaRenScreenshot_yyyy_MM_dd_HH_mm_ss.png. Two shots in the same
    	// second get the same name.
    	SimpleDateFormat sdf = new SimpleDateFormat("_yyyy_MM_dd_HH_mm_ss");
    	String time = sdf.format(new Date());
        // The path joins the public DCIM directory, the IxtaRenScreenshot prefix, the time suffix
        // and .png, and is sent as the message argument; nothing is written on this side.
        UnityPlayer.UnitySendMessage("DeviceStatusMonitor","DoCaptureScreenshotJob",Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "IxtaRenScreenshot"+ time + ".png");
    }
    
    private void GetOBBDirectoryPath()
    {
		Context applicationContext = getApplicationContext();

		// getObbDir is the app's expansion-file directory on shared storage, under Android/obb/
		// and the package name; it is sent to Unity as a plain string.
		String directory = applicationContext.getObbDir().getPath();
    	
        System.out.println( "dbg OBB directory path : " + directory);
        
        UnityPlayer.UnitySendMessage("DeviceStatusMonitor", "SetAndroidOBBDirectoryPath", directory);
    }

    //---------------------------调QQ---------------------------------------
    //qq群聊
    public boolean JoinQQGroup(String key)
    {
    	Intent intent = new Intent();
		// The key is appended as given, with no encoding of its own.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		
		// startActivity throws ActivityNotFoundException when no installed app handles this
		// scheme; that and any other exception become false instead of reaching the caller.
		try{
			startActivity(intent);
			return true;
		}catch(Exception e)
		{
			return false;			
		}
    }
    
    //---------发送通知栏--------------------

    //添加定时通知 delay为毫秒
	@TargetApi(19)
    public void onNotificationShowDelay(int notificationId, String title, String msg, int delay)
    {
    	System.out.println("dbg broadcast register.....  ");
    	// The action, the receiver class, the request code and the flags below must match
    	// CancelNotificationById for the cancel to find this alarm. Extras take no part in that
    	// match.
    	Intent intent = new Intent(this, NotificationReceiver.class);
    	intent.putExtra("notificationId", notificationId);
    	intent.putExtra("title", title);
    	intent.putExtra("content", msg);
    	
		intent.setAction("com.ixtaren.action.ACTION_LOCAL_NOTIFICATION_SEND");
		// FLAG_IMMUTABLE is set only from API 31, where a mutability flag is required; below that
		// the flags stay 0.
		int FLAG = 0;
		if(Build.VERSION.SDK_INT > 30)
        {
			FLAG = PendingIntent.FLAG_IMMUTABLE;
        }
		// notificationId is the request code, so each id has its own alarm; scheduling the same id
		// again replaces that id's pending alarm instead of adding one.
		PendingIntent pi = PendingIntent.getBroadcast(this, notificationId, intent, FLAG);
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		// The clock is elapsed time since boot, which counts deep sleep and ignores wall-clock
		// changes: a delay of 60000 fires about one minute after this call. An int delay caps at
		// about 24.8 days, and the sum is computed as a long. From API 23 the alarm also fires in
		// Doze; API 19 to 22 use exact timing.
		if(Build.VERSION.SDK_INT >= 23)
		{
			alarm.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pi);
		}
		else if(Build.VERSION.SDK_INT >= 19)
        {
			alarm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pi);			
        }else
        {
			alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pi);
        }

    }
    
	//消除 定时通知
	public void CancelNotificationById(int notificationId)
	{
		System.out.println("dbg CancelNotificationById.....  " + notificationId);
		
		AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		if(alarm != null)
		{
			Intent intent = new Intent(this, NotificationReceiver.class);
			intent.setAction("com.ixtaren.action.ACTION_LOCAL_NOTIFICATION_SEND");
			int FLAG = 0;
			if(Build.VERSION.SDK_INT > 30)
	        {
				FLAG = PendingIntent.FLAG_IMMUTABLE;
	        }
			// Rebuilding with the same id gives an equal PendingIntent, which cancel matches; only
			// the pending alarm is removed, not a notification already on screen.
			PendingIntent pi = PendingIntent.getBroadcast(this, notificationId, intent, FLAG);
			alarm.cancel(pi);

		}
	}

	//消除所有通知栏
	public void onNotificationClear()
	{
		
    	NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if(manager != null)
		{		
			// cancelAll removes every notification this app has posted, including those from
			// NotificationReceiver, but scheduled alarms remain and still post later.
			manager.cancelAll();
		}
	}	
	

//----------------------------------------------------------------------------------
	
	
	
	//------------------------调用系统拍照功能------------------------
	  
	String savePath = "";
	/**
	 * Crop output location, also read back for the final image; this default applies until
	 * StartTakePhoto replaces it. savePath above stays empty until then, and PHOTORESOULT passes
	 * it to SaveBitmap.
	 */
	Uri uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
	
	public void StartTakePhoto(String path)
	{
	
		// The crop target and savePath both point into path/UserAvatar and are set before the
		// permission check, so a grant that arrives later still uses them.
		uritempFile = Uri.parse("file:///" + path + "/UserAvatar/small.jpg");
		
		File photoDir = new File(path + "/UserAvatar");
		if (!photoDir.exists())
		{
			photoDir.mkdirs();
			System.out.println("TEST MKDIR: " + photoDir.getPath());
		}
		
		savePath = path + "/UserAvatar";

		//弹出权限申请框
    	System.out.println("dbg storagePermission start: " + Build.VERSION.SDK_INT);
    	boolean storagePermission;
        if(Build.VERSION.SDK_INT >= 23)
        {
	    	storagePermission = (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	    	System.out.println("dbg storagePermission value: " + storagePermission);
	    	// When the permission is missing, the photo continues in onRequestPermissionsResult
	    	// under MY_PERMISSIONS_REQUEST_CALL_PHOTO.
	    	if(!storagePermission)
	    	{
	    		//弹出权限申请框
	    		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_PHOTO);
	    	}
	    	else
	    	{
	    		ImgManage.TakePhoto(PHOTOHRAPH);
	    	}
        }
        else
        {
    		ImgManage.TakePhoto(PHOTOHRAPH);
        }
		
	}

	  
	@TargetApi(24)
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{  
	    super.onActivityResult(requestCode, resultCode, data);  

	    Log.i("TEST", "requestCode = "+ requestCode);

	    // 结果码不等于取消时候  
	    if (resultCode == NONE)  
	    {
	    	// A cancelled activity skips all photo work but is still forwarded; every path through
	    	// this method forwards to ChannelManager exactly once.
	    	ChannelManager.instance().onActivityResult(requestCode, resultCode, data);
	    	return;
	    }
	    if (requestCode == PHOTOHRAPH) 
	    {  
	        File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");  
	        Uri uril;
			if (Build.VERSION.SDK_INT>=24)
			{//7.0之上的方法获取url
				Log.i("TEST", "7.0之上方法获取url");
				File file = new File(this.getFilesDir().getPath()+"/temp/small.jpg");
				Log.i("TEST", file.toString());
				uril = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", file);

			}

			else
			{

				uril= Uri.parse("file:///" + this.getFilesDir().getPath() + "/temp/small.jpg");
				Log.i("TEST", "7.0之下方法获取url");
			}
	        // The capture in filesDir/temp/small.jpg is passed to ImgManage.startPhotoZoom with
	        // uritempFile as the second argument.
	        ImgManage.startPhotoZoom(uril,uritempFile);
	    }  
	      
	    if (data == null)  
	    {
	    	// The camera branch sits before this check because a camera result may carry no data
	    	// Intent; the gallery and crop branches below need one.
	    	ChannelManager.instance().onActivityResult(requestCode, resultCode, data);
	    	return;
	    }
	      
	    // 读取相册缩放图片  
	    if (requestCode == PHOTOZOOM) 
	    {
	    	Log.i("TEST", "读取相册完成");
	        // data.getData() is the picked image's URI, passed on with the same uritempFile.
	        ImgManage.startPhotoZoom(data.getData(),uritempFile);  
	    }  
	      
	    // 处理结果  
	    if (requestCode == PHOTORESOULT) 
	    {
	    	Log.i("TEST", "最终回调");
	        try 
	        {  
	            // The crop was written to uritempFile, so the bitmap is read back from there, not
	            // from data.
	            InputStream cropped = getContentResolver().openInputStream(uritempFile);
	            Bitmap bitmap = BitmapFactory.decodeStream(cropped);
	            cropped.close();
	            ImgManage.SaveBitmap(bitmap,savePath);
	        } 
	        catch (IOException e)
	        {  
	            // Open or read failures, including a missing crop file, are only logged and
	            // nothing is saved; the result is still forwarded below.
	            e.printStackTrace();
	            Log.i("TEST", e.getMessage()  );
	            Log.i("TEST", uritempFile.toString()  );
	            Log.i("TEST", "报错");

	        }

	    }
	    
	    ChannelManager.instance().onActivityResult(requestCode, resultCode, data);

	} 
	
	//-----------------------------------------------------
    
	//-------------------点击Android返回键---------------------------
	public boolean isOpenAndroidDevicesBack = false;
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event) 
	{	
		// super runs for every key first; a first back press (repeat count 0) is then reported to
		// Unity and consumed, while held-back repeats and other keys return false.
		super.onKeyDown(keyCode,event);
		
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			System.out.println("onKeyDown keyCode .... " + keyCode);
			UnityPlayer.UnitySendMessage("DeviceStatusMonitor", "OnAndroidDeviceBackCall", "");
			return true;
		}
		else 
		{
			return false;			
		}
	}

	public String CallCustomFunction(int funcId, String sContent)
	{
		try
		{
			return ChannelManager.instance().CallCustomFunction(funcId, sContent);
		}
		catch (Throwable thrown)
		{
			// sneakyThrow always throws, so this throw is never reached and only lets the method
			// end without a return; any Throwable from ChannelManager, checked or not, reaches the
			// caller unwrapped.
			throw sneakyThrow(thrown);
		}
	}
	
	public void OnCustomBackStateSet(float state)
	{
		Log.i("OnCustomBackStateSet", state + "");
		// The flag is reset first so each call decides it alone: 0.5 or more sets it, 0.49 leaves
		// it false.
		isOpenAndroidDevicesBack = false;
		
		if(state >= 0.5f)
		{
			isOpenAndroidDevicesBack = true;
		}
		Log.i("OnCustomBackStateSet", isOpenAndroidDevicesBack + "");
	}

	//---------------------------第三方支付功能---------------------------
	public void StartEazyPayTask(int type, String orderInfo)
	{
		System.out.println("dbg IxtaRenMainActivity StartEazyPayTask");
		ChannelManager.instance().StartEazyPayTask(type, orderInfo);
	}
	
	public void OnApplicationReStart(){}
	
	public void BuglyConfigInit(String appID, String channelName, String version, String deviceID)
	{
		try
		{
			System.out.println("dbg IxtaRenMainActivity BuglyConfigInit: " + appID + " | " + channelName + " | "  + version + " | "  + deviceID);
			// Channel, version and package go on the strategy, which takes effect only when passed
			// to initCrashReport below.
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
			strategy.setAppChannel(channelName); // 设置渠道
			strategy.setAppVersion(version); // 应用版本号
			strategy.setAppPackageName(getPackageName()); // 设置包名
			
			CrashReport.putUserData(this, "deviceId", deviceID);

			// 初始化Bugly
			CrashReport.initCrashReport(this, appID, false, strategy);
		}catch(Exception e)
		{
			// Failures are printed and swallowed, so Bugly can stay uninitialised without the
			// caller knowing.
			System.out.println("dbg IxtaRenMainActivity BuglyConfigInit Exception: " + e.getMessage());
		}
	}
	
	public void SetBuglyUserID(String userID)
	{
		try
		{
			System.out.println("dbg IxtaRenMainActivity SetBuglyUserID");
			CrashReport.setUserId(this, userID);
		}catch(Exception e)
		{
			System.out.println("dbg IxtaRenMainActivity SetBuglyUserID Exception: " + e.getMessage());
		}
	}
	
	public void  PosttBuglyException(int type, String name, String content, String stack)
	{
		try
		{
			System.out.println("dbg IxtaRenMainActivity PosttBuglyException: " + type);
			Map<String, String> extraInfo = new HashMap<String, String>();
		    // uid is whatever SetBuglyUserID last set through CrashReport.setUserId.
		    extraInfo.put("uid", CrashReport.getUserId());
			
			CrashReport.postException(type, name, content, stack, extraInfo);
		}catch(Exception e)
		{
			System.out.println("dbg IxtaRenMainActivity PosttBuglyException Exception: " + e.getMessage());
		}
	}
	
	public void CopyTextToClipboard(String text) throws Exception
	{
		// Looper.prepare throws on a thread that already has a Looper, so it runs only on a thread
		// without one; the prepared Looper stays on that thread and is never looped.
		if(Looper.myLooper() == null)
		{
			Looper.prepare();
		}

		ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData mClipData = ClipData.newPlainText("data", text);

		cm.setPrimaryClip(mClipData);
	}
	
	public void RebootActivity()
	{
		Intent intent = new Intent();  
        Context context = getApplicationContext();
    	intent.setClass(context, CustomIxtaRenActivity.class);
        // The application context is not an activity, so starting from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        context.startActivity(intent);
		
		// The same intent is also scheduled once, 1000 ms later on the wall clock; RTC does not
		// wake the device, so if it sleeps, the launch waits until it wakes.
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); 
	}

	// 原样抛出任意异常（包括受检异常），无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to the erased T is not checked at run time, so the original object is thrown as
		// is; T is inferred as RuntimeException at the call site, so callers declare nothing.
		throw (T) thrown;
	}
}
