/*
 * Carries out a remote command that shows an administrator's message, either as a notification or
 * as a full-screen alert dialog with an accompanying notification. The init block pulls every
 * collaborator from the app's dependency component, so the command can only be built once that
 * component exists. When silent mode is on, execute() stores the message in DelayedMessageStore
 * and returns without reporting. Otherwise it picks the display path from the message type and
 * reports success if anything was shown, or error code 5 if nothing was.
 */
package admin.message

import accessibility2.AccessibilityUtils
import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.antitheft.AdminCommand
import app.antivirus2.PendingIntentFlags
import app.commands.AdminMessage
import app.devicepolicy.DevicePolicyWrapper
import dagger.internal.Preconditions
import com.dorrarex.kts.antitheft.gui.message.AdminMessageDialogActivity
import com.dorrarex.kts.antitheft.message.MessageType
import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType
import com.norsavia.urlchecker.ComponentHost
import com.evvania.KisMainIntents
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import app.di.ComponentHolder
import app.silentmode.SilentModeInteractor
import transaction.TransactionCodec
import java.util.concurrent.atomic.AtomicBoolean

/**
 * customCommandId is used both as the key of a delayed entry and as the tag of the posted
 * notification.
 */
class ShowAdminMessageCommand(
    private val customCommandId: String,
    private val message: AdminMessage
) : AdminCommand(AntiThiefCommandType.ShowAdminMessage) {

    /**
     * Set to true only once execute() gets past the silent-mode check, so a deferred message
     * leaves it false.
     */
    private val executing = AtomicBoolean(false)

    private val context: Context

    private val permissionChecker: PermissionListener

    private val adminMessageNotifier: ComponentHost

    private val deviceAdminRepository: DevicePolicyWrapper

    private val silentModeInteractor: SilentModeInteractor

    private val showMessageCommandRepository: DelayedMessageStore

    init {
        val component = ComponentHolder.daggerComponentsProvider.appComponent()

        val provider = component.settingsProvider()
        Preconditions.checkNotNullFromProvides(provider)
        settingsProvider = provider
        appContext = component.context()

        context = component.context()
        permissionChecker = component.permissionChecker()

        val contextModule = component.contextModule
        val notifierContext = contextModule.context
        Preconditions.checkNotNullFromComponent(notifierContext)
        // The notifier's handle, state and extra are later cast to Context, NotificationManager
        // and NotificationId, so they must keep matching the values passed here.
        adminMessageNotifier = ComponentHost(
            context = notifierContext,
            notificationManager = component.notificationManagerProvider.get() as NotificationManager,
            pendingIntentFlags = PendingIntentFlags()
        )

        deviceAdminRepository = component.deviceAdminRepository()

        val interactor = component.silentModeInteractorProvider.get() as SilentModeInteractor
        Preconditions.checkNotNullFromProvides(interactor)
        silentModeInteractor = interactor

        val storeContext = contextModule.context
        Preconditions.checkNotNullFromComponent(storeContext)
        showMessageCommandRepository = DelayedMessageStore(storeContext)
    }

    override fun canRunAsync(): Boolean {
        return true
    }

    override fun getExecuting(): AtomicBoolean? {
        return executing
    }

    override fun execute() {
        // Appends to the stored list without checking for an entry with the same customCommandId,
        // so sending the same command twice while silent stores it twice.
        if (silentModeInteractor.isSilentModeEnabled) {
            // store the message to show it later
            showMessageCommandRepository.saveDelayedMessages(
                showMessageCommandRepository
                    .loadDelayedMessages()
                    .plus(
                        DelayedAdminMessage(
                            customCommandId = customCommandId,
                            title = message.title,
                            text = message.text,
                            type = message.type
                        )
                    )
            )

            // Returns before any reportSuccess or reportError call.
            return
        }

        executing.set(true)

        // The when covers both message types and needs no else branch, so a new MessageType value
        // stops it from compiling until it is handled.
        val isStarted =
            when (message.type) {
                MessageType.Notification -> showNotification(false)
                // Alert gives true if the dialog was started or the notification was posted; on
                // Android 10+ with neither device admin nor accessibility, the notification is the
                // only way the message can reach the user.
                MessageType.Alert -> {
                    // pre-Android 10: the alert activity can always be started
                    var isAppAllowedToStart = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q

                    // Android 10+: Either the application is a device admin app
                    // or we have accessibility service enabled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Device admin is checked first, and accessibility is queried only when
                        // admin is not active.
                        val isDeviceAdmin =
                            DeviceAdminChecker.isAdminActive(deviceAdminRepository.context)

                        if (! isDeviceAdmin) {
                            val isAccessibilityServiceEnabled =
                                AccessibilityUtils.isServiceEnabled(context)

                            if (isAccessibilityServiceEnabled) {
                                isAppAllowedToStart = true
                            }
                        } else {
                            isAppAllowedToStart = true
                        }
                    }

                    if (isAppAllowedToStart) {
                        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
                        // which is set below.
                        val notifierContext = adminMessageNotifier.handle as Context
                        val intent = Intent(notifierContext, AdminMessageDialogActivity::class.java)
                        intent.putExtra("admin_message_title", message.title)
                        intent.putExtra("admin_message_text", message.text)
                        // MULTIPLE_TASK lets each alert open as a separate task, and
                        // EXCLUDE_FROM_RECENTS keeps those tasks out of the recents list.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        notifierContext.startActivity(intent)
                    }

                    // A notification is posted in both cases; the extra tap action is added only
                    // when the dialog could not be started.
                    val isNotificationShown = showNotification(
                        shouldShowAlertWithNotification = isAppAllowedToStart.not()
                    )

                    isAppAllowedToStart.or(isNotificationShown)
                }
            }

        if (isStarted) {
            reportSuccess()
        } else {
            reportError(5 /* neither the alert nor the notification could be shown */)
        }
    }

    override fun onFinish() {
    }

    /**
     * Returns false only on Android 13+ when POST_NOTIFICATIONS is not granted; in every other
     * case it posts and returns true.
     */
    private fun showNotification(shouldShowAlertWithNotification: Boolean): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The cast fails with ClassCastException if the injected checker is any other
            // PermissionListener.
            if (! (permissionChecker as DefaultPermissionChecker).isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
            ) {
                return false
            }
        }

        // Because the notification tag is customCommandId and the id is the NotificationId
        // ordinal, posting again for the same command replaces the earlier notification instead of
        // adding one.
        if (shouldShowAlertWithNotification) {
            val builder = adminMessageNotifier.createNotificationBuilder(message)
            val notifierContext = adminMessageNotifier.handle as Context
            val intent = KisMainIntents.createIntent(notifierContext)
            // Request code 0 and the same intent make later calls reuse a matching PendingIntent
            // rather than create a new one.
            val contentIntent =
                PendingIntent.getActivity(
                    notifierContext,
                    0,
                    intent,
                    PendingIntentFlags.withImmutableFlag(0)
                )
            builder.contentIntent = contentIntent
            builder.setFlag(128, true)
            val notification = builder.build()
            TransactionCodec.process(notification)
            (adminMessageNotifier.state as NotificationManager).notify(
                customCommandId,
                (adminMessageNotifier.extra as com.evvania.gui.notifications.NotificationId).ordinal,
                notification
            )
        } else {
            // This path builds the notification without a content intent.
            val notification = adminMessageNotifier.createNotificationBuilder(message).build()
            TransactionCodec.process(notification)
            (adminMessageNotifier.state as NotificationManager).notify(
                customCommandId,
                (adminMessageNotifier.extra as com.evvania.gui.notifications.NotificationId).ordinal,
                notification
            )
        }


        return true
    }
}
