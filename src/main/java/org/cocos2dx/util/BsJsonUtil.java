package org.cocos2dx.util;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Where the local notification list is stored, and the list helper its users share.
 */
public class BsJsonUtil {

	public static String g_strPref = "BsPref";
	public static String g_localPushList = "localPushList";

	/**
	 * Returns a new array holding every entry of jsonArray but the one at index.
	 */
	public static JSONArray removeJSONArray(JSONArray jsonArray, int index) throws JSONException {
		JSONArray result = new JSONArray();
		for (int i = 0; i < jsonArray.length(); i++) {
			if (i != index)
				result.put(jsonArray.get(i));
		}
		return result;
	}
}
