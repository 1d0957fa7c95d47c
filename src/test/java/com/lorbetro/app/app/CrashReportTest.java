/*
 * Checks the whole crash path. An uncaught exception on a new thread starts ACRA's report dialog,
 * and confirming the dialog posts a report, which must hold the exception's message and the
 * install's device id. To get there, the test binds ACRA to this application again, blocks the
 * process exit that follows a crash, and routes ACRA's HTTP through a local SOCKS relay to the
 * backend replacement. The security manager and SOCKS settings are undone in finally.
 */
package com.lorbetro.app.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorbetro.app.Host;
import com.lorbetro.app.common.AppInstall;

import org.acra.ACRA;
import org.acra.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;

import stubserver.Backend;

/** A crash anywhere in the app: ACRA's dialog, then its report posted to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void crashIsReportedOnceTheUserAgrees() throws Exception {
		Host.launch();
		// ACRA stays bound to the first application of this JVM: this process starts it anew
		Field bound = ACRA.class.getDeclaredField("mApplication");
		bound.setAccessible(true);
		bound.set(null, null);
		// Running the application's setup again binds ACRA now that the field is empty.
		RuntimeEnvironment.getApplication().onCreate();
		// the crashed process ends (System.exit): its thread stops there, as the process would
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				// The exiting thread sleeps forever instead of returning, so the exit never goes
				// ahead. An interrupt only starts the sleep again.
				while (true) {
					try {
						Thread.sleep(Long.MAX_VALUE);
					} catch (InterruptedException e) {
					}
				}
			}
		});
		try (ServerSocket relay = socksRelay()) {
			// Thrown on a fresh thread so the crash reaches the default uncaught-exception handler
			// and the test thread keeps running.
			new Thread(() -> {
				throw new IllegalStateException("测试崩溃");
			}).start();
			Intent[] next = new Intent[1];
			// The dialog is started from the application context, so it is the application's
			// shadow that records the intent.
			Host.waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
			assertEquals(CrashReportDialog.class.getName(), next[0].getComponent().getClassName());
			// Building the activity from the recorded intent shows ACRA's AlertDialog, which
			// getLatestAlertDialog then finds.
			Robolectric.buildActivity(CrashReportDialog.class, next[0]).setup();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("程序出错了", shadowOf(dialog).getTitle().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The report is posted off the test thread, so the test polls the backend replacement
			// until it arrives.
			Host.waitUntil(() -> !Backend.crashReports().isEmpty());
			String report = Backend.crashReports().get(0);
			// The report must carry the same id that AppInstall gives for this application.
			String installId = new AppInstall(RuntimeEnvironment.getApplication()).getDeviceId();
			assertTrue(report, report.contains("测试崩溃") && report.contains(installId));
		} finally {
			// Restores the JVM-wide settings even when the test fails, since later tests share
			// this JVM.
			System.setSecurityManager(null);
			System.clearProperty("socksProxyHost");
			System.clearProperty("socksProxyPort");
		}
	}

	/**
	 * ACRA posts with Apache HttpClient, which (unlike Android's copy) ignores the JVM's HTTP proxy
	 * setting; the SOCKS setting points its connections at this SOCKS 5 relay, which hands each one to
	 * the backend replacement, whatever address it names.
	 */
	private static ServerSocket socksRelay() throws Exception {
		// Backend.start returns the port that every relayed connection is sent to, whatever
		// address the client names.
		int backend = Backend.start();
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(server.getLocalPort()));
		daemon(() -> {
			while (true) {
				Socket client = server.accept();
				daemon(() -> {
					DataInputStream in = new DataInputStream(client.getInputStream());
					// The greeting is a version byte, a method count and then the methods. The
					// short holds version and count together, and & 0xff keeps the count: the
					// bytes 5,1 give 0x0501, so 1 method byte is read.
					in.readFully(new byte[in.readUnsignedShort() & 0xff]); // version, methods
					// Answers with version 5 and method 0, which means no authentication.
					client.getOutputStream().write(new byte[] { 5, 0 });
					byte[] request = new byte[4]; // version, connect, reserved, address type
					in.readFully(request);
					// Address type 1 is IPv4 (4 bytes) and 4 is IPv6 (16 bytes); any other type is
					// a domain name preceded by its length byte. The extra 2 bytes are the port,
					// so a 9-character domain reads 11 bytes after its length. The address is read
					// and discarded.
					in.readFully(new byte[(request[3] == 1 ? 4 : request[3] == 4 ? 16 : in.readUnsignedByte()) + 2]);
					// Success reply: version 5, code 0, a reserved byte, then an IPv4 type with a
					// zero address and port.
					client.getOutputStream().write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
					// NO_PROXY keeps this socket from going through the SOCKS setting that points
					// at the relay itself.
					Socket target = new Socket(Proxy.NO_PROXY);
					target.connect(new java.net.InetSocketAddress("127.0.0.1", backend));
					// Backend-to-client copying runs on its own thread while this thread copies
					// client-to-backend, so both directions flow at once.
					daemon(() -> target.getInputStream().transferTo(client.getOutputStream()));
					in.transferTo(target.getOutputStream());
				});
			}
		});
		return server;
	}

	private interface Work {
		void run() throws Exception;
	}

	private static void daemon(Work work) {
		// Any exception ends the thread quietly. As a daemon, the thread does not keep the JVM
		// alive after the tests.
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} catch (Exception e) {
				// the relay or a connection closed
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
