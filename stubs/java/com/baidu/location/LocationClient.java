/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service; the SDK is not served
 * by any registry). While started, it reports the location given by the setting (see BDLocation)
 * to the registered listeners on a thread of its own: as soon as a listener is there, then every
 * scan span, or once when the span is below 1000 ms.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() launches one daemon thread tagged with a run number. After stop(), or a later
 * start(), that thread sees the number or flag change and returns. The context given to the
 * constructor is ignored.
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private int run;

	public LocationClient(Context context) {
	}

	public synchronized void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
		notifyAll();
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		final int current = ++run;
		Thread thread = new Thread(() -> locate(current), "LocationClient");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		started = false;
		notifyAll();
	}

	private void locate(int current) {
		try {
			while (true) {
				List<BDLocationListener> targets;
				synchronized (this) {
					while (run == current && started && listeners.isEmpty()) {
						wait();
					}
					if (run != current || !started) {
						return;
					}
					targets = new ArrayList<>(listeners);
				}
				// Listeners are called without holding this client, so they may wait on their own locks.
				BDLocation location = new BDLocation();
				for (BDLocationListener listener : targets) {
					listener.onReceiveLocation(location);
				}
				synchronized (this) {
					if (option.scanSpan < 1000) {
						return;
					}
					wait(option.scanSpan);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
