/*
 * Maps integer component types to class names and builds components by reflection, and reads the
 * developer properties asset into an SDKConfigData. loadComponentInfo fills the type-to-class map
 * from the plugin XML asset. initComponent then looks a type up and calls that class's Activity
 * constructor with SDKJY's context, so the map must be loaded first. When the XML cannot be read,
 * fixed simulated classes for types 0, 1 and 2 are used instead. When the properties asset cannot
 * be read or decrypted, fixed simulated values fill the configuration.
 */
package com.jy.integrate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import com.jy.integrate.api.SDKJY;
import com.jy.integrate.bean.SDKConfigData;
import com.jy.integrate.util.Encrypt;
import com.jy.integrate.util.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;

/**
 * 实例化sdk类
 */
public class ComponentFactory {

	/**
	 * Created lazily in getInstance under a lock on the class; the second null check stops two
	 * threads that both passed the first check from building two instances.
	 */
	private static ComponentFactory instance;

	/**
	 * Maps type to class name, filled from the plugin XML; while it is empty, every type counts as
	 * supported and is looked up in supportedTest.
	 */
	private Map<Integer, String> supportedComponents = new HashMap<Integer, String>();

	/**
	 * Fallback map, filled only when reading the plugin XML throws.
	 */
	private Map<Integer, String> supportedTest = new HashMap<Integer, String>();

	private ComponentFactory() {

	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			synchronized (ComponentFactory.class) {
				if (instance == null) {
					instance = new ComponentFactory();
				}
			}
		}
		return instance;
	}

	public void init(Activity context) {

		loadComponentInfo();

	}

	private boolean isSupportComponent(int type) {
		if (supportedComponents.isEmpty()) {
			return true;
		} else {
			return supportedComponents.containsKey(type);
		}
	}

	private String getComponentName(int type) {
		if (isSupportComponent(type)) {
			// If the XML loaded but held no plugin tags, this map is empty too, so this yields
			// null and initComponent ends up returning null.
			if (supportedComponents.isEmpty()) {
				return supportedTest.get(type);
			} else {
				return supportedComponents.get(type);
			}
		} else {
			return null;
		}
	}

	public SDKConfigData getSDKConfigData(Context mContext) {

		Properties pro = new Properties();
		try (InputStream is = mContext.getAssets().open("jy_developer_config.properties")) {
			InputStreamReader isReader = new InputStreamReader(is);
			BufferedReader reader = new BufferedReader(isReader);
			String tempString = null;
			String newString = "";
			// Each line is decrypted on its own and rejoined with newlines, so the asset must hold
			// one encrypted property line per text line.
			while ((tempString = reader.readLine()) != null) {
				// 逐行解密
				newString += Encrypt.decrypt(tempString) + "\n";
			}
			reader.close();

			InputStream stream = new ByteArrayInputStream(newString.getBytes("utf-8"));
			pro.load(stream);
		} catch (Exception e) {
			// Any exception, such as a missing asset or a decrypt error, puts the fixed simulated
			// values into pro instead.
			Log.e("TAG", "get jy_developer_config.properties wrong");
			setSimulateChannelConfigData(pro);
		}
		// 游戏应用自己的配置信息
		return new SDKConfigData(pro);
	}

	public Object initComponent(int type) {
		Class<?> componentClass;
		try {

			if (!isSupportComponent(type)) {
				LogUtil.e("The config of channel is not support plugin type:" + type);
				return null;
			}

			String name = getComponentName(type);

			Log.e("TAG", "Class.forName ====> " + name);
			componentClass = Class.forName(name);

			// 创建以Activity为参数的构造器对象
			Constructor<?> con = componentClass.getDeclaredConstructor(Activity.class);

			return con.newInstance(SDKJY.getInstance().getContext());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	public void loadComponentInfo() {
		XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例

		AssetManager assets = SDKJY.getInstance().getContext().getAssets();// 获得assets资源管理器
		try (InputStream is = assets.open("jy_plugin_config.xml")) {

			pullParser.setInput(is, "utf-8"); // 设置输入流 并指明编码方式

			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					if ("plugin".equals(tag)) {
						// Attributes are read by position, not by name: the first is the class
						// name and the second the integer type. For example, a plugin tag with a
						// class name then "1" stores 1 mapped to that name. A repeated type keeps
						// the last name.
						String name = pullParser.getAttributeValue(0);
						int type = Integer.parseInt(pullParser.getAttributeValue(1));
						supportedComponents.put(type, name);
					}
					break;
				}
				eventType = pullParser.next();
			}

		} catch (Exception e) {
			LogUtil.e("Exception ===> " + e);
			setSupportTest();
		}
	}

	private void setSupportTest() {
		supportedTest.put(0, "com.jy.achive.SimulateUser");
		supportedTest.put(1, "com.jy.achive.SimulatePay");
		supportedTest.put(2, "com.jy.achive.SimulateShare");
	}

	private void setSimulateChannelConfigData(Properties pro) {

		pro.setProperty("appId", "10021");
		pro.setProperty("isDebug", "1");
		pro.setProperty("logOpen", "0");
		pro.setProperty("sdkVersion", "1.0.2");
		pro.setProperty("advChannel", "900049");
		pro.setProperty("channelName", "ceshi");

	}

}
