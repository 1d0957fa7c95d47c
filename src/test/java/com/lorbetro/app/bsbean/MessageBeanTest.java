/*
 * Runs an end-to-end push test against a local prosody server. A fresh working directory is made,
 * openssl makes a one-day self-signed certificate for localhost, prosodyctl registers two
 * accounts, and prosody runs in the foreground. The certificate goes into a PKCS12 store that the
 * JVM's TLS settings point at. The app is then launched and its MyService followed, and the sender
 * account sends a chat message until notification 1 shows it. The server process is destroyed in
 * finally.
 */
package com.lorbetro.app.bsbean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lorbetro.app.Host;
import com.lorbetro.app.service.MyServiceTest;
import com.lorbetro.app.service.MyService_;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.Comparator;

/**
 * Push messages: the service's MessageBean logs in to a real XMPP server (Debian's prosody, started
 * here with a certificate made for this run) and shows what a second account sends it.
 */
@RunWith(RobolectricTestRunner.class)
// Conscrypt keeps the trust store it read at its first TLS use in this JVM; the JDK's own TLS reads the settings anew
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageBeanTest {

	@Test
	public void sentMessageShowsAsNotification() throws Exception {
		File config = new File(MessageBeanTest.class.getResource("/xmpp/prosody.cfg.lua").toURI());
		// The working directory is a sibling named xmpp of the folder three levels above the
		// config file.
		File dir = new File(config.getParentFile().getParentFile().getParentFile(), "xmpp");
		if (dir.exists()) {
			// Deepest paths come first, so each directory is already empty when it is deleted.
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		dir.mkdirs();
		// A one-day self-signed RSA certificate whose subject and alternative name are localhost,
		// so hostname checks for localhost pass. -nodes leaves the key unencrypted.
		run(dir, "openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1", "-subj", "/CN=localhost",
				"-addext", "subjectAltName=DNS:localhost", "-keyout", dir + "/localhost.key", "-out", dir + "/localhost.crt");
		run(dir, "prosodyctl", "--config", config.getPath(), "register", "51", "localhost", "XMPP_PASSWORD_PLACEHOLDER");
		run(dir, "prosodyctl", "--config", config.getPath(), "register", "shop", "localhost", "shop-secret");
		// -F keeps prosody in the foreground, so destroying this process in finally ends the
		// server.
		Process server = process(dir, "prosody", "-F", "--config", config.getPath()).start();
		try {
			// Trust is set before the app launches, so its first TLS handshake reads these
			// settings.
			trust(new File(dir, "localhost.crt"), new File(dir, "trust.p12"));
			Host.waitUntil(() -> {
				// The server counts as up once something accepts on 5222, the standard XMPP client
				// port.
				try (Socket probe = new Socket("127.0.0.1", 5222)) {
					return true;
				} catch (Exception e) {
					return false;
				}
			});
			Host.launch();
			// The app's push connection lives in MyService, which only runs once it is started
			// here.
			MyServiceTest.follow(MyService_.class);
			ConnectionConfiguration shopConfig = new ConnectionConfiguration("localhost", 5222);
			// required makes the sender use TLS as well, which again trusts the run's certificate.
			shopConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			XMPPTCPConnection shop = new XMPPTCPConnection(shopConfig);
			shop.connect();
			shop.login("shop", "shop-secret");
			// Sent to the 51 account on localhost; the app's connection must receive it for the
			// notification to appear.
			Message message = new Message("51@localhost", Message.Type.chat);
			message.setBody("您的订单已发货");
			NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
			// An array so the lambda can update the last send time. It starts at 0, so the first
			// round sends at once.
			long[] sent = { 0 };
			// sent again each second until the app's connection has logged in and listens
			Host.waitUntil(() -> {
				if (System.currentTimeMillis() - sent[0] > 1000) {
					sent[0] = System.currentTimeMillis();
					try {
						shop.sendPacket(message);
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
				// Notification id 1 is the one that must show the message.
				return shadowOf(manager).getNotification(1) != null;
			});
			shop.disconnect();
			Notification shown = shadowOf(manager).getNotification(1);
			assertEquals("标题", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
			assertEquals("您的订单已发货", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
		} finally {
			server.destroy();
		}
	}

	private static ProcessBuilder process(File dir, String... command) {
		// Output and errors of each command go to out.log in the working directory, which each new
		// command overwrites.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, "out.log"));
		// XMPP_DIR gives every command the working directory.
		builder.environment().put("XMPP_DIR", dir.getPath());
		return builder;
	}

	private static void run(File dir, String... command) throws Exception {
		// A nonzero exit fails the test, with the command line as the message.
		assertEquals(String.join(" ", command), 0, process(dir, command).start().waitFor());
	}

	/** The run's certificate, trusted through the JVM's settings. */
	private static void trust(File certificate, File store) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// Loading null creates an empty store for the single certificate entry.
		keys.load(null, null);
		try (FileInputStream in = new FileInputStream(certificate)) {
			keys.setCertificateEntry("xmpp", CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		try (FileOutputStream out = new FileOutputStream(store)) {
			keys.store(out, "changeit".toCharArray());
		}
		// These are JVM-wide properties and stay set for later tests in the same JVM.
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}
}
