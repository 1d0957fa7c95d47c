/*
 * Receives XMPP chat messages in the background and shows a message's body as a system
 * notification that opens the start screen. connect opens a connection to the host and port from
 * resources with TLS required, logs in, and registers a listener whose filter passes message
 * packets. That listener calls showMsg, which builds the notification with the Service given to
 * setService. The generated subclass runs connect on a background executor and posts showMsg to
 * the main thread, so setService must be called before the first message arrives.
 */
package com.lorbetro.app.bsbean;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lorbetro.app.R;
import com.lorbetro.app.common.APPConstant;
import com.lorbetro.app.app.MyApplication;
import com.lorbetro.app.common.AppInstall;
import com.lorbetro.app.ui.app.AppStart_;

import java.io.IOException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.IntegerRes;
import org.androidannotations.annotations.res.StringRes;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

@EBean
public class MessageBean {
	/**
	 * Context for the notification builder in showMsg; it stays null until setService is called.
	 */
	Service service;
	@SystemService
	NotificationManager mNotificationManager;
	@App
	MyApplication app;
	final String tag = MessageBean.class.getSimpleName();
	/**
	 * Host and port are filled from resources by the generated subclass's init_ before connect can
	 * run.
	 */
	@StringRes(R.string.msgHost)
	String host;
	@IntegerRes(R.integer.msgPort)
	int port;
	
	/**
	 * Runs on the main thread, because the generated subclass overrides it to post to a
	 * main-looper handler. Every call uses notification id 1, so a new message replaces the one
	 * still shown instead of stacking.
	 */
	@SuppressLint("InlinedApi")
	@UiThread void showMsg(String msg) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(service, APPConstant.NOTIFICATION_CHANNEL);
		mBuilder.setContentTitle("标题");
		mBuilder.setContentText(msg);
		Intent notificationIntent = new Intent(app, AppStart_.class);
		// Request code 10 and an identical intent on every call give the same PendingIntent each
		// time.
		PendingIntent contentIntent = PendingIntent.getActivity(app, 10, notificationIntent, 16 | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setTicker("r测试通知来啦");
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
		mBuilder.setOngoing(false);
		mBuilder.setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mNotificationManager.notify(1, mBuilder.build());
	}
	
	@Background public void connect() {
		ConnectionConfiguration connConfig = new ConnectionConfiguration(host, port);
		// With TLS required, Smack fails the connection when the server offers no TLS or the
		// handshake fails.
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		XMPPTCPConnection connection = new XMPPTCPConnection(connConfig);
		
		connection.addConnectionListener(new ConnectionListener() {
			
			@Override
			public void reconnectionSuccessful() {
				Log.d(tag, "==============reconnectionSuccessful");
			}
			
			@Override
			public void reconnectionFailed(Exception arg0) {
				Log.d(tag, "==============reconnectionFailed");
			}
			
			@Override
			public void reconnectingIn(int arg0) {
				Log.d(tag, "==============reconnectingIn");
			}
			
			@Override
			public void connectionClosedOnError(Exception arg0) {
				Log.d(tag, "==============connectionClosedOnError");
			}
			
			@Override
			public void connectionClosed() {
				Log.d(tag, "==============connectionClosed");
			}
			
			@Override
			public void connected(XMPPConnection arg0) {
				Log.d(tag, "==============connected");
			}
			
			@Override
			public void authenticated(XMPPConnection arg0) {
				Log.d(tag, "==============authenticated");
			}
		});
		
		try {
			connection.connect();
			// getDeviceId needs only the context, so the plain constructor is enough; the id is
			// only logged and plays no part in the login.
			AppInstall appInstall = new AppInstall(app);
			String phoneSn = appInstall.getDeviceId();
			Log.d(tag, phoneSn);
			connection.login("51", "XMPP_PASSWORD_PLACEHOLDER");
			// Registered only after connect and login succeed, so a failure in either leaves no
			// listener. The inner call to showMsg goes to the subclass override, which moves it
			// onto the main thread.
			connection.addPacketListener(new PacketListener() {
				
				@Override
				public void processPacket(Packet packet) {
					// The filter passes only Message packets: their body is the notification text.
					showMsg(((Message) packet).getBody());
				}
			}, new PacketFilter() {
				
				@Override
				public boolean accept(Packet packet) {
					Log.d(tag, "Packet :" + packet.getClass());
					Log.d(tag, packet.toXML().toString());
					packet.getExtensions();
					return (packet instanceof Message);
				}
			});
		} catch (XMPPException e) {
			Log.e(tag, e.getMessage(), e);
		} catch (SmackException e) {
			Log.e(tag, e.getMessage(), e);
		} catch (IOException e) {
			Log.e(tag, e.getMessage(), e);
		}
	}
	

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}
}
