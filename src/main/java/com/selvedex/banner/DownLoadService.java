/*
 * Downloads an APK from the "url" extra into the StoragePaths directory as the "name" extra plus
 * ".apk", showing a notification with a percentage, then opens the system installer. If that file
 * already exists and its size in KB is at least the "size" extra, or short by no more than 1 KB,
 * the installer opens with no download. Otherwise the file is emptied and fetched again. As an
 * IntentService, it handles each intent on a worker thread, one after another.
 */
package com.selvedex.banner;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selvedex.storage.StoragePaths;
import com.micong.wifishare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadService extends IntentService {

	public DownLoadService(String name) {
		super(name);
	}

	public DownLoadService() {		
		// Android instantiates services through the public no-argument constructor.
		super(null);
	}
	
	NotificationManager notificationManager;
	private String appName;	
	@Override
	protected void onHandleIntent(Intent intent) {
		int count = 0;
		boolean downloaded = false;
		String url = intent.getStringExtra("url");
		if (url == null)
			return;
		appName = intent.getStringExtra("name");
		// Expected size in kilobytes, compared against the file length divided by 1024; it
		// defaults to 0.
		int size = intent.getIntExtra("size", 0);
		String fileName = appName + ".apk";
		downloadProgress = 0;

		// expected number of 256-byte reads for the given size in KB
		float expectedReads = size * 1024f / 256f;
		File targetFile;
		if (StoragePaths.getFileDir() != null) {
			File dir = new File(StoragePaths.getFileDir());
			if (!dir.exists())
				dir.mkdir();
			targetFile = new File(dir, fileName);
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// Example: a 510,000-byte file is 498 KB; with size 500 the gap is 2, so it is
				// deleted and downloaded again, while at 499 KB the existing file is opened.
				long currentSize = (long) (targetFile.length() / 1024f);
				if (currentSize < size) {
					if (Math.abs(currentSize - size) > 1) {
						targetFile.delete();
						try {
							targetFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						try {
							boolean opened = openApk(targetFile);
							if (opened)
								return;
						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}
				} else {
					try { 
						boolean opened = openApk(targetFile);             
 						if (opened)
							return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
			}
		} else {
			// Without a storage directory nothing is downloaded or shown.
			return;
		}

		try {
			URL sourceUrl = new URL(url);
			HttpURLConnection conn = null;
			try {
				showDownloadNotification();
				conn = (HttpURLConnection) sourceUrl.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fs = new FileOutputStream(targetFile);
				// Reads can return fewer than 256 bytes, so a percentage based on the count of
				// reads is only an estimate.
				byte[] buffer = new byte[256];
				int length = 0;
				conn.connect();
				int rspCode = conn.getResponseCode();
				if (rspCode < 400) {
					while (is != null && (length = is.read(buffer)) > 0) {
						++count;
						int percent = Math.min(100, (int) (count / expectedReads * 100));

						// The notification updates only when the percentage rises more than 8
						// points above the last shown value, for example 0, then 9, then 18, and
						// again at 100.
						if (percent - downloadProgress > 8 || percent == 100) {
							// Builds a fresh notification object each time, which the next lines
							// fill with the percentage and post under the same id.
							showDownloadNotification();
							notification.contentView.setTextViewText(
									R.id.down_percent, percent + "%");
							notificationManager.notify(notificationId,
									notification);
							downloadProgress = percent;
						}
						fs.write(buffer, 0, length);
					}
				} else {
					Toast.makeText(this, "连接超时", Toast.LENGTH_SHORT).show();
				}
				conn.disconnect();
				fs.close();
				is.close();
				// Marked downloaded only when the status was below 400 and no IOException
				// occurred; an IOException deletes the partial file.
				downloaded = rspCode < 400;
			} catch (IOException e) {
				targetFile.delete();
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// The progress notification is removed whether the download succeeded or not.
		if (notificationManager != null)
			notificationManager.cancel(notificationId);
		if (downloaded)
			openApk(targetFile);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	
	/**
	 * Opens the system package installer for the file through a file Uri; returns true whenever
	 * startActivity does not throw.
	 */
	private boolean openApk(File dest) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(dest);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		return true;
	}
	
	private float downloadProgress;
	private Notification notification;
	/**
	 * A single id, so each post replaces the same notification.
	 */
	private int notificationId = 1;

	private void showDownloadNotification() {

		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = null;
		PendingIntent contentIntent = null;
		// Both branches set the same content view and tap intent; only the order of the steps
		// differs.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification);
			notification.contentView = contentView;
			// Tapping the notification opens BannerActivity.
			Intent notificationIntent = new Intent(this, BannerActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			notification.contentIntent = contentIntent;
		} else {
			Intent notificationIntent = new Intent(this, BannerActivity.class);
			contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);
			notification.contentIntent = contentIntent;
			contentView = new RemoteViews(getPackageName(),
					R.layout.notification);
			notification.contentView = contentView;
		}

		notification.contentView.setTextViewText(R.id.down_name, appName
				+ "下载中");

		// The manager is looked up, and the notification first posted, only on the first call;
		// later calls just rebuild the object for the caller to post.
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, notification);
		}
	}
}
