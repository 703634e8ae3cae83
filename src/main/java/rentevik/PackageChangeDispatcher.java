/*
 * Routes package broadcast intents by the kind chosen at construction. For kind 0, when the SDK is
 * initialized and app-category caching is on (default true), a DispatchTask for the package is
 * queued on the scheduled executor. Any other kind maps the action to a PackageState. It then
 * either notifies the installation controller directly or queues a PackageChangeTask, depending on
 * the core flag and the updater components string.
 */
package rentevik;

import app.fenvoro.DispatchTask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsavia.antivirus.impl.appinstallationcontroller.PackageState;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.AvComponents;

import app.sdk.FilePopularityConfig;

import app.install.AppInstallationMonitor;
import app.install.PackageChangeTask;

import app.scheduler.CoreUtils;
import app.delegate.DelegateHolder;

import app.storage.StorageUtils;

public final class PackageChangeDispatcher {
	public final int kind;

	public PackageChangeDispatcher(final int kind) {
		this.kind = kind;
	}

	public final void dispatch(final Context context, final Intent intent) {
		switch (kind) {
			case 0: {
				if (NorsaViaImpl.getInstance().initialized) {
					if (FilePopularityConfig.getInstance()
							.settings.getBoolean("cache_app_categories_enabled", true)) {
						final String action = intent.getAction();
						final Uri uri = intent.getData();
						if (action == null || uri == null) {
							break;
						}
						// The package name is the scheme-specific part of the data URI, e.g.
						// package:com.example.app gives com.example.app.
						final String packageName = uri.getEncodedSchemeSpecificPart();

						StorageUtils.getScheduledExecutor().submit(new DispatchTask(packageName, 10));
					}
				}
			} break;
			default: {
				AppInstallationMonitor appMonitor = AppInstallationMonitor.getInstance();
				String action = intent.getAction();
				Uri uri = intent.getData();

				if (action == null || uri == null) {
					break;
				}
				String packageName = uri.getEncodedSchemeSpecificPart();
				int token;
				// Two-step mapping: ADDED gives token 2 and PackageInstalled, REMOVED gives 1 and
				// PackageRemoved, REPLACED gives 0 and PackageReplaced; any other action gives -1
				// and returns without notifying.
				switch (action) {
					case Intent.ACTION_PACKAGE_ADDED:
						token = 2;
						break;
					case Intent.ACTION_PACKAGE_REMOVED:
						token = 1;
						break;
					case Intent.ACTION_PACKAGE_REPLACED:
						token = 0;
						break;
					default:
						token = -1;
						break;
				}

				PackageState packageState;
				switch (token) {
					case 2:
						packageState = PackageState.PackageInstalled;
						break;
					case 1:
						packageState = PackageState.PackageRemoved;
						break;
					case 0:
						packageState = PackageState.PackageReplaced;
						break;
					default:
						return;
				}

				// If the delegate throws IllegalStateException, the components string stays empty.
				String componentsAll = "";
				try {
					componentsAll = DelegateHolder.getInstance().getUpdaterComponentsAll();
				} catch (IllegalStateException e) {
				}

				com.norsavia.antivirus.impl.AntivirusImpl.getInstance();
				// The direct path runs only when the core flag is off and the main component's
				// manifest name is non-empty, and it skips this app's own package. Otherwise the
				// change is handled asynchronously with the monitor's controller and listeners,
				// and no own-package check is made.
				if ((!CoreUtils.enabled) && (!AvComponents.getMainAvComponentFromComponentsString(componentsAll)
						.getManifestName().equals(""))) {
					if (packageName == null || (!packageName.equals(context.getPackageName()))) {
						appMonitor.getController(context).onPackageChanged(packageName, packageState);
					}
				} else {
					StorageUtils.getScheduledExecutor().submit(new PackageChangeTask(context,
						packageName,
						packageState,
						false,
						appMonitor.controller,
						appMonitor.listeners));
				}
			}
		}
	}
}
