package com.normenix.reader.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.normenix.reader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	private static final int MSG_SUCCESS = 0;
	private static final int MSG_FAILURE = 1;
	private static final String LOG_TAG = "XinHuaReader";
	private String downloadUrl;
	private File cacheDir = null;
	/**
	 * Package-private so DownloadHandler can rename it. It stays null unless external storage is
	 * mounted when a start command arrives.
	 */
	File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent serviceIntent = null;
	PendingIntent installPendingIntent = null;
	/**
	 * Created while the service object is being constructed, so the handler belongs to the main
	 * thread.
	 */
	private Handler handler = new DownloadHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		downloadUrl = intent.getStringExtra("downloadUrl");
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Both the folder and the file inside it are named XinHuaReader, and the file has no
			// extension until DownloadHandler renames it.
			this.cacheDir = new File(Environment.getExternalStorageDirectory(), "XinHuaReader");
			this.apkFile = new File(this.cacheDir.getPath(), "XinHuaReader");
		}

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// Explicit intent for this service, kept so DownloadHandler can pass it to stopService.
		serviceIntent = new Intent(this, UpdateService.class);

		notification.icon = R.drawable.ic_launcher;
		notification.contentView = new RemoteViews(getPackageName(), R.layout.notify_content);
		// Determinate bar with a maximum of 100 and an initial value of 0, matching the
		// percentages written in downloadFile.
		notification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

		// Network I/O runs on its own thread. The result reaches the main thread only through the
		// handler message.
		new Thread(new DownloadTask()).start();

		// Not sticky: a restart after the process is killed would come with a null intent and
		// no download address.
		return START_NOT_STICKY;
	}

	class DownloadTask implements Runnable {
		/**
		 * Obtained once when the task is constructed; run sends it on either the normal path or
		 * the exception path.
		 */
		Message message = handler.obtainMessage();

		@Override
		public void run() {
			// Starts as success and is changed to failure on an empty download or any exception.
			message.what = MSG_SUCCESS;
			try {
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				if (!apkFile.exists()) {
					apkFile.createNewFile();
				}

				long downloadedSize = downloadFile(downloadUrl, apkFile);
				// A download that wrote no bytes counts as a failure even though no exception was
				// thrown.
				if (downloadedSize <= 0) {
					message.what = MSG_FAILURE;
				}
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.what = MSG_FAILURE;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Returns the number of bytes written to saveFile. A 404 or any connection or stream error
	 * propagates as an exception, and the finally block closes whatever was opened.
	 */
	public long downloadFile(String downloadUrl, File saveFile) throws Exception {

		long downLoadFileSize = 0;
		int fileSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {

			URL url = new URL(downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			// Asking for an uncompressed body keeps Content-Length equal to the bytes actually
			// read, which the percentage math below divides by.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			fileSize = conn.getContentLength();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("fail!");
			}

			is = conn.getInputStream();
			// false truncates any earlier partial file instead of appending to it.
			fos = new FileOutputStream(saveFile, false);

			byte buf[] = new byte[4096];

			int numread = 0;
			int message = 0;

			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;

				// only refresh the notification every 10 percent
				if (message != 0 && (((int) (100L * downLoadFileSize / fileSize) - 10) <= message)) {
					continue;
				}

				message += 10;
				// downLoadFileSize is a long, so the multiplication by 100 cannot overflow an int
				// on large files.
				int p = (int) (downLoadFileSize * 100 / fileSize);

				notification.contentView.setProgressBar(R.id.progressBar1, 100, p, false);
				notification.contentView.setTextViewText(R.id.textView1, p + "%");
				notificationManager.notify(0, notification);
			}
			return downLoadFileSize;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	protected void installApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// Points the installer at apkFile's current path, without the .apk suffix that
		// DownloadHandler adds.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivity(intent);
	}

}
