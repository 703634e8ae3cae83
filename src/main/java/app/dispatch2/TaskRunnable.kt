/*
 * Bundles fourteen unrelated deferred actions into one Runnable. The constructor stores an owner,
 * an argument and a callback as untyped fields, and run() picks a branch by the integer type. Each
 * branch then casts those three fields to the classes it needs. Codes 0 to 12 each map to one
 * branch, and any other value falls through to the post-upgrade device configuration branch. The
 * branches share nothing but these four fields, so the caller must pair each type code with
 * objects of the matching classes, or run() fails with a ClassCastException.
 */
package app.dispatch2

import alerts.AlertSink
import com.google.firebase.analytics.connector.AnalyticsConnector
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import app.scheduler.CoreUtils
import app.license.LicenseCheckTask
import app.license.LicenseChecker
import app.license.LicenseStateProviderImpl
import app.logging.SupportHelper
import app.galrevan.GalreVanController
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.dorrarex.antivirus.AntivirusCallbacks
import com.dorrarex.view.StringResourceIds
import com.dorrarex.viewmodel.OverviewStatusCallback
import com.norsavia.antivirus.impl.AntivirusImpl
import com.evvania.endpoint.SyncManager
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.endpoint.appfiltering.AppBlockRequest
import com.evvania.endpoint.appfiltering.ApplicationBlockerImpl as AppBlockerController
import com.evvania.endpoint.license.LicenseData
import com.evvania.endpoint.upgrade.UpgradeCompletionReceiver
import com.evvania.kmsshared.BiometricPolicyManager
import com.evvania.kmsshared.settings.ManagedConfigurationsSettingsSection
import com.evvania.kmsshared.settings.SystemManagementSettingsSection
import com.evvania.licensing.LicenseController.Reason
import com.samsung.android.knox.devicesecurity.PasswordPolicy
import common.FontConfigs
import common.ObjectTriple
import configstore.ConfigSnapshot
import emojifont.ExecutorLoadCallback
import emojifont.FontMetadataLoader
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoader
import app.logging.Logger2 as ErrorLog
import com.google.common.util.concurrent.ListenableFuture
import hardwareid.HardwareIdReader
import javax.inject.Provider
import listeners.CompletionForwarder
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
import metricmodel.GaugeRecord
import metricmodel.MetricEnvelope
import metricmodel.NetworkRecord
import app.perfmetrics.TraceMetric as TraceRecord
import com.google.firebase.perf.transport.TransportManager
import notifications.UpgradeNotifications
import org.json.JSONObject
import personalization.AssignmentLogger
import postupgrade.PostUpgradeAction
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import transitions.EffectOperation
import transitions.TransitionEffect
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ThreadPoolExecutor

/**
 * The fields are exposed with JvmField for Java callers. What owner, argument and callback hold
 * depends entirely on type, and some branches ignore one of them.
 */
class TaskRunnable(
    @JvmField val owner: Any?,
    @JvmField val type: Int,
    @JvmField val argument: Any?,
    @JvmField val callback: Any?
) : Runnable {

    override fun run() {
        // All fields are vals, so running the same instance again repeats the same branch with the
        // same objects.
        when (type) {
            0 -> checkTaskLogic()
            1 -> startPerfSessionLogic()
            2 -> scheduleLicenseCheckLogic()
            3 -> traceMetricLogic()
            4 -> networkRequestStartLogic()
            5 -> gaugeMetricLogic()
            6 -> logPersonalizationAssignmentLogic()
            7 -> finishJob()
            8 -> blockWindowLogic()
            9 -> unblockWindowLogic()
            10 -> initEmojiCompat()
            11 -> chainTaskLogic()
            12 -> endViewTransitionLogic()
            else -> configureDeviceLogic()
        }
    }

    private fun checkTaskLogic() {
        val enhancedIntentService = owner as EnhancedIntentService
        val intent = argument as Intent
        val completionSource = callback as TaskCompletionSource<Any?>
        // The finally block completes the source with null even when handleIntent throws, so
        // anything waiting on its Task is released. The exception still propagates out of run().
        try {
            enhancedIntentService.handleIntent(intent)
        } finally {
            completionSource.setResult(null)
        }
    }

    private fun startPerfSessionLogic() {
        val sessionManager = owner as SessionManager
        val context = argument as Context
        val perfSession = callback as PerfSession
        // All three unpacked values are passed unchanged to the manager's static helper.
        SessionManager.b(sessionManager, context, perfSession)
    }

    private fun scheduleLicenseCheckLogic() {
        val licenseChecker = owner as LicenseChecker
        // The state key is read fresh from the checker's license source on every run. Together
        // with the license data and the reason, it goes into a task that runs on the secondary
        // executor rather than on this thread.
        val stateKey = LicenseStateProviderImpl(licenseChecker.licenseSource).getStateKey()
        val task = LicenseCheckTask(licenseChecker, stateKey, argument as LicenseData, callback as Reason, 0)
        licenseChecker.scheduler.executeOnSecondary(task)
    }

    private fun traceMetricLogic() {
        val dispatcher = owner as TransportManager
        // Types 3, 4 and 5 differ only in the setter and the record class. Each builds a new
        // envelope, so no envelope is shared between runs, and the same process state from
        // callback goes to the dispatcher.
        val builder = MetricEnvelope.newBuilder()
        builder.copyOnWrite()
        // copyOnWrite is called first and the setter then writes into builder.instance, keeping
        // that order in all three metric branches.
        MetricEnvelope.setTrace(builder.instance as MetricEnvelope, argument as TraceRecord)
        dispatcher.c(builder, callback as ApplicationProcessState)
    }

    private fun networkRequestStartLogic() {
        val dispatcher = owner as TransportManager
        val builder = MetricEnvelope.newBuilder()
        builder.copyOnWrite()
        MetricEnvelope.setNetwork(builder.instance as MetricEnvelope, argument as NetworkRecord)
        dispatcher.c(builder, callback as ApplicationProcessState)
    }

    private fun gaugeMetricLogic() {
        val dispatcher = owner as TransportManager
        val builder = MetricEnvelope.newBuilder()
        builder.copyOnWrite()
        MetricEnvelope.setGauge(builder.instance as MetricEnvelope, argument as GaugeRecord)
        dispatcher.c(builder, callback as ApplicationProcessState)
    }

    /**
     * Logs an assignment at most once per arm key and choice. It returns silently when the
     * connector is absent, metadata or configs are empty, the arm key has no metadata object, or
     * choiceId is empty. For example, with arm key "a" and choiceId "x", the first run logs both
     * events and stores "x". A second run returns at the map check. If the choice later becomes
     * "y", both events are logged again.
     */
    private fun logPersonalizationAssignmentLogic() {
        val assignmentLogger = owner as AssignmentLogger
        val armKey = argument as String
        val snapshot = callback as ConfigSnapshot
        val state: ObjectTriple = assignmentLogger.state
        // state.second must be a Provider. A null from get() means nothing is logged and the
        // dedupe map is not touched.
        val connector = (state.second as Provider<*>).get() as AnalyticsConnector?
        if (connector != null) {
            val metadata: JSONObject = snapshot.personalizationMetadata
            if (metadata.length() >= 1) {
                val configs: JSONObject = snapshot.configs
                if (configs.length() >= 1) {
                    val armMetadata = metadata.optJSONObject(armKey)
                    if (armMetadata != null) {
                        val choiceId = armMetadata.optString("choiceId")
                        if (!choiceId.isEmpty()) {
                            @Suppress("UNCHECKED_CAST")
                            val loggedChoices = state.third as MutableMap<Any?, Any?>
                            // Each choice is logged only once per arm key
                            synchronized(loggedChoices) {
                                if (choiceId == loggedChoices[armKey]) {
                                    return
                                }
                                // The choice is recorded before either event is logged. If
                                // logEvent throws, this choice is not retried on a later run.
                                loggedChoices[armKey] = choiceId
                            }
                            val bundle = Bundle()
                            bundle.putString("arm_key", armKey)
                            bundle.putString("arm_value", configs.optString(armKey))
                            bundle.putString("personalization_id", armMetadata.optString("personalizationId"))
                            // optInt also falls back to -1 when armIndex is present but not
                            // numeric.
                            bundle.putInt("arm_index", armMetadata.optInt("armIndex", -1))
                            bundle.putString("group", armMetadata.optString("group"))
                            val bridge = connector
                            bridge.logEvent("fp", "personalization_assignment", bundle)
                            val choiceBundle = Bundle()
                            choiceBundle.putString("_fpid", choiceId)
                            // A second, separate event carries only the choice id, sent through
                            // the same connector after the assignment event.
                            bridge.logEvent("fp", "_fpc", choiceBundle)
                        }
                    }
                }
            }
        }
    }

    private fun blockWindowLogic() {
        val accessibilityService = argument as AccessibilityService
        var rootNode: AccessibilityNodeInfo? = null
        try {
            // rootInActiveWindow can throw IllegalStateException. That is logged and rootNode
            // stays null, and the null is still passed to clickDismissButton.
            rootNode = accessibilityService.rootInActiveWindow
        } catch (e: IllegalStateException) {
            ErrorLog.error("s", e)
        }
        // The request in callback is optional. When it is null, only the dismiss click is
        // attempted.
        SupportHelper.clickDismissButton(rootNode)
        (callback as AppBlockRequest?)?.dispatch()
    }

    private fun unblockWindowLogic() {
        val appBlockerController = owner as AppBlockerController
        val packageName = callback as String
        // Here argument holds the service and callback the package name. The last parameter is
        // always passed as null.
        appBlockerController.taskRunner.dismissPipWindow(argument as AccessibilityService, packageName, null)
    }

    private fun initEmojiCompat() {
        val hardwareIdReader = owner as HardwareIdReader
        val loadCallback = argument as MetadataRepoLoaderCallback
        val executor = callback as ThreadPoolExecutor
        // Any Throwable, including the RuntimeException for a missing font config, is reported to
        // the callback and shuts the executor down, so a failed start leaves no pool running. On
        // success the executor stays alive for the loader.
        try {
            val fontConfig = FontConfigs.create(hardwareIdReader.context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            val fontLoader = fontConfig.loader as FontMetadataLoader
            // The executor is assigned under the loader's own lock, so code that reads it under
            // that lock sees it. The same executor also goes to ExecutorLoadCallback for load().
            synchronized(fontLoader.lock) {
                fontLoader.executor = executor
            }
            (fontConfig.loader as MetadataRepoLoader).load(ExecutorLoadCallback(loadCallback, executor))
        } catch (e: Throwable) {
            loadCallback.onFailed(e)
            executor.shutdown()
        }
    }

    private fun chainTaskLogic() {
        val callable = owner as Callable<*>
        val executor = argument as Executor
        val completionSource = callback as TaskCompletionSource<Any?>
        // call() must return a Task. Its outcome is forwarded to completionSource on the given
        // executor. An Exception thrown by call() or by the cast fails the source instead.
        try {
            (callable.call() as Task<Any?>).addOnCompleteListener(executor, CompletionForwarder(completionSource, 2))
        } catch (e: Exception) {
            // Any failure before a listener is attached ends up here. Once attached, failures of
            // the returned Task arrive through the forwarder instead.
            completionSource.setException(e)
        }
    }

    private fun endViewTransitionLogic() {
        val container = owner as ViewGroup
        val effect = callback as TransitionEffect
        // The view transition is ended on the container before the effect's operation is marked
        // complete. The operation must be an EffectOperation or the cast fails after the view is
        // already released.
        container.endViewTransition(argument as View)
        (effect.effectInfo.operation as EffectOperation).completeEffect(effect)
    }

    private fun finishJob() {
        val processor = owner as androidx.work.impl.Processor
        val future: Future<*> = argument as ListenableFuture<*>
        val workerWrapper = callback as androidx.work.impl.WorkerWrapper
        // Starts true so an interrupted wait or a failed future still reports that the work should
        // be rescheduled. For example, a future yielding false gives onExecuted(wrapper, false),
        // and one that throws ExecutionException gives true. A CancellationException is not caught
        // and escapes run().
        var needsReschedule = true
        try {
            needsReschedule = future.get() as Boolean
        } catch (e: InterruptedException) {
            // keep the default of rescheduling
        } catch (e: ExecutionException) {
            // keep the default of rescheduling
        }
        // The processor removes the entry only if it is still this exact wrapper, logs, and
        // notifies its listeners in list order, all under its own lock.
        val onExecuted = androidx.work.impl.Processor::class.java.getDeclaredMethod(
            "onExecuted", androidx.work.impl.WorkerWrapper::class.java, java.lang.Boolean.TYPE
        )
        // setAccessible lets the call reach the method whatever its visibility. Anything
        // onExecuted throws comes back wrapped in InvocationTargetException.
        onExecuted.isAccessible = true
        onExecuted.invoke(processor, workerWrapper, needsReschedule)
    }

    /**
     * Runs the post-upgrade steps in order: mark the version, perform the stored action, delete
     * this package's downloaded APK, then refresh status, notify and apply the biometric rule.
     */
    private fun configureDeviceLogic() {
        val upgradeCompletionReceiver = owner as UpgradeCompletionReceiver
        val managedConfigurationsController = argument as GalreVanController
        val context = callback as Context
        val managedConfigurationsSettings: ManagedConfigurationsSettingsSection =
            managedConfigurationsController.settings.managedConfigurationsSettings
        // The value is only written when managed configurations are in use and the stored version
        // differs, so repeated runs skip the write.
        if (managedConfigurationsSettings.isUsingManagedConfigurations
            && managedConfigurationsSettings.lastUsedGalreVanVersion != 1
        ) {
            managedConfigurationsSettings.edit().setLastUsedGalreVanVersion(1).commit()
        }
        (upgradeCompletionReceiver.postUpgradeAction.get() as PostUpgradeAction).perform()
        val packageName = context.packageName
        val repository = upgradeCompletionReceiver.apkDownloadRepository.get() as DownloadApkRepositoryImpl
        repository.apkDownloader.deleteApk(packageName)
        AntivirusImpl.getInstance()
        // With CoreUtils.enabled set, the update time is recorded directly. Otherwise a status
        // callback is registered and no time is written here.
        if (CoreUtils.enabled) {
            upgradeCompletionReceiver.updateLastUpdateTime()
        } else {
            AntivirusCallbacks.register(OverviewStatusCallback(upgradeCompletionReceiver, 1))
        }
        // The completion notice is built from the string resource and shown only while the
        // endpoint state is active.
        if ((upgradeCompletionReceiver.syncManager.get() as SyncManager).endpointStateController.state.isActive()) {
            val message = String.format(
                context.getString(StringResourceIds.upgrade_completion_dialog_message),
                "10.54.1.38"
            )
            UpgradeNotifications.showUpgradeCompleted(context, upgradeCompletionReceiver.alertSink.get() as AlertSink, message)
        }
        val policyManager = upgradeCompletionReceiver.biometricPolicyManager.get() as BiometricPolicyManager
        val systemManagementSettings: SystemManagementSettingsSection = policyManager.settings.systemManagementSettings
        // A restriction is applied only when the policy is applicable, a PasswordPolicy is
        // available, its supported biometrics contain 1, and biometric authentication for 1 is not
        // already enabled. A null policy skips it.
        if (BiometricPolicyManager.isPolicyApplicable(policyManager.environment, systemManagementSettings)) {
            val policyContext = policyManager.context
            val policy: PasswordPolicy? = BiometricPolicyManager.getPasswordPolicy(policyContext)
            if (policy != null && (BiometricPolicyManager.getSupportedBiometrics(policy).contains(1)
                    && !policy.isBiometricAuthenticationEnabled(1))
            ) {
                BiometricPolicyManager.applyBiometricRestriction(policyContext, true)
            }
        }
    }
}
