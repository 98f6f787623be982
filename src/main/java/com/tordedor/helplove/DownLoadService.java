/*
 * Downloads an APK from the "apkurl" extra on a worker thread, writes it to the SD card or to
 * private storage, and shows progress in a notification. The worker adds each chunk's length to
 * _progress and sends the total as arg1 to a Handler made in onCreate, which runs on the main
 * thread, redraws the notification and, once the total equals the "filesize" extra, opens the
 * installer view on the file and stops the service. The handler, the writer and addNotificaction
 * must pick the same file path.
 */
package com.tordedor.helplove;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DownLoadService extends Service {

	private Handler handler;
	private String apkurl;
	private long filesize;
	private static final int NOTIFICATION_ID = 18;

	private Notification notification = null;
	private NotificationManager manager = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate() {
		super.onCreate();
		addNotificaction();

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// A missing filesize extra defaults to 0; raising it to 1 avoids dividing by zero.
				if (filesize == 0)
					filesize = 1;
				// Truncated percent of filesize received: 51200 bytes of 204800 gives 25.
				int pro = (int) ((msg.arg1 * 1.0 / filesize) * 100.0);
				notification.contentView = new RemoteViews(getApplication()
						.getPackageName(), R.layout.download_layout);
				notification.contentView.setProgressBar(R.id.pb, 100, pro,
						false);
				notification.contentView.setTextViewText(R.id.tv, "进度" + pro
						+ "%");

				manager.notify(NOTIFICATION_ID, notification);

				// Completion needs the running total to equal filesize exactly; a total that skips
				// past it or stops short never starts the install.
				if (msg.arg1 == filesize) {
					_progress=(int) filesize;
					File file =null;
					
					if(FileUtils.hasSDCard()){
						file = new File(FileUtils.SDCARD_PATH+"HelpLove.apk");
					}else{
						file = new File(DownLoadService.this.getFilesDir().getPath()+"/HelpLove.apk");
					}
					
					// The view intent starts only when the file exists, but the toast and stopSelf
					// run either way.
					if (file.exists()) {
						Intent intent = openFile(file);
						startActivity(intent);
					}
					Toast.makeText(DownLoadService.this, "下载完毕",
							Toast.LENGTH_SHORT).show();
					stopSelf();
				}
				super.handleMessage(msg);
			}

		};
	}

	private int _progress = 0;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start command resets the shared counter before a new download thread begins.
		_progress = 0;

		apkurl = intent.getStringExtra("apkurl");
		filesize = intent.getLongExtra("filesize", 0);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("appName", "HelpLove.apk"));
					InputStream is = HttpUtils.post(apkurl, params);
					FileOutputStream fos = null;
					
					if(FileUtils.hasSDCard()){
						File file = FileUtils.newFile(FileUtils.SDCARD_PATH+"HelpLove.apk");
						 fos = new FileOutputStream(file);
					}else{
						 fos = openFileOutput("HelpLove.apk", Context.MODE_WORLD_READABLE);
					}
					
					
					// Reads in 10 KB chunks, sending one progress message per chunk and pausing 50
					// ms each, so a 1 MB file takes at least about five seconds.
					byte[] buffer = new byte[1024 * 10];
					int len;
					while (true) {
						len = is.read(buffer);
						if (len == -1)
							break;

						Message msg = new Message();
						_progress += len;
						Thread.sleep(50);
						msg.arg1 = _progress;
						handler.sendMessage(msg);
						fos.write(buffer, 0, len);
						fos.flush();
					}
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		// If the system kills the process, it restarts the service and redelivers this intent, so
		// the download begins again from zero.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	// 在状态栏增加通知
	private void addNotificaction() {
		int icon = R.drawable.m_download;
		String ticker = "下载进度";
		long when = System.currentTimeMillis();
		// 建立需要显示的消息对象
		notification = new Notification(icon, ticker, when);
		notification.icon = R.drawable.m_download;

		// 设置视图以及值
		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.download_layout);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv, "进度" + _progress
				+ "%");

		// Tapping the notification opens the installer view on the target path whether or not the
		// download has finished.
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				openFile(new File(FileUtils.hasSDCard() ? FileUtils.SDCARD_PATH + "HelpLove.apk"
						: getFilesDir().getPath() + "/HelpLove.apk")),
				0);

		manager = (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		manager.notify(NOTIFICATION_ID, notification);
	}

	private Intent openFile(File file) {

		Log.e("OpenFile", file.getName());

		Intent intent = new Intent();
		// A service has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK; the MIME type routes the file URI to the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		return intent;
	}
}
