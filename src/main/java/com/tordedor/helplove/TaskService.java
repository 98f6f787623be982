/*
 * Started service that, on each start command with the network available, runs getLogState on a
 * worker thread and reloads the IsSendMessage preference. A handler built in onCreate ignores
 * codes 100 and -100, and on -1 broadcasts the login-state action and stops the service. The
 * notification is prepared once and rebuilt by notificate with text and a tap intent. onBind
 * returns null, so clients can start the service but not bind to it.
 */
package com.tordedor.helplove;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.tordedor.helplove.util.NetStateUtils;

public class TaskService extends Service {
	private AixinApplication application;
	private SharedPreferences preferences;
	/**
	 * Used as the notification id when the data Bundle has no "kind" value.
	 */
	private static final int NOTIFICATION_ID = 0x123;
	private Handler handler = null;
	private Notification notification = null;
	private NotificationManager manager = null;
	private boolean IsSendMessage = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = (AixinApplication) getApplication();
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		initNotification();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The flag is read again from preferences for every message.
				IsSendMessage = preferences.getBoolean("IsSendMessage", false);
                if (msg.what == 100 || msg.what == -100) {
						
				} else if (msg.what == -1) {
					// 登录状态失效,通知并停止服务
					Intent intent = new Intent(
							"com.miteno.tordedor.loginStateFilter");
					sendBroadcast(intent);
					stopSelf();
				} 
				super.handleMessage(msg);
			}

		};

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (NetStateUtils.isAvilable(this)) {
			new Thread(new Runnable() {
				public void run() {
					getLogState();
					IsSendMessage = preferences.getBoolean("IsSendMessage",
							false);
				}
			}).start();
		}
		// Keeps the default restart behaviour from Service.
		return super.onStartCommand(intent, flags, startId);
	}

	private void getLogState() {
		application.getPhoneDeviceId();
		String.valueOf(application.getContributorId());
	}

	private String requestByPost(String url, String jsonData) {
		return null;
	}

	/**
	 * Returns null when the input is null, empty or cannot be parsed, because the parse exception
	 * is caught and printed.
	 */
	protected <T> T parserJson(String jsonData, Class<T> classOfT) {
		try {
			if (jsonData != null && !"".equals(jsonData)) {// 判断传入的数据是否存在，否则返回null
				Gson gson = new Gson();
				return gson.fromJson(jsonData, classOfT);// 将json格式的字符串转换为T类型的对象
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.err.println("-----------TaskService stopped---------");
	}

	private void initNotification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "新消息",
				System.currentTimeMillis());
		// The notification is removed when tapped and plays the default sound and vibration when
		// posted.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;// 设置提示音和震动
	}

	private void notificate(String message, Bundle data) {
		Intent i = new Intent(this, MainActivity.class);
		i.putExtra("title", "新消息提醒");
		i.putExtras(data);
		// NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP reuses an
		// existing MainActivity instead of stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this,
				R.string.app_name, i, PendingIntent.FLAG_UPDATE_CURRENT);
		// Rebuilds a builder from the prepared notification, so its icon, flags and defaults carry
		// over into the new one.
		notification = Notification.Builder.recoverBuilder(this, notification)
				.setContentTitle("任务提醒！").setContentText(message)
				.setContentIntent(contentIntent).build();
		// Notifications with the same "kind" replace each other. data must not be null, since
		// getInt is called on it.
		manager.notify(data.getInt("kind", NOTIFICATION_ID), notification);
	}
}
