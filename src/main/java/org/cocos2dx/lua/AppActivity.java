package org.cocos2dx.lua;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.social.BsFacebook;

/**
 * The game's activity: the engine runs the Lua game in it, and the Bs* classes reach Android
 * through the two globals set here.
 */
public class AppActivity extends Cocos2dxActivity {

	public static AppActivity g_activity = null;
	public static Context g_currentContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		g_activity = this;
		g_currentContext = this;

		// BsLocalNotificationReceiver posts to this channel on API 26 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("Notice", "Notice", NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook's sign-in and dialogs return their results through the activity.
		if (BsFacebook.g_callManager != null)
			BsFacebook.g_callManager.onActivityResult(requestCode, resultCode, data);
	}
}
