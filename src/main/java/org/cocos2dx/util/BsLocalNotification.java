/*
 * Schedules and cancels local notifications through AlarmManager, each identified by an integer
 * tag, and mirrors them in a JSON array of objects stored in shared preferences under
 * BsJsonUtil.g_localPushList. Scheduling inserts or updates the entry for the tag and registers a
 * broadcast to BsLocalNotificationReceiver that carries the same fields as extras. Cancelling
 * removes the entry and rebuilds a matching PendingIntent so the alarm can be found and cancelled.
 * A JSON error in either path resets the stored list to an empty array. A separate check asks the
 * system, through reflection, whether the app may post notifications.
 */
package org.cocos2dx.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.receiver.BsLocalNotificationReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BsLocalNotification {

	/**
	 * Names of a method and a field of AppOpsManager, looked up by reflection in
	 * isNotificationEnabled.
	 */
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	
	static String TAG = "BsLocalNotification";

	public static void showLocalNotification(String title, String message, int time, int tag, int repeatInterval, boolean bIsTime)
	{
		try 
		{
			SharedPreferences pref = AppActivity.g_currentContext.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);

			JSONArray jsonArray = new JSONArray( pref.getString(BsJsonUtil.g_localPushList, "[]") ) ;
			Log.d(TAG, "json " + jsonArray );
			JSONObject jsonFound = null;
			// Linear search for an existing entry with the same tag, so scheduling a tag twice
			// updates one entry instead of adding a duplicate.
			for ( int i = 0 ; i < jsonArray.length() ; i ++ )
			{
				JSONObject jsonLocal = jsonArray.getJSONObject(i);  
				if ( jsonLocal.getInt("tag") == tag ) {
					jsonFound = jsonLocal;
					break;
				}
			} 	
			if ( jsonFound == null ) {
				jsonFound = new JSONObject();
				jsonArray.put(jsonFound);
			}



			jsonFound.put("tag", tag);
			jsonFound.put("title", title );
			jsonFound.put("message", message );
			jsonFound.put("repeatInterval", repeatInterval );

			Calendar calendar = Calendar.getInstance();
			Log.d(TAG, "System.currentTimeMillis():" + System.currentTimeMillis() + " input time:" + (1000L*time) );
			// time is in seconds: with bIsTime it is an absolute Unix time, otherwise an offset
			// from now, so time=90 schedules 90,000 ms after the current moment. 1000L makes the
			// product a long, since 1000*time computed in int overflows once time passes about
			// 2,147,483.
			if ( bIsTime )
				calendar.setTimeInMillis(1000L*time);
			else
			{
				calendar.setTimeInMillis( System.currentTimeMillis());

				calendar.add(Calendar.SECOND, time);
			}


			// Stored in milliseconds, the same value that is handed to AlarmManager.
			jsonFound.put("notiTime", calendar.getTimeInMillis() );


			Intent i = new Intent(AppActivity.g_currentContext, BsLocalNotificationReceiver.class);
			i.putExtra("notification_id", tag);
			i.putExtra("title", title);
			i.putExtra("message", message);
			i.putExtra("repeatInterval", repeatInterval);

			// The tag is the request code and FLAG_CANCEL_CURRENT drops any earlier PendingIntent
			// for it, so rescheduling a tag replaces its previous alarm instead of adding a second
			// one.
			PendingIntent sender = PendingIntent.getBroadcast(AppActivity.g_currentContext, tag, i, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) AppActivity.g_currentContext.getSystemService(Context.ALARM_SERVICE);

			// repeatInterval is in seconds and 0 means one-shot; the receiver deletes one-shot
			// entries when they fire. A repeating alarm with repeatInterval=3600 fires every
			// 3,600,000 ms after the first time.
			if ( repeatInterval	== 0 )
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);//1회성
			else
				am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatInterval*1000L, sender);//반복


			// The list is written only after the alarm is registered, so an exception before this
			// point leaves preferences unchanged, except JSON errors, which clear the list.
			SharedPreferences.Editor editPref = pref.edit();
			String strJson = jsonArray.toString();
			Log.v(TAG, "strJson:" + strJson);
			editPref.putString(BsJsonUtil.g_localPushList, strJson );
			editPref.commit();

		} 
		catch ( JSONException e )
		{
			SharedPreferences pref = AppActivity.g_currentContext.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);
			SharedPreferences.Editor editPref = pref.edit();
			editPref.putString(BsJsonUtil.g_localPushList, "[]");
			editPref.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}




	public static void cancelLocalNotification(int  tag)
	{
		try 
		{
			// Defaults used when the tag has no stored entry; the alarm is still cancelled in that
			// case.
			String  message = "";
			String  title = "";
			int repeatInterval = 0;
			SharedPreferences pref = AppActivity.g_currentContext.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);

			JSONArray jsonArray = new JSONArray( pref.getString(BsJsonUtil.g_localPushList, "[]") ) ;
			JSONObject jsonFound = null;
			int nFindIndex = -1;
			for ( int i = 0 ; i < jsonArray.length() ; i ++ )
			{
				JSONObject jsonLocal = jsonArray.getJSONObject(i);  
				if ( jsonLocal.getInt("tag") == tag ) {
					nFindIndex = i;
					jsonFound = jsonLocal;
					break;
				}
			} 	
			if ( jsonFound != null ) {
				message = jsonFound.getString("message");
				title = jsonFound.getString("title");
				repeatInterval = jsonFound.getInt("repeatInterval");

				// The removal is by index, using nFindIndex from the same array that was just
				// parsed.
				jsonArray = BsJsonUtil.removeJSONArray(jsonArray, nFindIndex);

				SharedPreferences.Editor editPref = pref.edit();
				String strJson = jsonArray.toString();
				Log.d(TAG, "strJson:" + strJson );
				editPref.putString(BsJsonUtil.g_localPushList, strJson );
				editPref.commit();
			}

			Log.v(TAG, "cancelLocalNotification");
			Intent intent = new Intent(AppActivity.g_currentContext, BsLocalNotificationReceiver.class);
			intent.putExtra("notification_id", tag);
			intent.putExtra("title", title);
			intent.putExtra("message", message);
			intent.putExtra("repeatInterval", repeatInterval);

			// AlarmManager matches by the intent's component and the request code, so rebuilding
			// the intent with the same tag finds the alarm set by showLocalNotification; extras do
			// not take part in the match.
			PendingIntent sender = PendingIntent.getBroadcast(AppActivity.g_currentContext, tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) AppActivity.g_currentContext.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		} 
		catch ( JSONException e )
		{
			SharedPreferences pref = AppActivity.g_currentContext.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);
			SharedPreferences.Editor editPref = pref.edit();
			editPref.putString(BsJsonUtil.g_localPushList, "[]");
			editPref.commit();
		}		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressLint("InlinedApi")
	public static boolean isNotificationEnabled() {

		boolean result = false;

		try {
			// Below KitKat no AppOpsManager check is made and notifications are reported as
			// enabled.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				AppOpsManager mAppOps = (AppOpsManager)AppActivity.g_currentContext.getSystemService(Context.APP_OPS_SERVICE);
				ApplicationInfo appInfo = AppActivity.g_currentContext.getApplicationInfo();
				String pkg = AppActivity.g_currentContext.getApplicationContext().getPackageName();
				int uid = appInfo.uid;

				Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());

				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

				// The field is static, so the argument to get is ignored; the value read is the op
				// code for posting notifications.
				int value = (int)opPostNotificationValue.get(Integer.class);
				// checkOpNoThrow returns a mode, and 0 is AppOpsManager.MODE_ALLOWED; any other
				// mode, or any reflection failure caught below, leaves result false.
				result = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
			}
			else {
				result = true;
			}

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return result;

	}

}
