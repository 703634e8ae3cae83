/*
 * Casts common to the owner that type names, then either pushes app policies directly or hands the
 * event to a command sender or an executor.
 */
package app.policy2

import app.apps.AppsRefreshTask
import app.packages.AppEvent
import app.packages.InstalledPackagesEventListener
import app.packages.PackageRemovedKind
import app.packages.PackageUnknownKind
import com.evvania.endpoint.androidforwork.AndroidForWorkSession
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.compliance.appcontrol.BaseAppsFragment
import com.evvania.selfprotection.gui.KssRemovedCheckRunnable
import com.evvania.selfprotection.gui.UninstallActivity

// Routes a package event to the owner selected by [type].
class AppEventHandler(
    val common: Any?,
    val type: Int,
) : InstalledPackagesEventListener {
    /**
     * A common object that does not match type throws ClassCastException here.
     */
    override fun onEvent(event: AppEvent?) {
        when (type) {
            0 -> {
                val plugin = common as AppRestrictionsPolicyPlugin
                // Type 0 requires a non-null event; the other branches pass event on unchecked or
                // ignore it.
                val kind = event!!.kind
                // Only removal kinds other than PackageUnknownKind trigger a policy push.
                if (kind is PackageRemovedKind && kind != PackageUnknownKind) {
                    // Gmail and Chrome get their own policy pushes; every other package triggers a
                    // full app config sync.
                    when (event.packageName) {
                        "com.google.android.gm" -> plugin.pushGmailPolicyIfLicensed()
                        "com.android.chrome" -> plugin.pushChromePolicies()
                        else -> plugin.syncAppConfig()
                    }
                }
            }

            1 -> {
                val session = common as AndroidForWorkSession
                val command = ProfileSyncCommand(ProfileSyncCommandType.ReportAppChanged, false)
                session.commandSender.sendCommand(command, event)
            }

            2 -> {
                val activity = common as UninstallActivity
                val executors = activity.executor
                val task = KssRemovedCheckRunnable(activity, event)
                // Queues the check on the primary executor instead of running it inline.
                executors.primaryExecutor.execute(task)
            }

            else -> {
                // Any type other than 0, 1 or 2 lands here, and the event itself is not used.
                val fragment = common as BaseAppsFragment
                val executors = fragment.settingsStore
                val task = AppsRefreshTask(fragment, 1)
                executors.primaryExecutor.execute(task)
            }
        }
    }
}
