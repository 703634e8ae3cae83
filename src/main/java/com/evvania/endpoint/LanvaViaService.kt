/*
 * Implements the endpoint service on top of the LibAdminKit singleton. Each public method opens a
 * new connection and runs one executor object on it with a time limit of one or five minutes.
 * fetchCertificate is the main path. Before it syncs, it can send an app-list report, report
 * permission changes and report the storage encryption state. It then copies every field of the
 * SyncRequest onto the connection and runs either a certificate fetch or a heartbeat. disconnect
 * brings the policy files in line with the current settings while holding a lock on the saver,
 * then saves files outside that lock.
 */
package com.evvania.endpoint

import android.os.Build
import app.antivirus.AppInfo
import app.commands.CollectionParam
import com.google.common.collect.Sets
import com.dorrarex.view.StringResourceIds
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.KisMainIntents
import com.evvania.device.EncryptionStatusReporter
import com.evvania.endpoint.androidforwork.EmptyListSupplier
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncListSupplier
import com.evvania.files.PolicyFileSaver
import com.evvania.libadminkit.CertificateEntry
import com.evvania.libadminkit.LibAdminKit
import com.evvania.libadminkit.SyncRequest
import com.evvania.libadminkit.flow.`GeneralSyncStrategy$Options` as SyncOptions
import com.evvania.permissions.DefaultPermissionRequestHelper
import com.evvania.permissions.PermissionCallback
import com.evvania.permissions.Tag
import javax.inject.Provider
import app.inventory.InstalledApp
import app.core.MonitorSession
import app.permissions.PermissionGroups
import reportlines.toLines
import app.dispatch2.SharedStateHolder
import app.util2.SharedState
import app.certs.CertificateFetcher
import syncflow.CertificateSyncResult
import app.certs.FileConnection
import app.certs.HeartbeatExecutor
import app.certs.SyncResult
import java.io.IOException
import java.util.EnumSet
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * fetchCertificate casts permissionsHelper to DefaultPermissionRequestHelper, so passing any other
 * PermissionCallback fails there with ClassCastException. settingsProvider.get() is called on each
 * app-list pass.
 */
class LanvaViaService(
    private val permissionsHelper: PermissionCallback,
    private val encryptionReporter: EncryptionStatusReporter,
    private val settingsProvider: Provider<AppReportBuilder>
) : EndpointService {

    /**
     * Wraps name and fileName in an AppInfo whose first argument is 1, and runs a
     * CertificateFetcher on a connection created with false, with a one-minute limit. The result
     * is cast to Array<CertificateEntry>, so any other result type throws ClassCastException.
     */
    @Throws(IOException::class)
    override fun sendCommand(name: String, fileName: String) {
        LibAdminKit.instance.execute(
            LibAdminKit.instance.createConnection(false),
            CertificateFetcher(AppInfo(1, name, fileName)),
            1, TimeUnit.MINUTES
        ) as Array<CertificateEntry>
    }

    /**
     * The policy file saver comes from the app component provider and is cast to PolicyFileSaver.
     * Inside `with`, the calls to createConnection and base64Processor resolve on the LibAdminKit
     * instance.
     */
    override fun disconnect() {
        with(LibAdminKit.instance) {
            val policyFileSaver = KisMainIntents.appComponent.policyFileSaverProvider.get() as PolicyFileSaver
            // Any other code that synchronizes on the same saver is held off while the loaded-file
            // list is checked and rewritten. saveFiles runs after the lock is released.
            synchronized(policyFileSaver) {
                // If the stored flag does not match whether the work profile is enabled now, the
                // whole loaded set is reset instead of pruned. When the flag is missing it reads
                // as false.
                if (policyFileSaver.repository.prefs.prefs.getBoolean("isFilesSavedToWorkProfileLastTime", false)
                    != policyFileSaver.settings.androidForWorkSettings.isProfileEnabled
                ) {
                    policyFileSaver.resetLoadedFiles()
                } else {
                    val filesToDownload = policyFileSaver.settings.fileDeliverySettings.filesToDownload.toSet()
                    // Example: loaded files A, B and C with filesToDownload {A, C} give kept [A,
                    // C] and obsolete [B]. B is deleted and {A, C} is saved. When nothing is
                    // obsolete, nothing is written.
                    val (keptFiles, obsoleteFiles) = policyFileSaver.repository.getLoadedFiles()
                        .partition { it.policyFileModel in filesToDownload }
                    if (obsoleteFiles.isNotEmpty()) {
                        policyFileSaver.deleteFiles(obsoleteFiles)
                        policyFileSaver.repository.saveLoadedFiles(keptFiles.toSet())
                    }
                }
            }
            // Files are saved only when shouldSaveFiles agrees. The save goes through a
            // FileConnection that wraps a SharedState built from a new connection (false),
            // base64Processor and false.
            if (policyFileSaver.shouldSaveFiles()) {
                policyFileSaver.saveFiles(
                    FileConnection(
                        SharedState(
                            createConnection(false),
                            base64Processor,
                            false
                        )
                    )
                )
            }
        }
    }

    /**
     * Runs up to three optional reports in a fixed order: app list, permissions, then encryption.
     * After that it performs the sync. IOException from LibAdminKit.execute propagates to the
     * caller.
     */
    @Throws(IOException::class)
    override fun fetchCertificate(request: SyncRequest, options: EnumSet<SyncOptions>): SyncResult {
        // The app-list report runs only when the caller asks for SendAppList and the settings
        // enable app-list reporting.
        if (options.contains(SyncOptions.SendAppList)) {
            val appReportBuilder = settingsProvider.get()
            val systemManagementSettings = appReportBuilder.settings.systemManagementSettings
            if (systemManagementSettings.isAppListReportEnabled) {
                val lines: ArrayList<String>
                // With the flag on, lines for personal apps are labelled "PERSONAL" and lines for
                // the work-profile apps are labelled "WORK". With the flag off, only personal apps
                // are listed.
                if (appReportBuilder.dataProvider.isEnabled(FeatureFlags.FEATURE_6698524_SEND_APPS_LIST_REPORT)) {
                    val profileSyncManager = appReportBuilder.androidForWorkProvider
                    // When the profile link is connected, a GetAllAppsList command is queued and a
                    // supplier tied to that command is kept. When it is not connected, an empty
                    // supplier is used, so the WORK section adds no lines.
                    val profile: dagger.Lazy<*> = if (profileSyncManager.connected.get()) {
                        val command = ProfileSyncCommand(ProfileSyncCommandType.GetAllAppsList, true)
                        profileSyncManager.commandQueue.send(command)
                        ProfileSyncListSupplier(profileSyncManager, command)
                    } else {
                        EmptyListSupplier()
                    }
                    lines = arrayListOf()
                    val kfoApps: List<app.inventory.AppInfo> = appReportBuilder.appInfoProvider.getAllApps()
                    // Capacity covers only the personal apps. Lines for WORK apps grow the list
                    // beyond it.
                    lines.ensureCapacity(kfoApps.size)
                    val kfoSelectedApps = appReportBuilder.settings.applicationControlSettings.appsList
                    // Collects the package names of the apps chosen in application control
                    // settings. Duplicate names collapse into one entry, and addReportLines
                    // receives the set for both sections.
                    val kfoSelectedPackageNames = hashSetOf<String>().apply {
                        kfoSelectedApps.forEach {
                            add(it.packageName)
                        }
                    }
                    appReportBuilder.addReportLines(lines, kfoApps, kfoSelectedPackageNames, "PERSONAL")
                    // profile.get() is called only at this point and its result is cast to
                    // List<InstalledApp>.
                    appReportBuilder.addReportLines(lines, profile.get() as List<InstalledApp>, kfoSelectedPackageNames, "WORK")
                } else {
                    val apps = appReportBuilder.appInfoProvider.getAllApps()
                    lines = ArrayList(apps.size)
                    for (app in apps) {
                        // On this path every app is formatted with null as the second argument, so
                        // no selection data is passed in.
                        lines.add(AppReportBuilder.formatReportLine(app, null))
                    }
                }
                // The list hash depends on both the content and the order of the lines. Identical
                // lines in the same order give the stored hash again and nothing is sent. A
                // reorder or any change in an app line triggers a new send.
                val appListHashCode = lines.hashCode()
                if (systemManagementSettings.appListHashCode != appListHashCode) {
                    // A single syncID is attached to every part of this send, so the parts of one
                    // report share an id.
                    val syncID = UUID.randomUUID().toString()
                    val newLines = lines.toLines()
                    // Example: three parts give lastIndex 2. Parts 0 and 1 are sent with (line,
                    // syncID), and part 2 is sent with (line, syncID, 1). With no parts, lastIndex
                    // is -1 and nothing is sent.
                    newLines.size.dec().let { lastIndex ->
                        for (index in 0 until lastIndex) {
                            appReportBuilder.reportSink.addWithParams(42, arrayOf<java.io.Serializable>(newLines[index], syncID))
                        }
                        // The last part carries an extra marker
                        if (lastIndex >= 0) {
                            appReportBuilder.reportSink.addWithParams(42, arrayOf<java.io.Serializable>(newLines[lastIndex], syncID, 1))
                        }
                    }
                    // The new hash is stored only after all parts have been queued, so the next
                    // sync compares against the list that was just sent.
                    systemManagementSettings
                        .edit()
                        .setAppListHashCode(appListHashCode)
                        .commitWithoutEvent()
                }
            }
        }

        val permissionHelper = permissionsHelper as DefaultPermissionRequestHelper
        val sdkInt = Build.VERSION.SDK_INT
        // The permission report needs API 23 or later and a completed wizard. Otherwise the stored
        // set stays as it is.
        if (sdkInt >= 23) {
            val permissionSettingsProvider = permissionHelper.settingsProvider
            if (permissionSettingsProvider.wizardSettings.isCompleted) {
                // getPermissionIds(false) supplies the current set that is compared against the
                // stored reportedMissingPermissions. The stored set is copied into a mutable set
                // so it can be cleared below.
                val missingPermissions = permissionHelper.getPermissionIds(false)
                val administrationSettings = permissionSettingsProvider.administrationSettings
                val reportedPermissions = administrationSettings.reportedMissingPermissions.toMutableSet()
                val currentPermissions: HashSet<String>
                if (sdkInt >= 29) {
                    currentPermissions = HashSet(missingPermissions)
                    // Previously reported permission groups are not comparable with single permissions
                    if (reportedPermissions.any { PermissionGroups.permissionGroups.containsKey(it) }) {
                        reportedPermissions.clear()
                    }
                } else {
                    // Below API 29, the ids are folded into group names by getPermissionGroups, so
                    // both sets hold groups.
                    currentPermissions = permissionHelper.getPermissionGroups(missingPermissions)
                }
                val grantedPermissions: Iterable<*> =
                    if (administrationSettings.firstSyncTryTimeAfterWizardWithInternet == 0L) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            HashSet(permissionHelper.getPermissionIds(true))
                        } else {
                            permissionHelper.getPermissionGroups(permissionHelper.getPermissionIds(true))
                        }
                    } else {
                        Sets.difference(reportedPermissions, currentPermissions)
                    }
                for (permission in grantedPermissions) {
                    // Each entry is cast to String and reported as event 86 with its permission
                    // title.
                    permissionHelper.reports.addWithParams(86, arrayOf<java.io.Serializable>(permissionHelper.getPermissionTitle(permission as String)))
                }
                // Example: stored {A, B} and current {B, C} give event 86 for A and event 87 for C
                // only, and {B, C} is then stored. If the stored set was cleared above, every
                // current entry counts as new.
                val newlyMissingPermissions = Sets.difference(currentPermissions, reportedPermissions).iterator()
                while (newlyMissingPermissions.hasNext()) {
                    val permission = newlyMissingPermissions.next() as String
                    val context = permissionHelper.context
                    // Below API 29, the affected functionality is picked from the group name, and
                    // continue skips the per-permission path.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // Example: "android.permission-group.LOCATION" maps to the antitheft text,
                        // and any group outside these four maps to the unknown text.
                        val affectedFunctionality = when (permission) {
                            "android.permission-group.PHONE" ->
                                context.getString(StringResourceIds.str_event_details_affected_functionality_server_connection)
                            "android.permission-group.CAMERA", "android.permission-group.LOCATION" ->
                                context.getString(StringResourceIds.str_event_details_affected_functionality_antitheft)
                            "android.permission-group.STORAGE" ->
                                context.getString(StringResourceIds.str_event_details_affected_functionality_antivirus)
                            else ->
                                context.getString(StringResourceIds.str_event_details_affected_functionality_unknown)
                        }
                        val format = context.getString(StringResourceIds.str_event_details_permission_missing)
                        permissionHelper.reports.addWithParams(
                            87,
                            arrayOf<java.io.Serializable>(String.format(format, permissionHelper.getPermissionTitle(permission), affectedFunctionality))
                        )
                        continue
                    }
                    // The first entry with a matching id decides the functionality. When no entry
                    // matches, the unknown text is used.
                    val permissionInfo = permissionHelper.permissionsProvider.permissionEntries.firstOrNull { it.id == permission }
                    val affectedFunctionality = permissionInfo?.let {
                        val associatedTags = it.associatedTags
                        // Camera or Location is checked before Storage. Example: an entry tagged
                        // Storage and Location gives the antitheft text.
                        if (!associatedTags.contains(Tag.Camera) && !associatedTags.contains(Tag.Location)) {
                            if (associatedTags.contains(Tag.Storage)) {
                                context.getString(StringResourceIds.str_event_details_affected_functionality_antivirus)
                            } else {
                                context.getString(StringResourceIds.str_event_details_affected_functionality_unknown)
                            }
                        } else {
                            context.getString(StringResourceIds.str_event_details_affected_functionality_antitheft)
                        }
                    } ?: context.getString(StringResourceIds.str_event_details_affected_functionality_unknown)
                    // Camera and background location have dedicated messages. The background
                    // location one includes the label of the "allow all the time" option.
                    val message = if (permission == "android.permission.CAMERA") {
                        context.getString(StringResourceIds.str_event_details_camera_permission_missing_android_r)
                    } else if (permission == "android.permission.ACCESS_BACKGROUND_LOCATION") {
                        context.getString(
                            StringResourceIds.str_event_details_background_location_permission_missing_android_r,
                            permissionHelper.permissionUtils.getPermissionText()
                        )
                    } else {
                        val format = context.getString(StringResourceIds.str_event_details_permission_missing)
                        String.format(format, permissionHelper.getPermissionTitle(permission), affectedFunctionality)
                    }
                    permissionHelper.reports.addWithParams(87, arrayOf<java.io.Serializable>(message))
                }
                // The set is written only when it differs from the stored one. It is saved as a
                // copy, so later changes to currentPermissions do not affect the stored value.
                if (reportedPermissions != currentPermissions) {
                    administrationSettings.edit().setReportedMissingPermissions(HashSet(currentPermissions)).commit()
                }
            }
        }

        if (encryptionReporter.featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6378983_ENCRYPTION_EVENTS)) {
            val deviceAdmin = encryptionReporter.deviceAdminRepository
            // Status values 0 and 1 count as not encrypted, and any other value counts as
            // encrypted. The status is read again for the value that is stored and reported.
            val isEncrypted = deviceAdmin.devicePolicyManager.storageEncryptionStatus != 0 &&
                deviceAdmin.devicePolicyManager.storageEncryptionStatus != 1
            val storageEncryptionStatus = deviceAdmin.devicePolicyManager.storageEncryptionStatus
            val preferences = encryptionReporter.encryptionPreferences.preferences
            // -1 means nothing has been stored yet, so the first check always reports. Example:
            // stored 1 and now 3 give event 32 with STATUS_NAMES[3], and 3 is stored. A repeat
            // with 3 reports nothing.
            if (storageEncryptionStatus != preferences.getInt("IS_ENCRYPTED", -1) ||
                preferences.getInt("IS_ENCRYPTED", -1) == -1
            ) {
                val statusNames = EncryptionStatusReporter.STATUS_NAMES
                if (isEncrypted) {
                    encryptionReporter.reports.addWithParams(32, arrayOf<java.io.Serializable>(statusNames[storageEncryptionStatus]))
                } else {
                    encryptionReporter.reports.addWithParams(16, arrayOf<java.io.Serializable>(statusNames[storageEncryptionStatus]))
                }
                preferences.edit().putInt("IS_ENCRYPTED", storageEncryptionStatus).apply()
            }
        }

        val libAdminKit = LibAdminKit.instance

        // The connection is created with true, unlike the other methods, which use false. Each
        // field of the request is copied onto it, and a null collectionParam becomes
        // CollectionParam(1).
        val connection = libAdminKit.createConnection(true).apply {
            setCollectionParam(request.collectionParam ?: CollectionParam(1))
            setSessionParams(request.sessionParams)
            setCertificateInfo(request.certificateInfo)
            setCredentialsInfo(request.credentialsInfo)
            setProxySettings(request.proxySettings)
            setAppSettings(request.appSettings)
            setKsnProxySettingsData(request.ksnProxySettingsData)
            setHardwareIds(request.hardwareIds)
            setOptionalParams(request.optionalParams)
            setStatusParams(request.statusParams)
            setUpdateParams(request.updateParams)
            setServiceParams(request.serviceParams)
            setRepeatOnNoCommands(options.contains(SyncOptions.RepeatIfNoCommandSrvSettingsGet))
        }

        // A certificateRequest makes this a one-minute certificate fetch. The repeat flag is then
        // set to false on the connection before it is wrapped in the result.
        return if (request.certificateRequest != null) {
            libAdminKit.execute(connection, CertificateFetcher(request.certificateRequest), 1, TimeUnit.MINUTES)
            connection.setRepeatOnNoCommands(false)
            CertificateSyncResult(connection)
        } else {
            // Without a certificateRequest, a heartbeat runs with a five-minute limit, and the
            // Force option is passed to it.
            libAdminKit.execute(connection, HeartbeatExecutor(options.contains(SyncOptions.Force)), 5, TimeUnit.MINUTES)
            // The custom commands the server sent in the session go to the anti-theft queue.
            KisMainIntents.appComponent.commandAttributesProvider.get().runCommands(connection.storage.customCommands)
            CertificateSyncResult(connection)
        }
    }

    /**
     * The settings map is handed to a SharedStateHolder, which runs on a new connection (false)
     * with a five-minute limit. IOException propagates to the caller.
     */
    @Throws(IOException::class)
    override fun applySettings(settings: HashMap<String, Any>) {
        with(LibAdminKit.instance) {
            execute(
                createConnection(false),
                SharedStateHolder(settings),
                5, TimeUnit.MINUTES
            )
        }
    }

    /**
     * encryptionKey and savePath go into a MonitorSession, which runs on a new connection (false)
     * with a one-minute limit.
     */
    @Throws(IOException::class)
    override fun installCertificate(encryptionKey: String, savePath: String) {
        with(LibAdminKit.instance) {
            execute(
                createConnection(false),
                MonitorSession(encryptionKey, savePath),
                1, TimeUnit.MINUTES
            )
        }
    }
}
