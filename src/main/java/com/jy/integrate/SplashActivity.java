/*
 * Concrete splash screen: it loads the SDK configuration when created. When the images finish, it
 * opens the next screen through an implicit intent whose action is "com.jy.start." followed by the
 * configured channel name, then closes itself.
 */
package com.jy.integrate;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jy.integrate.bean.SDKConfigData;

public class SplashActivity extends SplashScreenActivity {

    private SDKConfigData sdkConfigData;
    String action = "com.jy.start.";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which jumps at once when there are no splash images.
        sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(SplashActivity.this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void jumpMainActivity() {

        //通过action跳转
        Log.e("TAG", "start action ===>" + sdkConfigData.getValue("channelName"));
        // For example, a channelName of "demo" gives the action "com.jy.start.demo"; a matching
        // intent filter must exist or startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(action + sdkConfigData.getValue("channelName"));
        // instance is set to this activity by the superclass onCreate.
        instance.startActivity(intent);
        instance.finish();
    }
}
