/*
 * Handles the broadcast fired by an alarm that BsLocalNotification scheduled. For a one-shot alarm
 * it first removes the matching entry, keyed by "tag", from the JSON list kept in shared
 * preferences; repeating alarms keep their entry. It then posts a system notification only when
 * ForegroundCheckTask reports the app is not in the foreground, and tapping that notification
 * opens AppActivity.
 */
package org.cocos2dx.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.stormx.xteam.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.util.BsJsonUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BsLocalNotificationReceiver extends BroadcastReceiver {

	static String TAG = "LocalNotificationReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// The id equals the tag the scheduler stored in the list, so the entry lookup below
			// compares against it; 0 is used when the extra is missing.
			int notificationId = intent.getIntExtra("notification_id", 0); 
			String title = intent.getStringExtra("title");
			String message= intent.getStringExtra("message");
			int repeatInterval = intent.getIntExtra("repeatInterval", 0);
			
			if(repeatInterval	== 0){	// 1회성은 지운다
				SharedPreferences pref = context.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);
				
		    	JSONArray jsonArray = new JSONArray( pref.getString(BsJsonUtil.g_localPushList, "[]") ) ;
		    	JSONObject jsonFound = null;
		    	int nFindIndex = -1;
		    	for ( int i = 0 ; i < jsonArray.length() ; i ++ )
		    	{
		    		JSONObject jsonLocal = jsonArray.getJSONObject(i);  
		    		if ( jsonLocal.getInt("tag") == notificationId ) {
		    			nFindIndex = i;
		    			jsonFound = jsonLocal;
		    			break;
		    		}
		    	} 	
		    	if ( jsonFound != null ) {
		    		jsonArray = BsJsonUtil.removeJSONArray(jsonArray, nFindIndex);
		    		
		    		SharedPreferences.Editor editPref = pref.edit();
		    		String strJson = jsonArray.toString();
		    		editPref.putString(BsJsonUtil.g_localPushList, strJson);
		    		editPref.commit();
		    	}
			}
			
			// get() blocks this broadcast until the task finishes, and its result alone decides
			// whether anything is shown.
			boolean foreground = new ForegroundCheckTask().execute(context).get();
			
			if(foreground == false){
			    final Intent launchIntent = new Intent(context, AppActivity.class);
			    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			    launchIntent.setAction(Intent.ACTION_MAIN);
			    // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
			    // PendingIntent, which is updated in place.
			    final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder builder = new Notification.Builder(context);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				{
					// From Android O a notification is posted to a channel; this code only names
					// the "Notice" channel and does not create it.
					builder.setChannelId("Notice");
				}
				
				builder.setContentTitle(title);
				builder.setContentText(message);
				
				builder.setSmallIcon(R.drawable.noti_small_icon);//노티 박스에 보여질 small icon 설정
				builder.setTicker(message); // 상태바에서 한번 나타나는 글자
				builder.setAutoCancel(true); // 클릭시에 사라지는지 여부 설정
				builder.setDefaults(Notification.DEFAULT_ALL); // 알림시 사운드, 진동, LED 설정
				
				builder.setContentIntent(pendingIntent);
				
				builder.setStyle(new Notification.BigTextStyle().bigText(message));
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 1 makes each new notification replace the one shown before it,
				// whatever its tag.
				manager.notify(1, builder.build());
			}
		} catch ( JSONException e )
		{
			// A stored list that fails to parse, or an entry without an int "tag", resets the
			// whole list to an empty array so later reads can parse it.
			SharedPreferences pref = context.getSharedPreferences(BsJsonUtil.g_strPref, Context.MODE_PRIVATE);
			SharedPreferences.Editor editPref = pref.edit();
			editPref.putString(BsJsonUtil.g_localPushList, "[]");
			editPref.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
