/*
 * Connects a Unity game to the JYSDK channel SDK through one shared instance that is created on
 * first use. The host activity forwards its lifecycle events to the matching methods here, and
 * each one passes the event on to JYSDK. onCreate starts SDK initialization; when that succeeds,
 * it registers the account-switch listener and tells Unity the SDK is ready. Unity then drives
 * everything else through CallCustomFunction, which maps an integer id to the login, pay,
 * account-switch, data-submission, store, exit, anti-addiction and lookup helpers. Results go back
 * to Unity later as UnitySendMessage calls to the "daemon" object, as JSON strings or "1"/"0"
 * flags, while lookup ids return their string directly.
 */
package com.ixtaren.eazychannellib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.jy.integrate.JYSDK;
import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.LoginResult;
import com.jy.integrate.bean.PayParams;
import com.jy.integrate.bean.SubmitExtraDataParams;
import com.jy.integrate.callback.GameAntiAddictionCallBack;
import com.jy.integrate.callback.GameExitCallBack;
import com.jy.integrate.callback.GameInitCallBack;
import com.jy.integrate.callback.GameLoginCallBack;
import com.jy.integrate.callback.GameNewPayCallBack;
import com.jy.integrate.callback.GameSetDataBack;
import com.jy.integrate.callback.OpenStoreCallBack;
import com.jy.integrate.callback.SDKChangeAccCallBack;
import com.jy.integrate.util.ChannelUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager {

	/**
	 * Single shared instance, created by instance() on its first call and never reset afterwards.
	 */
	private static ChannelManager INSTANCE;

	public static ChannelManager instance() {
		if(INSTANCE == null) {
			INSTANCE = new ChannelManager();
		}
		return INSTANCE;
	}

	/**
	 * Stored by onCreate from the host's argument; the SDK calls below take their activity from
	 * getActivity() instead.
	 */
	public UnityPlayer mUnityPlayer = null;
	
	/**
	 * Every SDK call here asks Unity for its current activity at call time rather than keeping a
	 * reference, so calls follow whichever activity Unity reports.
	 */
	public static Activity getActivity(){
		return UnityPlayer.currentActivity;
	}


    /**
     * Invokes the callback synchronously with a null result before returning; the SDK itself is
     * set up in onCreate.
     */
    public void Init(Activity activity, final ChannelManagerCallback callback) {

        callback.onResult(null);

    }

	 
    ///生命周期回调 ////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public void onCreate(Bundle savedInstanceState ,UnityPlayer mUnityPlayer) {
    	
    	this.mUnityPlayer = mUnityPlayer;

		System.out.println("zhch ChannelManager onCreate");
        // Initialization is asynchronous: the switch listener and the readiness message to Unity
        // only happen once initSuccess is called back.
        JYSDK.initSDK(getActivity(), new GameInitCallBack() {

            @Override
            public void initSuccess() {

				System.out.println("zhch ChannelManager CallCustomFunction initCommplete ");

                // The listener is registered before initCommplete tells Unity the SDK is ready, so
                // it is already in place when Unity starts sending requests.
                addSwitchListener();
                initCommplete();
            }

            @Override
            public void initFail() {

                // A Toast has to be shown from the UI thread, so posting through runOnUiThread
                // keeps this working whatever thread the SDK uses for the failure callback.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "初始化失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Called right after initSDK without waiting for its callback, so the SDK still sees the
        // activity's creation within this onCreate.
        JYSDK.onCreate(savedInstanceState, getActivity());

    }

    /**
     * An account switch started from the SDK's own UI reaches Unity as LoginOutCallBack "1", the
     * same message SwitchAccount sends before its new login data.
     */
    private void addSwitchListener() {
        JYSDK.sdkChangeAccListener(getActivity(), new SDKChangeAccCallBack() {

            @Override
            public void doSwitch() {
                System.out.println("dxy SwitchAccount Listener");
                UnityPlayer.UnitySendMessage("daemon", "LoginOutCallBack", "1");
            }
        });
    }

	/**
	 * This and the following lifecycle methods forward to the JYSDK hook of the same name; the
	 * host activity has to call them from its own overrides.
	 */
	public void onStart() {

		JYSDK.onStart();
		System.out.println("zhch ChannelManager onStart");
	}

	public void onStop() {

        JYSDK.onStop();
        System.out.println("zhch ChannelManager onStop");
	}

	public void onRestart() {

        JYSDK.onRestart();
        System.out.println("zhch ChannelManager onRestart");

	}

	public void onDestroy() {
        JYSDK.onDestroy();
        System.out.println("zhch ChannelManager onDestroy");
	}

	public void onPause() {

        System.out.println("zhch ChannelManager onPause");
        JYSDK.onPause();
	}

	public void onResume() {

        JYSDK.onResume();
        System.out.println("zhch ChannelManager onResume");
	}

	public void onBackPressed() {

		JYSDK.onBackPressed();
		System.out.println("zhch ChannelManager onBackPressed");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		JYSDK.onActivityResult(requestCode, resultCode, data);
		System.out.println("zhch ChannelManager onActivityResult");
	}

	public void onConfigurationChanged(Configuration newConfig) {

		JYSDK.onConfigurationChanged(newConfig);
		System.out.println("zhch ChannelManager onConfigurationChanged");

	}

	public void onWindowFocusChanged(boolean hasFocus) {

        JYSDK.onWindowFocusChanged(hasFocus);
        System.out.println("zhch ChannelManager onWindowFocusChanged");
	}

	/**
	 * Only logs; no JYSDK hook is called for attaching to or detaching from the window.
	 */
	public void onAttachedToWindow() {

        System.out.println("zhch ChannelManager onAttachedToWindow");
	}

	public void onDetachedFromWindow() {

        System.out.println("zhch ChannelManager onDetachedFromWindow");
	}

	public void onNewIntent(Intent intent) {

        JYSDK.onNewIntent(intent);
        System.out.println("zhch ChannelManager onNewIntent");
	}


	/// 底层对外接口 //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
    public void StartEazyPayTask(int nPrice, String orderName){
		
        // Only logs; payments are started through CallCustomFunction id 2, which builds the SDK
        // parameters in Pay.
        System.out.println("zhch ChannelManager StartEazyPayTask");
	}

    public void onSaveInstanceState(Bundle outState) {

        JYSDK.onSaveInstanceState(outState);
        System.out.println("zhch ChannelManager onSaveInstanceState");
    }

    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){

        JYSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("zhch ChannelManager onRequestPermissionsResult");

    }

    
    /**
     * Maps a Unity request id to an action: 1 login, 2 pay, 3 switch account, 4 to 7 submit role
     * data, 8 store, 9 exit, 10 anti-addiction, 12 purchase report. These ids return an empty
     * string, and any answer comes later through UnitySendMessage. Ids 11, 13 and 14 return a
     * value directly, and an unknown id returns empty. A malformed JSON param for id 2 or ids 4 to
     * 7 throws JSONException out to the caller.
     */
    public String CallCustomFunction(int funcId , String param) throws JSONException {

        System.out.println("zhch ChannelManager CallCustomFunction" + funcId);

		// Stays empty unless one of the lookup cases (11, 13 or 14) replaces it.
		String ret = "";

        switch (funcId) {
        
			case 1: {
				Login();
				break;
			}
			case 2: {
				Pay(param);
				break;
			}
			case 3: {
				SwitchAccount();
				break;
			}
			case 4: {
				// Ids 4 to 7 share one parser and differ only in the submit type handed to the
				// SDK; for example, id 6 sends type 3.
				SubmitData(param , 1);
				break;
			}
			case 5: {
				SubmitData(param , 2);
				break;
			}
			case 6: {
				SubmitData(param , 3);
				break;
			}
			case 7: {
				SubmitData(param , 4);
				break;
			}
			case 8: {
				OpenStore();
				break;
			}
			case 9: {
				Exit();
				break;
			}
			case 10: {
				AntiAddiction();
				break;
			}
			case 11: {

				// Read from the SDK's own parameter store, not from the manifest that id 14 reads.
				ret = SDKJY.getInstance().getSDKParams().getValue("advChannel");

				System.out.println("zhch ChannelManager CallCustomFunction advChannel " + ret);

				break;
			}
			case 12: {
				PaySuccessInGame(param);
				break;
			}
			case 13: {

				ret = ChannelUtil.getChannel(getActivity());
				break;
			}
			case 14: {

				// Here param is the name of a manifest meta-data key.
				ret = GetGameParam(param);
				break;
			}

		}

		System.out.println("zhch ChannelManager CallCustomFunction result " + ret);
		return ret;
	}
    
    
    
    private void Login() {
    	
        // Every outcome sends exactly one LoginCallBack. Success sends result 1 plus the account
        // fields, while failure and cancel both send only result 0, so Unity cannot tell them
        // apart.
        JYSDK.login(getActivity(), "", new GameLoginCallBack() {

            @Override
            public void loginSuccess(LoginResult result) {

                JSONObject json = new JSONObject();
                try {

                    json.put("result", 1);
                    json.put("channel", result.getAdvChannel());
                    json.put("channelName", result.getChannelName());
                    json.put("subChannel", result.getSubChannel());
                    json.put("deviceInfo", result.getDeviceInfo());
                    json.put("userId", result.getUserId());
                    json.put("token", result.getToken());
                    // The SDK's third-party account id reaches Unity under the key channelUserId.
                    json.put("channelUserId", result.getThirdAccoutId());
                    json.put("exInfo", result.getExInfo());

                } catch (JSONException e) {
                    // A put failure is only logged, and the partly filled JSON is still sent, so
                    // Unity gets a reply either way.
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", json.toString());
            }

            @Override
            public void loginFail() {

                JSONObject json = new JSONObject();
                try {

                    json.put("result", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", json.toString());
            }

            @Override
            public void loginCancel() {
                JSONObject json = new JSONObject();
                try {

                    json.put("result", 0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", json.toString());
            }
        });

    }

    /**
     * Looks up a string in the application's manifest meta-data. A missing key, or a value that is
     * not a string, yields empty. A null metaData bundle, which happens when the manifest declares
     * none, throws inside the try; the exception is logged and empty is returned.
     */
    private String GetGameParam(String str){

		String ret = "";

        try {

            ApplicationInfo appInfo = getActivity().getPackageManager()
                    .getApplicationInfo(getActivity().getPackageName(),
                            PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;


            if (bundle.containsKey(str)) {

                ret = bundle.getString(str, "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

		return ret;
    }

	/**
	 * Every listed key must be present, or JSONException is thrown before startPay is reached.
	 * getString also accepts numbers, so "money": 6 is passed on as "6". The outcome reaches Unity
	 * as PayCallBack "1" for success and "0" for both failure and cancel.
	 */
	private void Pay(String paramInfo) throws JSONException{

        JSONObject json = new JSONObject(paramInfo);
        final PayParams params = new PayParams();
        params.setOrderId(json.getString("orderId"));
        params.setServerId(json.getString("serverId"));
        params.setServerName(json.getString("serverName"));
        params.setRoleId(json.getString("roleId"));
        params.setRoleLevel(json.getString("roleLevel"));
        params.setRoleName(json.getString("roleName"));
        params.setExchangeRate(json.getString("exchangeRate"));
        params.setRoleBalance(json.getString("roleBalance"));
        params.setRoleVIPLevel(json.getString("roleVIPLevel"));
        params.setRoleParty(json.getString("roleParty"));

        params.setMoney(json.getString("money"));
        params.setCoinType(json.getString("coinType"));
        params.setProductId(json.getString("productId"));
        params.setProductName(json.getString("productName"));
        params.setProductDesc(json.getString("productDesc"));
        params.setCount(json.getInt("count"));
        params.setNotifyUrl(json.getString("notifyUrl"));
        params.setrExInfo(json.getString("rExInfo"));
		JYSDK.startPay(getActivity(), params, new GameNewPayCallBack() {

            @Override
            public void paySuccess() {
                UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "1");
            }

            @Override
            public void payFail() {
				UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "0");
            }

            @Override
            public void payCancel() {
				UnityPlayer.UnitySendMessage("daemon", "PayCallBack", "0");
            }

			@Override
			public void payTransactionId(String paramString) {

			}

        });

	}
	
	/**
	 * On success Unity first gets LoginOutCallBack "1" and then LoginCallBack with the new
	 * account, in the same JSON layout as Login. Failure and cancel are only logged and send
	 * nothing to Unity.
	 */
	private void SwitchAccount() {

		JYSDK.changeAccount(getActivity(), new GameLoginCallBack() {

            @Override
            public void loginSuccess(LoginResult result) {
                System.out.println("dxy SwitchAccount Success");
                UnityPlayer.UnitySendMessage("daemon", "LoginOutCallBack", "1");

                JSONObject json = new JSONObject();
                try {

                    json.put("result", 1);
                    json.put("channel", result.getAdvChannel());
                    json.put("channelName", result.getChannelName());
                    json.put("subChannel", result.getSubChannel());
                    json.put("deviceInfo", result.getDeviceInfo());
                    json.put("userId", result.getUserId());
                    json.put("token", result.getToken());
                    json.put("channelUserId", result.getThirdAccoutId());
                    json.put("exInfo", result.getExInfo());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UnityPlayer.UnitySendMessage("daemon", "LoginCallBack", json.toString());
            }

            @Override
            public void loginFail() {
                System.out.println("dxy SwitchCount Fail");
            }

            @Override
            public void loginCancel() {
                System.out.println("dxy SwitchCount Cancel");
            }
        });
	}
	
	/**
	 * nType comes from CallCustomFunction, where ids 4 to 7 become types 1 to 4. All nine role
	 * keys must be present, or JSONException is thrown before setData. The SDK's result is only
	 * logged.
	 */
	private void SubmitData(String userParams , int nType) throws JSONException{

		SubmitExtraDataParams params = new SubmitExtraDataParams();
        params.setSubmitType(nType);
		JSONObject json = new JSONObject(userParams);
		params.setRoleLevel(json.getString("roleLevel"));
		params.setRoleId(json.getString("roleId"));
		params.setRoleName(json.getString("roleName"));
		params.setRoleVIPLevel(json.getString("roleVIPLevel"));
		params.setRoleBalance(json.getString("roleBalance"));
		params.setServerName(json.getString("serverName"));
		params.setServerId(json.getString("serverId"));
		params.setSociety(json.getString("society"));
		params.setrExInfo(json.getString("rExInfo"));

		JYSDK.setData(getActivity(), params, new GameSetDataBack() {

            @Override
            public void setDataSuccess() {
                System.out.println("dxy SubmitData Success");
            }

            @Override
            public void setDataFail() {
                System.out.println("dxy SubmitData Fail");

            }
        });
	}
	
	private void OpenStore() {

		// Both outcomes are only logged; Unity gets no reply for the store.
		JYSDK.openStore(getActivity(), new OpenStoreCallBack() {

            @Override
            public void openSuccess() {
                System.out.println("dxy openSuccess");
            }

            @Override
            public void openFail() {
                System.out.println("dxy openFail");
            }
        });

	}
	
	private void Exit() {

		// Only a confirmed exit is reported, as QuitCallBack "1"; a cancelled exit sends nothing
		// to Unity.
		JYSDK.exit(getActivity(), new GameExitCallBack() {

            @Override
            public void didExit() {
				UnityPlayer.UnitySendMessage("daemon", "QuitCallBack", "1");
            }

            @Override
            public void cancelExit() {

            }
        });
	}
	
	private void AntiAddiction() {

        System.out.println("dxy AntiAddiction");

		// All three outcomes are only logged; Unity is not told the verification result.
		JYSDK.antiAddiction(getActivity(), new GameAntiAddictionCallBack() {
			
			@Override
			public void onVerifiedSucc() {

                System.out.println("dxy onVerifiedSucc");
			}
			
			@Override
			public void onFail() {

                System.out.println("dxy onFail");
			}
			
			@Override
			public void doAntiAddiction() {

                System.out.println("dxy doAntiAddiction");

			}
		});
	}
	
    /**
     * Reached through CallCustomFunction id 12; the product id is not passed on, because the SDK
     * call takes no arguments.
     */
    public void PaySuccessInGame(String strProductId) throws JSONException{

		JYSDK.JYPurchase();
    }
	
	/// private ////////////////////////////////////////////////////////////////////////////////////////////////////
	private void initCommplete() {

        // Targets a different Unity object than every other message in this class, with an empty
        // payload; it is sent only from initSuccess.
        UnityPlayer.UnitySendMessage("DeviceStatusMonitor", "SdkInitComoplete", "");
    }

}
