/*
 * Launch screen: shows a plain white layout, initialises ChannelManager and, once its callback
 * fires, starts IxtaRenMainActivity and finishes itself. It also carries two permission flows that
 * end the same way. The storage flow requests WRITE_EXTERNAL_STORAGE, explains the request in a
 * dialog when a rationale is due, and opens the app's settings page when the system will no longer
 * prompt. The OBB flow tries to read the expansion file and asks for READ_EXTERNAL_STORAGE only if
 * that read fails. onRequestPermissionsResult serves both flows, so a grant under either request
 * code leads to the main activity.
 */
package com.ixtaren.projectg;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtaren.eazychannellib.ChannelManager;
import com.ixtaren.eazychannellib.ChannelManagerCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONObject;

public class CustomIxtaRenActivity extends Activity 
{
    private LinearLayout layout;
    private boolean isPaused = false;
    /**
     * Request codes 1 and 5 are handled alike in onRequestPermissionsResult; 4 is the request code
     * for the settings screen.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_STORAGE = 1;
    private static final int MY_PERMISSIONS_REQUEST_FOR_OBB = 5;
    public static final int REQUEST_PERMISSION_SETTING = 4;
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER);
        this.setContentView(layout);
        StartInitChannelManager();
    }
    
    private void AddLogoImage()
    {
    	// The logo is added only on API 23+ while write permission is missing; otherwise the
    	// layout stays plain white.
    	if(Build.VERSION.SDK_INT >= 23)
    	{
    		boolean storagePermission = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    		if(!storagePermission)
    		{
    			ImageView logoView = new ImageView(this);
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    					  LinearLayout.LayoutParams.WRAP_CONTENT
    					, LinearLayout.LayoutParams.WRAP_CONTENT);
    			logoView.setLayoutParams(params);
    			logoView.setImageResource(getResId(this, "drawable", "app_bg"));
    			layout.addView(logoView);
    		}
    	}
    }
    
    /**
     * Resolves a resource by name and type in the app's own package at runtime; getIdentifier
     * returns 0 when no resource matches.
     */
    public static int getResId(Context context, String type, String reference) {
		return context.getResources().getIdentifier(reference, type,
				context.getPackageName());
	}
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
          isPaused = true;
    }
    
    private void RequestStoragePermission()
    {
    	// Below API 23 permissions are granted at install time, so the flow goes straight to the
    	// main activity.
    	if (Build.VERSION.SDK_INT >= 23) 
    	{
	    	boolean storagePermission = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	    	System.out.println("zhch CustomIxtaRenActivity storagePermission value: " + storagePermission);
			if(!storagePermission)
			{
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CALL_STORAGE);
			}
			else
			{
				StartIxtaRenMainActivity();
			}
    	}
    	else
    	{
    		StartIxtaRenMainActivity();
    	}
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults)
    {
    	// Each entry is handled on its own: a grant under code 1 or 5 starts the main activity, a
    	// denial goes to the rationale check, and an empty grantResults array does nothing.
    	for(int i=0;i<grantResults.length;i++)
    	{
    		if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
    		{
    			if(requestCode == MY_PERMISSIONS_REQUEST_CALL_STORAGE || requestCode == MY_PERMISSIONS_REQUEST_FOR_OBB)
    			{
    				System.out.println("zhch ReadStroage Permission GRANTED");
    				StartIxtaRenMainActivity();
    			}
    		}
    		else
    		{
    			HandleShouldNotShowRequestPermission(permissions[i]);
    		}
    	}
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    private void HandleShouldNotShowRequestPermission(String permission)
    {
    	System.out.println("zhch HandleShouldNotShowRequestPermission Permission Denied: " + permission);
    	if (Build.VERSION.SDK_INT >= 23) 
    	{
    		// After a denial, false here means the system will not show the prompt again, so only
    		// the settings page can grant it; true means a rationale should be shown before asking
    		// again.
    		boolean hintPermission = shouldShowRequestPermissionRationale(permission);
	    	
	    	if(!hintPermission)
			{
				ShowPermissionSettingPanel();
			}
	    	else
	    	{
	    		HintToRequestPermission(permission);
	    	}
    	}
    }
    
    private void HintToRequestPermission(String permission)
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		// The message comes from a string resource looked up by the name exactly as spelled.
		String hint = getString(getResId(this, "string", "srorage_permission_warning"));
		builder.setMessage(hint);
		builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RequestStoragePermission();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel finishes this screen and opens ExitActivity instead of proceeding.
				finish();
				ExitIxtaRen();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
    }
    
    /**
     * Same rationale check as HandleShouldNotShowRequestPermission, but for write storage, and it
     * re-requests directly without a dialog.
     */
    private void DoHintJob()
    {
    	if (Build.VERSION.SDK_INT >= 23) 
    	{
	    	boolean hintPermission = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    	
	    	if(!hintPermission)
			{
				ShowPermissionSettingPanel();
			}
	    	else
	    	{
	    		RequestStoragePermission();
	    	}
    	}
    }
    
    private void ShowPermissionSettingPanel()
    {
    	System.out.println("zhch HandleShouldNotShowRequestPermission Permission Denied 222");
    	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    	// The package-scheme URI makes the system open this app's own details page, where the user
    	// can grant permissions manually.
    	Uri uri = Uri.fromParts("package", getPackageName(), null);
    	intent.setData(uri);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }
    
    private void StartInitChannelManager()
    {
		ChannelManager.instance().Init(this, new ChannelManagerCallback() {
			@Override
			public void onResult(JSONObject result) {
				// The JSON result is not inspected: any callback moves on to the main activity.
				StartIxtaRenMainActivity();
			}
		});
    }
    
    private void StartIxtaRenMainActivity()
    {
    	Intent intent = new Intent(this,IxtaRenMainActivity.class);
    	startActivity(intent);
    	// Finishing here means going back from the main activity does not return to this screen.
    	finish();
    }
  
    private void ExitIxtaRen()
    {
        Intent i = new Intent();
        i.setClass(CustomIxtaRenActivity.this, ExitActivity.class);
        // CLEAR_TOP removes any activities above an existing ExitActivity in the task instead of
        // stacking a new one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
    
    public void CheckOBBFileReadability()
    {
    	String packageName = "";
    	// If the package lookup fails, packageName stays "" and versionCode stays 0, and the path
    	// below is built from those defaults.
    	int versionCode = 0;
    	try
    	{
    		
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = pInfo.versionCode;
			packageName = pInfo.packageName;
		} 
    	catch (PackageManager.NameNotFoundException e) 
    	{
			e.printStackTrace();
		}
    	
    	String obbPathFormat = "%s/%s/%s";
    	String obbFilePathFormat = "%s/%s";
    	String obbFileNameFormat = "main.%d.%s.obb";
    	String obbPath = String.format(obbPathFormat, Environment.getExternalStorageDirectory().getPath(),"Android/obb",packageName);
    	String obbFileName = String.format(obbFileNameFormat, versionCode,packageName);
    	// The result is <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb;
    	// for versionCode 12 and package com.example.game the name is
    	// main.12.com.example.game.obb.
    	String filePath = String.format(obbFilePathFormat, obbPath,obbFileName);
    	File obbFile = new File(filePath);
    	boolean hadError = false;
        try {
 
            BufferedReader buf = new BufferedReader(new FileReader(obbFile));
            final char[] buffer = new char[20];
            // Up to 20 characters are read only to prove the file can be opened and read; the
            // content is discarded. Any IOException, including a missing file, leads to the
            // permission path.
            buf.read(buffer, 0, buffer.length);
            buf.close();
 
        } catch(IOException e){
            hadError = true;
            ReadObbFileWithPermission();
        }
        // hadError ensures that at most one of the two paths is taken by this method.
        if (!hadError) {
        	AfterCheckOBBFileReadability();
        }
	}
    
    private void ReadObbFileWithPermission()
    {
    	if (Build.VERSION.SDK_INT >= 23) 
    	{
    		// When read permission is already held, or on older API levels, the flow proceeds
    		// without retrying the read.
    		boolean storagePermission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    		if(!storagePermission)
    		{
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	        // The dialog cannot be dismissed and has only Confirm, so the user's only choice
    	        // is to go on to the permission request.
    	        builder.setCancelable(false);
    			String hint = getString(getResId(this, "string", "read_obb_permission_request"));
    			builder.setMessage(hint);
    			builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					RequestReadOBBPermission();
    				}
    			});
    			AlertDialog dialog = builder.create();
    			dialog.show();
    		}
    		else
    		{
    			AfterCheckOBBFileReadability();
    		}
    	}
    	else
    	{
    		AfterCheckOBBFileReadability();
    	}
    }
    
    private void RequestReadOBBPermission()
    {
    	if (Build.VERSION.SDK_INT >= 23) 
    	{
	    	boolean storagePermission = this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if(!storagePermission)
			{
				// The answer arrives in onRequestPermissionsResult with code 5. A denial with
				// rationale leads to HintToRequestPermission, whose Confirm then requests write
				// storage, not read.
				requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_FOR_OBB);
			}
			else
			{
				AfterCheckOBBFileReadability();
			}
    	}
    	else
    	{
    		AfterCheckOBBFileReadability();
    	}
    }
    
    private void AfterCheckOBBFileReadability()
    {
    	// Single end point of the OBB check, whichever path succeeded.
    	StartIxtaRenMainActivity();
    }
}
