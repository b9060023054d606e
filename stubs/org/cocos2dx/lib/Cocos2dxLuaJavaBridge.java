// Stand-in for the cocos2d-x Lua bridge: there is no Lua VM here, so a call is written to the log.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + "(" + value + ")");
		return 0;
	}
}
