/*
 * Builds and drives the browser URL filter. The constructor restores the allowed hosts, timestamp
 * and pending flag through a CategoriesStateStorage, sets both proxies on the shared
 * NotificationHelper, and creates the BrowserUrlFilter seeded with those values. The enabled flag
 * restored from settings storage decides, through updateReceiver, whether a power-save-mode
 * receiver is registered. setWebFilterEnabled switches the engine, updates the component status
 * and records usage events, while the exclusion methods clear or save the ScanHelper's vector
 * under its lock.
 */
package webfilter;

import B3.AvEngine;

import app.logging.SupportHelper;

import app.antivirus.StatefulPayload;

import app.messaging.NotificationHelper;

import app.core2.CompatHelper;
import app.core2.SupportCallback;

import app.install.V3SettingsTransform;

import app.proxy2.ApnProxy;
import app.proxy2.WifiProxyManager;

import app.daldavik.BrowserUrlFilter;
import app.daldavik.ScanHelper;

import app.persistence.SerializerCallback;

import app.status.ConfigFileNames;

import app.ui.StorageHelpers;

import usagestats.UsageSenderRegistry;

import device.id.HardwareIds;

import android.content.Context;
import android.content.IntentFilter;

import com.norsavia.featureusagestatistics.EventName;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.updater.impl.ComponentType;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONException;

public final class WebFilterController {
	public final Context context;
	public final StatefulPayload settingsState;
	public final ScanHelper exclusions;
	public final BrowserUrlFilter engine;
	public boolean webFilterEnabled;
	public ControllerBroadcastReceiver receiver;
	public boolean refreshPending;

	public WebFilterController(final SerializerCallback allowedHostsStorage, final SerializerCallback settingsStorage,
			final SupportCallback supportCallback, final Context context, final int type, final String p3,
			final int port, final String p4, final int port2) {
		final Set<String> currentExclusions = new HashSet<String>();
		this.context = context;
		final Set<String> allowedHostsSet = new HashSet<String>();
		// The defaults of timestamp 0, an empty set and false stay in place if the storage call
		// throws, because its IOException is ignored.
		final CategoriesStateStorage allowedHostsStorageObj = new CategoriesStateStorage();
		allowedHostsStorageObj.timestamp = 0;
		allowedHostsStorageObj.categories = allowedHostsSet;
		allowedHostsStorageObj.enabled = false;

		try {
			allowedHostsStorage.save(allowedHostsStorageObj);
		} catch (IOException ex) {
		}

		// The fields are read only after the storage call, so whatever that call left in the
		// object seeds the engine below.
		final long prevTimestamp = allowedHostsStorageObj.timestamp;
		final Set allowedHosts = allowedHostsStorageObj.categories;
		final boolean v14 = allowedHostsStorageObj.enabled;
		if (NotificationHelper.instance == null) {
			NotificationHelper.init(this.context);
		}

		// This is reached only if init did not set the singleton, and the constructor cannot go on
		// without it.
		if (NotificationHelper.instance == null) {
			throw new IllegalStateException("ProxySettings already initialized!");
		}

		final NotificationHelper notificationHelper = NotificationHelper.instance;
		final AvEngine avEngine = new AvEngine(3);
		((WifiProxyManager) notificationHelper.source).setProxy(port, p3);
		((ApnProxy) notificationHelper.holder).setProxy(port2, p4);

		// The two branches differ only in whether a SupportHelper wrapping this controller and the
		// callback is passed to the engine.
		if (supportCallback == null) {
			this.engine = new BrowserUrlFilter(this.context, ServiceLocator.getInstance().getNativePointer(),
					com.norsavia.urlchecker.UrlDetectStatisticManager.getInstance(this.context), null, type, notificationHelper, avEngine,
					new V3SettingsTransform(2, (byte) 0), new CompatHelper(25));
		} else {
			this.engine = new BrowserUrlFilter(this.context, ServiceLocator.getInstance().getNativePointer(),
					com.norsavia.urlchecker.UrlDetectStatisticManager.getInstance(this.context), new SupportHelper(this, supportCallback, false), type,
					notificationHelper, avEngine, new V3SettingsTransform(2, (byte) 0), new CompatHelper(25));
		}

		synchronized (this.engine) {
			// The engine gets its own HashSet copy, so later changes to the restored set do not
			// reach it.
			this.engine.excludedHosts = new HashSet(allowedHosts);
		}
		this.engine.setTimestamp(prevTimestamp);
		this.engine.pending = v14;

		this.exclusions = ScanHelper.getInstance(this.context);
		this.settingsState = new StatefulPayload(settingsStorage, 1);

		try {
			settingsStorage.save(this.settingsState);
		} catch (IOException ex) {
		}

		// The flag is taken from the restored settings before updateReceiver reads it.
		this.webFilterEnabled = this.settingsState.flag;
		this.updateReceiver();
	}

	public final void setWebFilterEnabled(final boolean enabled) {
		if (this.engine != null) {
			final NotificationHelper statusNotifier = ConfigFileNames.statusHolder;
			if (enabled) {
				// An existing socket-listening error is kept as the status rather than being
				// replaced by OK.
				if (statusNotifier.target != ComponentStatus.SocketListeningError) {
					statusNotifier.setStatus(ComponentStatus.OK);
				}
				// set up accesibility settings here:
				File pathToLocalDir = NorsaViaImpl.getInstance().getComponentDir(ComponentType.Local);
				File outputFile = new File(pathToLocalDir, "accessibilitySettings.json");
				// A missing or unparsable settings file throws before engine.setEnabled runs, so
				// the engine keeps its previous state and refreshPending is not cleared.
				if (!outputFile.exists()) {
					throw new RuntimeException("No accessibility settings file found");
				}
				try {
					WebFilterController.this.engine.parseBrowserConfig(HardwareIds.readJsonFile(outputFile));
				} catch (JSONException e) {
					throw new RuntimeException("JSON accessibility settings is not correct", e);
				} catch (IOException e) {
					throw new RuntimeException("JSON accessibility settings FILE is not correct", e);
				}
				UsageSenderRegistry.defaultSender.recordEvent(EventName.IsWebFilterUsed, "true");
			} else {
				statusNotifier.setStatus(ComponentStatus.Off);
			}
			this.engine.setEnabled(enabled);
			UsageSenderRegistry.defaultSender.recordEvent(EventName.IsWebFilterEnabled, String.valueOf(enabled));
		}
		// Cleared whether or not an engine exists.
		this.refreshPending = false;
	}

	public final void clearExclusions() {
		if (this.exclusions != null) {
			synchronized (this.exclusions) {
				((Vector) this.exclusions.secondary).removeAllElements();
			}
		}
	}

	public final void saveExclusions() {
		if (this.exclusions != null) {
			synchronized (this.exclusions) {
				// The exclusions lock is held so the file write cannot overlap with
				// clearExclusions emptying the same vector.
				File dir = ((Context) this.exclusions.primary).getDir("", 0);
				File file = new File(dir, "wfexcl.dat");
				StorageHelpers.writeToFile(file, (Vector) this.exclusions.secondary);
			}
		}
	}

	public final void updateReceiver() {
		// The receiver exists only while the filter is off, and the null checks keep it to at most
		// one registration and prevent a second unregister.
		if (this.webFilterEnabled) {
			if (this.receiver != null) {
				this.context.unregisterReceiver(this.receiver);
				this.receiver = null;
			}
		} else {
			if (this.receiver == null) {
				this.receiver = new ControllerBroadcastReceiver(this);
				final IntentFilter intentFilter = new IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED");

				this.context.registerReceiver(this.receiver, intentFilter);
			}
		}
	}

	@Override
	public final void finalize() throws Throwable {
		try {
			// Unregisters a receiver still held when the object is collected, so the Context does
			// not keep it registered.
			if (this.receiver != null) {
				this.context.unregisterReceiver(this.receiver);
			}
		} finally {
			super.finalize();
		}
	}
}
