/*
 * Downloads an APK in the background while keeping one status-bar notification (ID 0) up to date,
 * then offers the file for install or reports failure. onStartCommand reads the Param extra, shows
 * a 0% notification and calls downloadFile, which the generated subclass runs on a background
 * thread. downloadFile starts freshNotificationUI, which re-arms itself through
 * delayFreshNotificationUI every two seconds while isDowning is set. The byte counters and
 * updateFile are shared between that download thread and the refresh tasks. downloadFile ends by
 * choosing completeUI or failUI and then calling stopSelf.
 */
package com.lorbetro.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lorbetro.app.R;
import com.lorbetro.app.app.GlobalConfig;
import com.lorbetro.app.common.APPConstant;
import com.lorbetro.app.ui.app.MainActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;
import org.apache.commons.lang.StringUtils;

@EService
public class DownLoadService extends Service {
	
	/**
	 * Start argument passed as a Serializable extra under KEY; fileName becomes the saved file's
	 * name, with ".apk" appended.
	 */
	public static class Param implements Serializable{
		public static final String KEY="DownLoadService_KEY";
		public String downUrl;
		public String fileName;
	}
	
	private static final int ID = 0;
	
	@SystemService
	NotificationManager notificationManager;
	/**
	 * Bytes written so far and the expected length; downloadFile resets both, and success means
	 * both are positive and equal.
	 */
	private long receivingSize = 0;
	private long totalSize = 0;

	private boolean isDowning = false;
	private String downing;
	private String downComplete;
	private String downInstall;
	private String downFail;

	private File updateFile = null;
	private PendingIntent pendingIntent = null;
	private Notification notification = null;
	Param param;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing intent or extra leaves param null, which sends a blank URL to downloadFile and
		// so ends in the failure notification.
		param = intent == null ? null : (Param) intent.getSerializableExtra(Param.KEY);
		downing = getResources().getString(R.string.title_down_downing);
		downComplete=getResources().getString(R.string.title_down_down_complete);
		downInstall=getResources().getString(R.string.title_down_install);
		downFail=getResources().getString(R.string.title_down_fail);
		notification = new Notification();
		Intent updateIntent = new Intent(this, MainActivity_.class);
		updateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = downing;
		// Shows the notification at 0% before any bytes arrive, so the download is visible at
		// once.
		setLatestEventInfo(downing, "0%", pendingIntent);
		notificationManager.notify(ID, notification);
		if(param==null)
			downloadFile("");
		else
			downloadFile(param.downUrl);
		return super.onStartCommand(intent, flags, startId);
	}

	// Notification.setLatestEventInfo is gone since API 23: built as MessageBean builds its notification
	private void setLatestEventInfo(CharSequence title, CharSequence text, PendingIntent intent) {
		Notification built = new NotificationCompat.Builder(this, APPConstant.NOTIFICATION_CHANNEL).setSmallIcon(notification.icon).setTicker(notification.tickerText)
				.setContentTitle(title).setContentText(text).setContentIntent(intent).build();
		// The builder knows nothing of flags or defaults set on the previous object, so copying
		// them keeps the FLAG_AUTO_CANCEL and DEFAULT_SOUND that completeUI and failUI set just
		// before rebuilding.
		built.flags |= notification.flags;
		built.defaults = notification.defaults;
		notification = built;
	}

	void freshNotificationUI() {
		if (totalSize > 0&&isDowning) {
			// Integer percentage of bytes received, e.g. 1,536,000 of 6,144,000 gives 0.25 × 100 =
			// 25, shown as "25%"; totalSize must be positive, so a download of unknown length
			// shows no progress.
			int percent = (int) ((((float) receivingSize) / totalSize) * 100f);
			setLatestEventInfo(downing, percent + "%",
					pendingIntent);
			notificationManager.notify(ID, notification);
			// Schedules the next refresh two seconds later; the cycle ends once isDowning is
			// cleared after the read loop.
			delayFreshNotificationUI();
		}
	}

	@Background(delay = 2000)
	void delayFreshNotificationUI() {
		freshNotificationUI();
	}

	void completeUI() {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(updateFile),
				"application/vnd.android.package-archive");
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 在通知栏上点击此通知后自动清除此通知
		// The install intent replaces the launcher intent, so tapping the finished notification
		// opens the package installer for updateFile.
		pendingIntent = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE);
		notification.defaults = Notification.DEFAULT_SOUND; // 铃声提醒
		setLatestEventInfo(downComplete,
				downInstall, pendingIntent);
		notificationManager.notify(ID, notification);
	}

	void failUI() {
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 在通知栏上点击此通知后自动清除此通知
		setLatestEventInfo(downFail,"", pendingIntent);
		notificationManager.notify(ID, notification);
	}

	@Background
	public void downloadFile(String downloadUrl) {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		receivingSize = 0;
		totalSize = 0;
		try {
			if(StringUtils.isBlank(downloadUrl))throw new Exception("fail!");
			if ("mounted".equals(Environment.getExternalStorageState())) {
				File sdcardDir = new File(Environment.getExternalStorageDirectory(),GlobalConfig.DOWNLOAD_DIR);
				if (!sdcardDir.exists())
					sdcardDir.mkdirs();
				updateFile = new File(sdcardDir.getPath(),param.fileName+".apk");
			}
			if (updateFile.exists()) {
				// 文件已存在，视为下载完成
				receivingSize = 1;
				totalSize = 1;
			} else {
				updateFile.createNewFile();
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				// getContentLength returns -1 when the server sends no length, which the check
				// after the loop replaces with the byte count actually read.
				totalSize = conn.getContentLength();
				if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
					throw new Exception("fail!");
				is = conn.getInputStream();

				fos = new FileOutputStream(updateFile, false);

				byte[] buffer = new byte[4096];
				int len = 0;
				// isDowning must be set before freshNotificationUI, whose guard would otherwise
				// end the refresh cycle before it starts.
				isDowning = true;
				freshNotificationUI();
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
					receivingSize += len;
				}
				// 未给出长度时，读到结尾即为下载完成
				if (totalSize < 0)
					totalSize = receivingSize;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		isDowning = false;
		// Equal positive counts mean a full body; a short read against a known length, or an empty
		// body, falls to the failure branch.
		if (receivingSize > 0 && totalSize > 0 && receivingSize == totalSize) {
			completeUI();
		} else{
			// 下载失败，不留下未完成的文件
			if (updateFile != null)
				updateFile.delete();
			failUI();
		}
		// Stops the service whatever the outcome; the notification stays until tapped, since
		// auto-cancel is set in both end states.
		stopSelf();
	}
}
