/*
 * Abstract hook for a JSON result; ChannelManager.Init always passes it null.
 */
package com.ixtaren.eazychannellib;

import org.json.JSONObject;

public abstract class ChannelManagerCallback {
	public abstract void onResult(JSONObject resultParams);
}
