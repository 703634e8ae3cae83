/*
 * Runs one provisioning pass for its owner, in the mode chosen by
 * WorkProfileProvisioner.startProvisioning. Outside work-profile setup mode, and only with the
 * feature flag on, it reads a connection string from the admin extras bundle once and passes it to
 * the connection params processor. In setup mode it installs a client certificate from the same
 * bundle, checks admin permission, names the work profile, enables a fixed list of system packages
 * in it, and marks it enabled. It then persists that post-provisioning is done. Every path ends by
 * clearing the shared running flag, so a later start can queue another task.
 */
package app.provisioning

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.PersistableBundle
import com.dorrarex.view.StringResourceIds
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.ConnectionParamsProcessorImpl
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.libadminkit.Certificate
import com.evvania.libadminkit.CertificateEntry
import app.log.LogSink
import app.log.AppLog as Logger
import java.security.GeneralSecurityException

class ProvisioningTask(
    val owner: WorkProfileProvisioner,
    val intent: Intent,
    val mode: Int
) : Runnable {
    override fun run() {
        try {
        if (mode != WorkProfileProvisioner.MODE_WORK_PROFILE_SETUP && owner.featureChecker.isEnabled(FeatureFlags.FEATURE_5797916_DEVICE_OWNER_QR_CODE)) {
            val preferences = owner.preferences
            // The stored boolean makes the parse one-time: once it is true, later runs skip the
            // bundle even if the intent still carries it.
            if (!preferences.preferences.getBoolean("is_admin_extras_bundle_parsed", false)) {
                val extras = intent.extras
                if (extras != null) {
                    val parcelable =
                        extras.getParcelable<PersistableBundle>(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE)
                    if (parcelable != null) {
                        (owner.connectionParamsProcessor.get() as ConnectionParamsProcessorImpl).initFromReferrer(
                            parcelable.getString("connectionString")
                        )
                        // Set only after initFromReferrer returns, so if that call throws, the
                        // flag stays false and a later run tries again.
                        preferences.preferences.edit().putBoolean("is_admin_extras_bundle_parsed", true).apply()
                    }
                }
            }
        }
        if (mode == WorkProfileProvisioner.MODE_WORK_PROFILE_SETUP) {
            val extras = intent.extras
            if (extras != null) {
                val parcelable =
                    extras.getParcelable<PersistableBundle>(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE)
                if (parcelable != null) {
                    val certificateEntry = CertificateEntry(
                        Certificate.Type.AfwClient,
                        parcelable.getString("cert"),
                        parcelable.getString("key")
                    )
                    // A failed certificate install is logged to each registered sink and does not
                    // stop the rest of setup.
                    try {
                        owner.certificateStorage.get().installCertificate(
                            certificateEntry
                        )
                    } catch (e: GeneralSecurityException) {
                        val tag = Logger.makeTag("b")
                        for (sink in Logger.getInstance().sinks as Set<*>) {
                            (sink as LogSink).error(tag, "Failed to save AFW client certificate", e)
                        }
                    }
                }
            }
            DeviceAdminChecker.verifyPermission(
                owner.context,
                owner.permissionChecker.get(),
                true
            )
            val workProfileConfigurator = owner.workProfileConfigurator.get()
            (workProfileConfigurator.devicePolicyManager.value as DevicePolicyManager).setProfileName(
                workProfileConfigurator.adminComponentName.value as ComponentName,
                workProfileConfigurator.context.getString(StringResourceIds.work_profile_name)
            )
            // Each listed system package is enabled in the profile before setProfileEnabled is
            // called on it.
            workProfileConfigurator.enableSystemAppInProfile("com.android.chrome")
            workProfileConfigurator.enableSystemAppInProfile("com.google.android.gm")
            workProfileConfigurator.enableSystemAppInProfile("com.google.android.gm.exchange")
            workProfileConfigurator.enableSystemAppInProfile("com.huawei.appmarket")
            workProfileConfigurator.enableSystemAppInProfile("com.huawei.browser")
            workProfileConfigurator.enableSystemAppInProfile("com.huawei.hwid")
            (workProfileConfigurator.devicePolicyManager.value as DevicePolicyManager)
                .setProfileEnabled(workProfileConfigurator.adminComponentName.value as ComponentName)
            // Persisting this makes isPostProvisioningDone true, so later startProvisioning calls
            // no longer take the setup branch.
            owner.settings.getAndroidForWorkSettings().edit().setPostProvisioningDone(true)
                .commitWithoutEvent()
            // Reached only if every step above completes without throwing. Otherwise the
            // finally block below clears running.
            WorkProfileProvisioner.running.set(false)
        } else {
            // In device-owner mode, the only step after the optional bundle parse is this
            // permission check.
            DeviceAdminChecker.verifyPermission(
                owner.context,
                owner.permissionChecker.get(),
                true
            )
            WorkProfileProvisioner.running.set(false)
        }
        } finally {
            WorkProfileProvisioner.running.set(false)
        }
    }
}
