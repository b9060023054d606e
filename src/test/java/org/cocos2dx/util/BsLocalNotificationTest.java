/*
 * Tests local notifications end to end. Scheduling sets an AlarmManager alarm and keeps a JSON
 * entry in shared preferences under BsJsonUtil's names. Delivery fires the alarm's PendingIntent
 * at the receiver, which uses ForegroundCheckTask to decide whether to post. The process list
 * Robolectric reports counts as foreground unless setInBackground replaces it.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.stormx.xteam.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.receiver.BsLocalNotificationReceiver;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BsLocalNotificationTest {

	private AppActivity activity;
	private AlarmManager alarmManager;
	private NotificationManager notificationManager;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private SharedPreferences pref() {
		// Mode 0 is MODE_PRIVATE; the same file and key the code under test writes.
		return activity.getSharedPreferences(BsJsonUtil.g_strPref, 0);
	}

	private JSONArray stored() throws Exception {
		// A missing list reads as an empty array.
		return new JSONArray(pref().getString(BsJsonUtil.g_localPushList, "[]"));
	}

	private void deliverNextAlarm() throws Exception {
		// Sending the alarm's PendingIntent delivers its broadcast; idling the main looper lets
		// the receiver and the work it posts finish.
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setInBackground() {
		// A single process named after the package, marked IMPORTANCE_CACHED, makes
		// ForegroundCheckTask answer false.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				activity.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	@Test
	public void scheduleSetsAlarmAndStoresEntrySameTagReplaces() throws Exception {
		long before = System.currentTimeMillis();
		BsLocalNotification.showLocalNotification("Title", "Message", 60, 7, 0, false);
		BsLocalNotification.showLocalNotification("Title 2", "Message 2", 120, 7, 0, false);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		// The second call's 120 s delay puts the trigger between before + 120000 ms and now +
		// 120000 ms, so the delay is taken in seconds from the current time.
		assertTrue(alarm.triggerAtTime >= before + 120000 && alarm.triggerAtTime <= System.currentTimeMillis() + 120000);
		// Only one alarm remains, because scheduling tag 7 again replaced the first alarm and its
		// stored entry.
		assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
		JSONArray list = stored();
		assertEquals(1, list.length());
		assertEquals(7, list.getJSONObject(0).getInt("tag"));
		assertEquals("Title 2", list.getJSONObject(0).getString("title"));
		// The stored notiTime equals the alarm's trigger time in milliseconds.
		assertEquals(alarm.triggerAtTime, list.getJSONObject(0).getLong("notiTime"));
	}

	@Test
	public void scheduleAtEpochTimeRepeating() throws Exception {
		// A time this large is taken as epoch seconds: the trigger becomes 2000000000 × 1000 ms,
		// and the 3600 s interval becomes 3600000 ms.
		BsLocalNotification.showLocalNotification("Title", "Message", 2000000000, 3, 3600, true);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
		assertEquals(2000000000L * 1000, alarm.triggerAtTime);
		assertEquals(3600000L, alarm.interval);
	}

	@Test
	public void cancelRemovesAlarmAndEntry() throws Exception {
		BsLocalNotification.showLocalNotification("A", "a", 60, 1, 0, false);
		BsLocalNotification.showLocalNotification("B", "b", 60, 2, 0, false);
		BsLocalNotification.cancelLocalNotification(1);

		// Cancelling tag 1 removes both its alarm and its stored entry; tag 2 is untouched.
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		JSONArray list = stored();
		assertEquals(1, list.length());
		assertEquals(2, list.getJSONObject(0).getInt("tag"));
	}

	@Test
	public void deliverInBackgroundPostsNotificationAndDropsOneShotEntry() throws Exception {
		BsLocalNotification.showLocalNotification("Title", "Message", 60, 5, 0, false);
		setInBackground();
		deliverNextAlarm();

		// A one-shot entry (interval 0) is removed from the list once it is delivered.
		assertEquals(0, stored().length());
		// The notification is posted under id 1 on the "Notice" channel that AppActivity created.
		Notification notification = shadowOf(notificationManager).getNotification(1);
		assertEquals("Notice", notification.getChannelId());
		assertEquals(R.drawable.noti_small_icon, notification.getSmallIcon().getResId());
		assertEquals("Title", shadowOf(notification).getContentTitle());
		assertEquals("Message", shadowOf(notification).getContentText());
		// Tapping the notification opens AppActivity.
		Intent launch = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void deliverInForegroundKeepsRepeatingEntryAndPostsNothing() throws Exception {
		// Interval 60 makes this entry repeating, so delivery keeps it; in the foreground nothing
		// is posted.
		BsLocalNotification.showLocalNotification("Title", "Message", 60, 5, 60, false);
		deliverNextAlarm();

		assertEquals(1, stored().length());
		assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
	}

	@Test
	public void deliverWithUnreadableListResetsIt() throws Exception {
		BsLocalNotification.showLocalNotification("Title", "Message", 60, 5, 0, false);
		// A list that cannot be parsed is replaced with "[]" on delivery.
		pref().edit().putString(BsJsonUtil.g_localPushList, "not json").commit();
		deliverNextAlarm();

		assertEquals("[]", pref().getString(BsJsonUtil.g_localPushList, null));
	}

	@Test
	public void notificationEnabledFollowsAppOps() {
		assertTrue(BsLocalNotification.isNotificationEnabled());
		AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
		// Setting OP_POST_NOTIFICATION to MODE_IGNORED for this uid and package turns the result
		// false.
		shadowOf(appOps).setMode(AppOpsManager.OP_POST_NOTIFICATION, activity.getApplicationInfo().uid,
				activity.getPackageName(), AppOpsManager.MODE_IGNORED);
		assertFalse(BsLocalNotification.isNotificationEnabled());
	}
}
