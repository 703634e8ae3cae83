/*
 * Broadcast receiver with two modes picked by the constructor. Mode 0 holds a WebFilterController
 * weakly and starts a background DispatchTask when power-save mode changes. Mode 1 holds a
 * caller-supplied weak reference to a BrowserUrlFilter and keeps that filter's browser registry
 * current on package changes.
 */
package webfilter;

import app.fenvoro.DispatchTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import java.lang.ref.WeakReference;

import app.daldavik.BrowserUrlFilter;
import app.support.DelegatingAdapter;

public final class ControllerBroadcastReceiver extends BroadcastReceiver {
	public final int kind;
	/**
	 * Weak, so a registered receiver does not keep its target reachable; once the reference is
	 * cleared, mode 1 ignores broadcasts.
	 */
	public final WeakReference controllerRef;

	public ControllerBroadcastReceiver(final WeakReference controllerRef) {
		this.kind = 1;
		this.controllerRef = controllerRef;
	}

	public ControllerBroadcastReceiver(final WebFilterController controller) {
		this.kind = 0;
		this.controllerRef = new WeakReference(controller);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		switch (this.kind) {
			case 0: {
				if ("android.os.action.POWER_SAVE_MODE_CHANGED".equals(intent.getAction())) {
					new Thread(new DispatchTask(this, 11)).start();
				}
			} break;
			default: {
				final BrowserUrlFilter browserUrlFilter = (BrowserUrlFilter) this.controllerRef.get();
				if (browserUrlFilter != null) {
					final String action = intent.getAction();
					final String packageName = intent.getData().getEncodedSchemeSpecificPart();
					// Expects a package data URI. An added package is refreshed only while the
					// filter is enabled, and restarts the filter on a new thread when it is a
					// known browser. A replaced package is always refreshed; other actions do
					// nothing.
					final boolean packageAdded = "android.intent.action.PACKAGE_ADDED".equals(action);
					final DelegatingAdapter adapter = browserUrlFilter.browserRegistry;
					if (packageAdded) {
						if (browserUrlFilter.enabled) {
							adapter.refreshEntry(context.getPackageManager(), packageName);
							if (BrowserUrlFilter.allBrowserPackages.contains(packageName)) {
								final Thread thread = new Thread(browserUrlFilter::restart);
								thread.start();
							}
						}
					} else if ("android.intent.action.PACKAGE_REPLACED".equals(action)) {
						adapter.refreshEntry(context.getPackageManager(), packageName);
					}
				}
			}
		}
	}
}
