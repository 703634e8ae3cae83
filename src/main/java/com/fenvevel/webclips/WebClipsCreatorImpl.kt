/*
 * Mirrors the configured web clip entries into launcher dynamic shortcuts and tracks which entries
 * the user has not pinned. scheduleDynamicShortcuts builds shortcuts from the repository, capped
 * at the per-activity maximum. If the system rejects the update, it queues a retry after 10
 * seconds, either through EventScheduler when a feature flag is on or as a WorkManager job that
 * runs WebClipsWorkerImpl. findMissingShortcut compares pinned shortcut ids with the entries and
 * stores the first unpinned entry in missingEntry. IntentResultReceiver reads missingEntry to
 * start a pin task, and when nothing is missing it unregisters itself and refreshes the web clips
 * issue.
 */
package com.fenvevel.webclips

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.issues.IssueController
import com.evvania.issues.WebClipsIssue
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.settings.SettingsProvider
import app.concurrency.ExecutorPair
import javax.inject.Provider
import events.TicketEvent
import app.featureflags.FeatureFlagChecker
import app.wifi2.SettingsChangeListener
import logging.logI
import app.antivirus.TaskRunnable
import app.ui.ShortcutLimitHandler
import app.util.SharedHelpers
import java.util.concurrent.TimeUnit

class WebClipsCreatorImpl(
    val context: Context,
    val issuesService: Provider<IssueController>,
    val pendingIntentUtils: Provider<*>,
    val workManager: Provider<WorkManager>,
    val webClipsRepository: Provider<WebClipsRepository>,
    val scheduler: EventScheduler,
    val featureFlagsConfig: FeatureFlagChecker,
    val threads: ExecutorPair,
    settingsProvider: SettingsProvider,
) : WebClipCallback {


    init {
        // The subscription is made at construction, so every instance reports changes to web clip
        // settings to a listener that holds this creator.
        settingsProvider.webClipsSettings.subject.all.addSubscriber(SettingsChangeListener(this, 4))
    }

    /**
     * Shared state between findMissingShortcut, which sets or clears it, and IntentResultReceiver,
     * which reads and clears it.
     */
    var missingEntry: WebClipsSettingsEntry? = null

    fun scheduleDynamicShortcuts() {
        val context = context
        // Below N_MR1 there is no framework ShortcutManager, so the cap falls back to 5.
        val maxShortcutsLimit =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) (context.getSystemService(ShortcutManager::class.java) as ShortcutManager).maxShortcutCountPerActivity else 5
        val webClipsSettings =
            (webClipsRepository.get() as WebClipsRepositoryImpl).settings.webClipsSettings.webClips
        // Only the first maxShortcutsLimit entries are published; with a limit of 5 and 7 entries,
        // the last 2 are dropped after this log line.
        if (webClipsSettings.size > maxShortcutsLimit) {
            val limit = maxShortcutsLimit.toInt()
            logI(WebClipsBase.tag, ShortcutLimitHandler(webClipsSettings, limit))
        }
        var path = ArrayList<ShortcutInfoCompat>()
        for (entry in webClipsSettings.take(maxShortcutsLimit)) {
            val buildShortcut = Companion.buildShortcut(entry, context)
            path.add(buildShortcut)
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            path = ArrayList(path)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutInfos = ArrayList<ShortcutInfo>(path.size)
            val iterator = path.iterator()
            while (iterator.hasNext()) {
                val shortcutInfo = (iterator.next() as ShortcutInfoCompat).toShortcutInfo()
                shortcutInfos.add(shortcutInfo)
            }
            // When the system rejects the update, try again after a delay
            if (!(context.getSystemService(ShortcutManager::class.java) as ShortcutManager).setDynamicShortcuts(
                    shortcutInfos
                )
            ) {
                // With the flag on, the retry is a scheduler event whose callback reruns this
                // method and reports true. The return keeps the WorkManager path from also
                // running.
                if (featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5843514_WORK_MANAGER)) {
                    val delayedEvent = scheduler.createInfo { scheduleDynamicShortcuts();return@createInfo true
                    }
                    delayedEvent.requestCount = 10000L
                    scheduler.onEvent(TicketEvent(delayedEvent))
                    return
                }
                // The 10000 ms initial delay spaces out retries, since a rejected update is often
                // rate limited.
                val request = (OneTimeWorkRequest.Builder(WebClipsWorkerImpl::class.java).setInitialDelay(10000L, TimeUnit.MILLISECONDS) as OneTimeWorkRequest.Builder).build() as OneTimeWorkRequest
                val manager = workManager.get()
                // The unique work name is the class's simple name with REPLACE, so a new failure
                // replaces any retry still pending and at most one retry stays queued.
                WorkContinuationImpl(
                    manager as WorkManagerImpl,
                    WebClipsCreatorImpl::class.java.simpleName,
                    ExistingWorkPolicy.REPLACE,
                    listOf(request)
                ).enqueue()
                // Returning here skips the compat call below; on N_MR1 and later a successful
                // framework call is the whole update.
                return
            }
        }
        // Older releases go through ShortcutManagerCompat with the compat list, because the
        // framework block above did not run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            ShortcutManagerCompat.setDynamicShortcuts(context, path)
        }
    }

    fun findMissingShortcut(): Boolean {
        // Below O, pinned shortcuts are not queried, so the method clears missingEntry and reports
        // nothing missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val list: List<ShortcutInfoCompat>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From R on, pinned shortcuts come from getShortcuts with FLAG_MATCH_PINNED
                // instead of the pinnedShortcuts property.
                val shortcuts = (context.getSystemService(ShortcutManager::class.java) as ShortcutManager).getShortcuts(ShortcutManager.FLAG_MATCH_PINNED)
                list = shortcuts.map { ShortcutInfoCompat.Builder(context, it).build() }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val shortcutManager = context.getSystemService(ShortcutManager::class.java) as ShortcutManager
                val arrayList = ArrayList<ShortcutInfo>()
                arrayList.addAll(shortcutManager.pinnedShortcuts)
                list = arrayList.map { ShortcutInfoCompat.Builder(context, it).build() }
            } else {
                list = emptyList()
            }
            val sortedShortcutIds = list.map { it.id }

            val webClips =
                (webClipsRepository.get() as WebClipsRepositoryImpl).settings.webClipsSettings.webClips
            // For example, with entries a, b and c and pinned ids a and c, this is true and find
            // stores entry b. With no entries it is false.
            val missingShortcut = webClips.any { it.id !in sortedShortcutIds }
            if (missingShortcut) {
                missingEntry = webClips.find { it.id !in sortedShortcutIds }

                return true
            }
        }
        missingEntry = null
        return false
    }

    class WebClipsWorkerImpl(
        val creator: WebClipsCreatorImpl,
        context: Context,
        workerParams: WorkerParameters,
    ) : Worker(context, workerParams) {
        /**
         * Always reports success, even if the update is rejected again, because
         * scheduleDynamicShortcuts queues its own next retry in that case.
         */
        override fun doWork(): ListenableWorker.Result {
            creator.scheduleDynamicShortcuts()
            return ListenableWorker.Result.success()
        }
    }

    class IntentResultReceiver(val creator: WebClipsCreatorImpl) :
        BroadcastReceiver() {
        /**
         * While an entry is missing, the receiver stays registered, so later broadcasts check
         * again after the user responds to a pin request.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (creator.findMissingShortcut()) {
                val currentContext = creator.context
                // If pinning is unsupported, nothing is queued, but the early return still leaves
                // the receiver registered.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(currentContext)) {
                    creator.missingEntry?.run {
                        // The pin task runs on the secondary executor with the missing entry,
                        // keeping the work off the broadcast thread.
                        creator.threads.executeOnSecondary(
                            TaskRunnable(
                                20,
                                creator,
                                this
                            )
                        )
                    }
                }
                return
            }
            // Once every entry is pinned, listening stops and the issue is recomputed from the
            // creator's now-cleared state.
            context.unregisterReceiver(this)
            creator.missingEntry = null
            val issues = creator.issuesService.get() as IssueController
            issues.updateIssue(WebClipsIssue.create(creator), "com.evvania.issues.WebClipsIssue")
        }
    }

    companion object {
        /**
         * Converts one entry into a shortcut whose single intent opens the entry's URL with
         * ACTION_VIEW.
         */
        fun buildShortcut(
            entry: WebClipsSettingsEntry,
            context: Context
        ): ShortcutInfoCompat {
            val iconFilename = entry.iconFilename
            // An empty filename skips decoding. decodeFile returns null for an unreadable file, so
            // the shortcut then gets no icon rather than failing.
            val iconBitmap =  if (iconFilename.isNotEmpty()) {
                BitmapFactory.decodeFile(iconFilename)
            } else {
                null
            }
            val entryId = entry.id
            val shortcutCompatBuilder = ShortcutInfoCompat.Builder(context, entryId).apply {
                setShortLabel(entry.name)
                setIntents(arrayOf<Intent>(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(entry.url)
                )))
                if (iconBitmap != null) {

                    setIcon(IconCompat.createWithBitmap(iconBitmap))
                }
            }.build()
            // An entry with an empty name fails here with IllegalArgumentException, and that
            // exception propagates out of scheduleDynamicShortcuts.
            if (TextUtils.isEmpty(shortcutCompatBuilder.shortLabel)) {
                throw IllegalArgumentException("Shortcut must have a non-empty label")
            }
            val intents = shortcutCompatBuilder.intents
            if (intents == null || intents.isEmpty()) {
                throw IllegalArgumentException("Shortcut must have an intent")
            }

            return shortcutCompatBuilder
        }
    }
}
