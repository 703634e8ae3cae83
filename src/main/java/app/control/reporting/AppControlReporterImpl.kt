/*
 * Turns app-control decisions into events on a ReportEventQueue. reportViolation gets the app's
 * label, checks a per-package cooldown, decides from the mode, the policy lists and the category
 * whether to report, then queues the label, version and package name and starts a new cooldown.
 * reportMissingApps queues one event per missing app, using the event code the caller gives for
 * its reason.
 */
package app.control.reporting

import android.content.pm.PackageInfo
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import app.logging.Logger2
import com.evvania.endpoint.appcontrol.AppControlListener
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl
import com.evvania.endpoint.appfiltering.MissingApp
import com.evvania.endpoint.appfiltering.PackageCooldownTracker
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType
import com.evvania.libadminkit.settings.appcontrol.AppControlMode
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import java.util.concurrent.TimeUnit

class AppControlReporterImpl(
	private val reports: ReportEventQueue,
	private val appControlInfoProvider: AppControlListener,
	private val applicationsInfoProvider: AppControlRepository
) : AppControlReporter {
	companion object {
		/**
		 * 10 minutes is 600,000 ms, added to the current time after each report.
		 */
		val reportIntervalMs = TimeUnit.MINUTES.toMillis(10)
	}
	private val throttle = PackageCooldownTracker()

	override fun reportViolation(
		packageName: String,
		mode: AppControlMode,
		appCategory: AppControlCategoryType?
	) {
		// Only an ApplicationsInfoProviderImpl is accepted here; any other repository type throws
		// ClassCastException.
		val appsInfo = applicationsInfoProvider as ApplicationsInfoProviderImpl
		val packageManager = appsInfo.context.packageManager
		// If the package is not found, the label is null and the method returns before the
		// cooldown is read or set.
		val appName: CharSequence? = try {
			val applicationInfo: PackageItemInfo =
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(0))
				} else {
					packageManager.getApplicationInfo(packageName, 0)
				}
			applicationInfo.loadLabel(packageManager)
		} catch (e: PackageManager.NameNotFoundException) {
			null
		}
		if (appName == null) {
			return
		}

		// The cooldown is set only after an event is queued, so calls that report nothing never
		// delay a later report.
		if (throttle.isExpired(packageName)) {
			val code: Int
			when (mode) {
				AppControlMode.WhiteList -> {
					val policy = appControlInfoProvider as AppControlPolicy
					// The policy reads its white list under its own lock.
					val isWhiteListed = policy.getAppControlType(packageName) == AppControlType.White
					// reported when the app is neither white-listed nor in a white category
					if (!isWhiteListed && appCategory != AppControlCategoryType.White) {
						code = 38
					} else {
						return
					}
				}

				AppControlMode.BlackList -> {
					// Either the package's own black-list entry or a Black category is enough to
					// report.
					if ((appControlInfoProvider as AppControlPolicy).isBlackListed(packageName) || appCategory == AppControlCategoryType.Black) {
						code = 37
					} else {
						return
					}
				}

				else -> {
					return
				}
			}

			// A failed version lookup is logged, but the event is still sent with an empty
			// version.
			val appVersion: String? = try {
				val versionPackageManager = appsInfo.context.packageManager
				val packageInfo: PackageInfo =
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						versionPackageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
					} else {
						versionPackageManager.getPackageInfo(packageName, 0)
					}
				packageInfo.versionName
			} catch (e: PackageManager.NameNotFoundException) {
				Logger2.error(ApplicationsInfoProviderImpl.TAG, e)
				null
			}
			reports.addWithParams(
				code,
				arrayOf(appName.toString(),
				appVersion ?: "",
				packageName)
			)

			// elapsedRealtime keeps counting through deep sleep and is not changed by wall-clock
			// changes, so the 10-minute window holds across both.
			throttle.skipUntil[packageName] = SystemClock.elapsedRealtime() + reportIntervalMs
		}
	}

	override fun reportMissingApps(
		apps: Set<MissingApp>,
		reasonNotInstalledEventCode: Int,
		reasonNotEnabledEventCode: Int
	) {
		for (app in apps) {
			// Any reason other than NotInstalled adds the app's detail as a third parameter.
			if (app.reason == MissingApp.Reason.NotInstalled) {
				reports.addWithParams(
					reasonNotInstalledEventCode,
					arrayOf(app.appEntry.name,
					app.getPackageName())
				)
			} else {
				reports.addWithParams(
					reasonNotEnabledEventCode,
					arrayOf(app.appEntry.name,
					app.getPackageName(),
					app.detail)
				)
			}
		}
	}
}
