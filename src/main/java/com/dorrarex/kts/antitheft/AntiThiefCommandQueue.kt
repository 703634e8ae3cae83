/*
 * Turns each queued command item into an anti-theft command and starts it. process casts the item
 * to CommandItem, builds a new event dispatcher and permission helper for it, then picks and wires
 * a command by the action name. It applies the item's ignore-settings flag and starts the command
 * only if settings allow it and it is not already running. The item is marked FINISHED unless the
 * command is long-running, in which case it is marked RUNNING. onFailed reports a refused item
 * through a fresh dispatcher as a failed result keyed by its custom command id.
 */
package com.dorrarex.kts.antitheft

import android.content.Context
import app.antitheft.AdminCommand
import app.commands.AdminMessage
import app.core.EventDispatcher
import descriptors.DescriptorPredicate
import app.alarm.AlarmCommand
import commands.ActionResult
import app.antitheft.mugshot.MugshotCommand
import com.dorrarex.kts.antitheft.message.MessageType
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType
import com.norsavia.wifi.impl.AntiThiefPermissionHelper
import com.evvania.App as Injector
import com.evvania.endpoint.UninstallCommand
import com.evvania.kmsshared.ConnectionStateHolder
import app.di.ComponentHolder
import injection.ApplicationFactory
import admin.message.ShowAdminMessageCommand
import antitheft.wipe.AntiTheftWipeCommand
import antitheft.wipe.WipeAppsCommand
import location.GetDeviceLocationCommand
import device.LockCommand
import device.PolicyCommand
import java.io.File
import java.util.concurrent.Executor

class AntiThiefCommandQueue(
    context: Context?, homeDirectory: File?, executor: Executor?,
    private val dependencies: CommandDependencies, connectionStateHolder: ConnectionStateHolder
) : ApkInstallerImpl(context, homeDirectory, executor, connectionStateHolder) {
    /**
     * Throws IllegalArgumentException for an unknown action, for a WipeAppData item without
     * PackageName, and for a ShowAdminMessage item that lacks any of its four arguments or has
     * both display flags false; the cast below throws ClassCastException for an item that is not a
     * CommandItem.
     */
    override fun process(item: QueueItem) {
        var item = item
        item = item as CommandItem
        val actionInfo = item.actionInfo
        val reports = dependencies.reports

        // Each item gets its own dispatcher, set up from the sync-listener and report-event-queue
        // providers, and it is handed to the command before the command starts.
        val dispatcher = EventDispatcher()
        dispatcher.setState(Injector.appComponent.syncListenerProvider.get())
        dispatcher.setTarget(Injector.appComponent.reportEventQueueProvider.get())
        val permissionHelper = AntiThiefPermissionHelper(dependencies.context, reports, item)
        val finishedCallback = CommandCallback(this, item)
        val factory = dependencies.commandFactory
        val context1 = factory.context
        val commandToRun: AdminCommand?
        when (actionInfo.actionName) {
            // Both reset kinds share one wipe command that keeps the action name and takes its
            // collaborators from Injector's app component.
            AntiThiefCommandType.SoftReset, AntiThiefCommandType.HardReset -> {
                run {
                    commandToRun = AntiTheftWipeCommand(actionInfo.actionName)
                    val appComponent = Injector.appComponent
                    commandToRun.setSettingsProvider(appComponent.settingsProviderProvider.get())
                    commandToRun.context = appComponent.appContextHolder.context
                    commandToRun.settings = appComponent.appSettingsProvider.get()
                    commandToRun.application = ApplicationFactory.create(appComponent.appContextHolder)
                    commandToRun.profileManager = appComponent.newNotificationHelper()
                }
            }
            // The location, mugshot and wipe-apps commands receive the completion callback bound to
            // this item; the alarm is built with the command dependencies.
            AntiThiefCommandType.GetDeviceLocation -> {
                commandToRun = GetDeviceLocationCommand(context1, finishedCallback, actionInfo.isSms)
            }
            AntiThiefCommandType.UnblockDevice -> {
                commandToRun = PolicyCommand()
            }
            AntiThiefCommandType.BlockDevice -> {
                commandToRun = LockCommand()
            }
            AntiThiefCommandType.GetPhotoFromDevice -> {
                commandToRun = MugshotCommand(finishedCallback)
            }
            AntiThiefCommandType.Alarm -> {
                commandToRun = AlarmCommand(dependencies)
            }
            AntiThiefCommandType.UnmanageDevice -> {
                commandToRun = UninstallCommand(actionInfo.actionName)
            }
            AntiThiefCommandType.WipeAllAppsData -> {
                commandToRun = WipeAppsCommand(AntiThiefCommandType.WipeAllAppsData)
                // Collaborators here come from ComponentHolder instead of Injector; the cast
                // smart-casts commandToRun for the assignments that follow.
                val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
                (commandToRun as WipeAppsCommand).settingsProvider = appComponent.settingsProvider()
                commandToRun.context = appComponent.context
                commandToRun.appDataRepository = appComponent.newAppControlManager()
                commandToRun.deviceAdminRepository = appComponent.newNotificationHelper()
                commandToRun.installedAppsInfoProvider = appComponent.appListProvider.get()
                commandToRun.workProfileInfoProvider = appComponent.newSettingsLoader()
                commandToRun.workProfileConnector = appComponent.newWorkProfileConnector()
                commandToRun.arg = appComponent.reportManager
                commandToRun.listener = finishedCallback
            }
            AntiThiefCommandType.WipeAppData -> {
                // A missing PackageName refuses the item before any command is built; a value that
                // is not a String fails the cast instead.
                val appPackage = actionInfo.getArgument("PackageName") as String?
                if (appPackage == null) {
                    throw IllegalArgumentException("Cannot get package name for wipe app data")
                }
                // Only the listener is wired here, unlike the WipeAllAppsData branch, which also
                // sets repositories and providers.
                commandToRun = WipeAppsCommand(appPackage)
                commandToRun.listener = finishedCallback
            }
            AntiThiefCommandType.ShowAdminMessage -> {
                // All four arguments are read first, and a value of the wrong type fails its cast
                // before the null check.
                val header = actionInfo.getArgument("Header") as String?
                val body = actionInfo.getArgument("Body") as String?
                val showPush = actionInfo.getArgument("ShowPush") as Boolean?
                val showNotification = actionInfo.getArgument("ShowNotification") as Boolean?
                if (header == null || body == null || showPush == null || showNotification == null) {
                    throw IllegalArgumentException("Cannot get arguments for show admin message command")
                }
                val type: MessageType
                // ShowNotification takes priority: both flags true gives Alert, ShowPush alone
                // gives Notification, and both false refuses the item.
                type = if (showNotification) {
                    MessageType.Alert
                } else if (showPush) {
                    MessageType.Notification
                } else {
                    throw IllegalArgumentException("Unknown type of admin message")
                }
                val message = AdminMessage(header, body, type)
                commandToRun = ShowAdminMessageCommand(actionInfo.customCommandId, message)
            }
            AntiThiefCommandType.UpdateDeviceData -> {
                // UnblockDevice uses the no-argument PolicyCommand, while this one is built from
                // the factory's context, settings provider and device policy wrapper.
                commandToRun = PolicyCommand(context1, factory.settingsProvider, factory.devicePolicyWrapper)
            }
            else -> {
                // Unknown actions run nothing and are refused like a command without its arguments.
                throw IllegalArgumentException("Unknown command")
            }
        }
        // FINISHED is the default, including for a null command; only a long-running command
        // changes it.
        var status = QueueItem.ItemStatus.FINISHED
        if (commandToRun != null) {
            // A command without a descriptor gets a new DescriptorPredicate, so the action's
            // ignore-settings flag can always be applied.
            var descriptor = commandToRun.descriptor
            if (descriptor == null) {
                descriptor = DescriptorPredicate()
            }
            descriptor.setIgnoreSettings(actionInfo.isIgnoreSettings)
            commandToRun.descriptor = descriptor
            commandToRun.setDispatcher(dispatcher)
            commandToRun.setPermissionHelper(permissionHelper)
            // The command proceeds if it can run async or the action ignores settings; for
            // example, canRunAsync false with isIgnoreSettings true still reaches the running
            // check.
            if (!(commandToRun.canRunAsync() || commandToRun.descriptor.ignoreSettings)) {
                // Command is disabled by settings
                commandToRun.setState(4)
                commandToRun.finish()
            } else if (commandToRun.runningFlag.compareAndSet(false, true)) {
                commandToRun.start()
            } else {
                // Command is already running
                commandToRun.setState(7)
                commandToRun.finish()
            }
            // This is checked after every branch, so a long-running command marks the item RUNNING
            // even when it was finished at once above.
            if (commandToRun.isLongRunning) {
                status = QueueItem.ItemStatus.RUNNING
            }
        }
        item.status = status
    }

    /** A command refused before it ran (unknown, or without an argument it needs) is reported failed. */
    override fun onFailed(item: QueueItem, e: RuntimeException) {
        // A fresh dispatcher gets only the sync-listener state; the result carries STATE_FAILED,
        // the exception message and the item's custom command id, and the cast throws for an item
        // that is not a CommandItem.
        val dispatcher = EventDispatcher()
        dispatcher.setState(Injector.appComponent.syncListenerProvider.get())
        dispatcher.handleCommand(ActionResult(AdminCommand.STATE_FAILED, e.message, (item as CommandItem).actionInfo.customCommandId))
    }
}
