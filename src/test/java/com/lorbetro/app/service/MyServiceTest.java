/*
 * Runs MyService, started from the main screen, through Robolectric. follow polls the
 * application's started services for the wanted class and runs it through create and a start
 * command. updateOffered publishes a version 2 with APK bytes on the backend replacement and waits
 * for the update dialog. The tests read the dialog's texts, drive the download to failure and then
 * success by watching the notification titles, and count channel reports across two service
 * starts.
 */
package com.lorbetro.app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorbetro.app.Host;
import com.lorbetro.app.bean.app.SaveUserChannelReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Backend;

/** MyService, started by the main screen: the update check, the update's download, the channel report. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	/**
	 * The published package's bytes, which the downloaded file must equal.
	 */
	private static final byte[] APK = "update package 2".getBytes();

	/** Starts the service the screen asked for, as Android would. */
	public static <T extends android.app.Service> T follow(Class<T> service) {
		Intent[] next = new Intent[1];
		// Services of other classes started meanwhile are consumed and skipped, because
		// getNextStartedService removes each one it returns.
		Host.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& next[0].getComponent().getClassName().equals(service.getName()));
		// Start id 1 stands for a first start. The channel test later uses 2 for a restart.
		return Robolectric.buildService(service, next[0]).create().startCommand(0, 1).get();
	}

	private static MaterialDialog updateOffered() {
		Host.launch();
		// Published after launch, because Host.start resets the backend replacement.
		Backend.publishVersion(2, "2.0", "<b>修复</b>若干问题", APK);
		follow(MyService_.class);
		Dialog[] dialog = new Dialog[1];
		// Only a showing MaterialDialog ends the wait; other dialogs are passed over.
		Host.waitUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof MaterialDialog && dialog[0].isShowing());
		return (MaterialDialog) dialog[0];
	}

	@Test
	public void newVersionIsOfferedOnScreen() {
		MaterialDialog dialog = updateOffered();
		String texts = Host.texts(dialog.getWindow().getDecorView());
		// The notes' HTML is shown as styled text, so the bold tags do not appear in the texts.
		assertTrue(texts, texts.contains("发现新版本") && texts.contains("修复若干问题") && texts.contains("立即更新"));
	}

	@Test
	public void updateIsDownloadedAndItsInstallOffered() throws Exception {
		// External storage is marked as mounted so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The file the download is expected to write for version 2.
		File apk = new File(Environment.getExternalStorageDirectory(), "update/jjd_2.apk");
		// the version is withdrawn while its offer shows: the download fails and leaves no file
		MaterialDialog withdrawn = updateOffered();
		// The reset removes the published version, so the download request finds nothing.
		Backend.reset();
		withdrawn.getActionButton(DialogAction.POSITIVE).performClick();
		follow(DownLoadService_.class);
		// Notification 0 belongs to the download, and its title reports the outcome.
		Host.waitUntil(() -> "下载失败".equals(title(shadowOf(manager).getNotification(0))));
		assertFalse(apk.exists());

		// the next start offers it again
		updateOffered().getActionButton(DialogAction.POSITIVE).performClick();
		follow(DownLoadService_.class);
		Host.waitUntil(() -> "下载完成".equals(title(shadowOf(manager).getNotification(0))));
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		// The tap intent of the finished notification opens the file as an Android package.
		Intent install = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// posted on a channel the app made, or Android 8.0+ would not show it
		assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(0).getChannelId()));
		// Android starts the killed service again without its intent: nothing to fetch, the package stays
		Robolectric.buildService(DownLoadService_.class).create().get().onStartCommand(null, 0, 2);
		Host.waitUntil(() -> "下载失败".equals(title(shadowOf(manager).getNotification(0))));
		assertTrue(apk.exists());
	}

	private static String title(Notification notification) {
		// Returns null when no notification with that id has been posted yet, so the waits keep
		// polling.
		return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	@Test
	public void channelIsReportedOncePerVersion() throws Exception {
		Host.launch();
		follow(MyService_.class);
		Host.waitUntil(() -> Backend.channelReports().size() == 1);
		SaveUserChannelReq report = Backend.channelReports().get(0);
		assertEquals("C_000", report.channel);
		assertEquals("1.0", report.appVersion);
		// The device id is checked only for its length, 32.
		assertEquals(32, report.deviceId.length());
		// the service starts again with the same version installed: nothing more is reported
		Robolectric.buildService(MyService_.class).create().startCommand(0, 2);
		// When no report should come there is nothing to wait for, so a fixed two seconds gives a
		// second report time to arrive.
		Thread.sleep(2000);
		List<SaveUserChannelReq> reports = Backend.channelReports();
		assertEquals(1, reports.size());
	}
}
