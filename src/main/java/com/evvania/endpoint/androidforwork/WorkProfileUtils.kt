/*
 * Static helpers for the work profile: intents for two activities, reading and writing threat
 * details in the line-per-value format, and a check of whether profile setup should start.
 * writeThreatInfo goes through ProfileCommandWriter, and readThreatInfo reads such a stream, using
 * StreamDecoder for the category set.
 */
package com.evvania.endpoint.androidforwork

import android.content.Context
import android.content.Intent
import com.norsavia.antivirus.SeverityLevel
import com.norsavia.antivirus.ThreatType
import com.evvania.kmsshared.settings.DetailedThreatInfo
import com.evvania.kmsshared.settings.Settings
import com.evvania.licensing.LicensedAction
import java.io.BufferedReader
import java.io.IOException
import app.license.LicenseController
import app.license.LicenseManager
import app.provisioning.WorkProfileProvisioner

abstract class WorkProfileUtils {

    companion object {

        @JvmStatic
        fun createActivateResetPasswordIntent(context: Context): Intent {
            return Intent(context, WorkProfileActivateResetPasswordTokenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }

        @JvmStatic
        fun createMissingFilePermissionsIntent(context: Context): Intent {
            return Intent(context, WorkProfileMissingFilePermissionsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readThreatInfo(reader: BufferedReader): DetailedThreatInfo {
            // Lines are read in a fixed order. Every line except the package name must be present,
            // or requireNotNull throws IllegalArgumentException, and the enum names and the
            // numeric line must parse.
            val type = ThreatType.valueOf(requireNotNull(reader.readLine()))
            val virusName = requireNotNull(reader.readLine())
            val objectName = requireNotNull(reader.readLine())
            val fileFullPath = requireNotNull(reader.readLine())
            // A missing line yields null here, while an empty line gives an empty package name.
            val packageName: String? = reader.readLine()
            val severityLevel = SeverityLevel.valueOf(requireNotNull(reader.readLine()))
            val skippedAt = requireNotNull(reader.readLine()).toLong()
            val categories = StreamDecoder.readVerdictCategories(reader)
            val isPersonalProfileThreat = requireNotNull(reader.readLine()).toBoolean()

            return DetailedThreatInfo(
                    type,
                    virusName,
                    objectName,
                    fileFullPath,
                    packageName,
                    severityLevel,
                    categories,
                    isPersonalProfileThreat,
                    true,
                    skippedAt)
        }

        @JvmStatic
        fun isProfileSetupNeeded(settings: Settings,
                                 licenseController: LicenseController,
                                 workProfileInfoProvider: WorkProfileInfoProvider): Boolean {
            val androidForWorkSettings = settings.androidForWorkSettings
            // Setup is skipped on enterprise-managed devices, where this app or another active
            // admin is already profile owner.
            val isEnterprise = (workProfileInfoProvider.isProfileOwner
                    || workProfileInfoProvider.isProfileOwnerAdminPresent)
            val isFeatureAllowed = (licenseController as LicenseManager).licenseInfo.isAllowed(LicensedAction.WorkProfile)

            // Every condition must hold. For example, a profile that is enabled but not created,
            // with no provisioning running, post-provisioning not done and the license allowing
            // WorkProfile, gives true; once isProfileCreated turns true, the result is false.
            return !isEnterprise
                    && androidForWorkSettings.isProfileEnabled
                    && !androidForWorkSettings.isProfileCreated
                    && !WorkProfileProvisionInvisibleActivity.provisioningInProgress
                    && !WorkProfileProvisioner.running.get()
                    && !androidForWorkSettings.isPostProvisioningDone
                    && isFeatureAllowed
        }

        @JvmStatic
        fun writeThreatInfo(writer: ProfileCommandWriter, threatInfo: DetailedThreatInfo) {
            val virusName = threatInfo.virusName
            val objectName = threatInfo.objectName
            // A null package name is written as an empty line.
            val packageName = threatInfo.packageName ?: ""

            writer.writeEnum(threatInfo.threatType)
            writer.writeString(virusName)
            writer.writeString(objectName)
            writer.writeString(threatInfo.fileFullPath)
            writer.writeString(packageName)
            writer.writeEnum(threatInfo.severityLevel)
            writer.writeLong(threatInfo.skippedAt.time)
            writer.writeEnumCollection(threatInfo.categories)
            writer.writeBoolean(threatInfo.isKpsnClientDecision)
        }
    }

}
