/*
 * Forwards a user-action request for a detected threat to the other profile instead of handling it
 * locally. requestAction gathers the threat fields and adds the app label and icon when a package
 * is known. It then wraps everything in DetectInfo with the initiator type and sends it through
 * the connector's command sender under a RequestUserAction command.
 */
package com.evvania.endpoint.androidforwork

import android.graphics.drawable.Drawable
import app.antivirus.CleanActionResolver
import app.antivirus.DetectInfo
import app.antivirus.ThreatActionListener
import com.evvania.antivirus.UserActionInitiatorType
import com.evvania.kmsshared.settings.AntivirusSettingsSection
import com.evvania.kmsshared.settings.DetailedThreatInfo
import app.icons.AppIconProvider
import app.logging.SupportHelper
import javax.inject.Provider
import notifications.AvDialogNotification

/**
 * The virus database updater reaches the parent as a Provider, which defers Lazy.get until the
 * parent asks for it.
 */
class ThreatActionHandler(section: AntivirusSettingsSection,
                          val requestHandler: PersonalProfileConnector,
                          dialogNotification: AvDialogNotification,
                          virusDatabaseUpdater: dagger.Lazy<*>,
                          val iconResolver: AppIconProvider) : CleanActionResolver(section, dialogNotification, Provider { virusDatabaseUpdater.get() }) {
    override fun requestAction(listener: ThreatActionListener, type: UserActionInitiatorType, info: DetailedThreatInfo?) {
        // Without threat details nothing is sent.
        if (info == null) return
        val connector = requestHandler
        val packageName = info.packageName
        var helper: SupportHelper? = null
        var drawable: Drawable? = null

        // The icon and label come only from the package lookup; with no package name, both stay
        // null in DetectInfo.
        if (packageName != null) {
            helper = SupportHelper.createFromEncodedDrawable(
                    iconResolver.loadAppInfo(info.packageName, info.isWorkProfileThreat), connector.context.resources)
        }

        val command = ProfileSyncCommand(ProfileSyncCommandType.RequestUserAction, false)
        val fileFullPath = info.fileFullPath
        val threatPackageName = info.packageName
        val appName = helper?.state as String?
        val virusName = info.virusName
        val objectName = info.objectName
        val threatType = info.threatType

        if (helper != null) {
            drawable = helper.helper as Drawable?
        }

        val severityLevel = info.severityLevel
        val categories = info.categories
        val kpsnClientDecision = info.isKpsnClientDecision

        val detectInfo = DetectInfo(
                fileFullPath,
                threatPackageName,
                appName,
                virusName,
                objectName,
                threatType,
                drawable,
                severityLevel,
                categories,
                kpsnClientDecision,
                0
        )

        val request = UserActionRequest(detectInfo, type)

        connector.commandSender.send(command, request)
    }
}
