package com.evvania.resources

import dagger.Lazy
import android.content.res.Resources
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pushes the permission controller's app name to each listener when it is added and again on every
 * locale change.
 */
class ResourceObserverManager(
    private val resourceProvider: ResourceProvider,
    dispatcher: CoroutineDispatcher,
    private val localeChangedListener: Lazy<LocaleChangedListener>
) {

    private val scope = CoroutineScope(dispatcher)
    /**
     * Copy-on-write lets the collecting coroutine iterate while addListener appends under the
     * lock.
     */
    internal val listeners = CopyOnWriteArrayList<ResourceText>()
    private val lock = Any()
    private var observeJob: Job? = null

    fun addListener(listener: ResourceText) {
        synchronized(lock) {
            val isFirst = listeners.isEmpty()
            listeners.add(listener)
            // The new listener gets its text at once, on the caller's thread, while the lock is
            // held.
            loadAppName(listener)
            // observeJob is never reset here, so at most one collection is started. Later
            // listeners are refreshed by that same job.
            if (isFirst && observeJob == null) {
                observeJob = scope.launch {
                    val listener = localeChangedListener.get()
                    listener.getLocateChangedFlow().collect {
                        listeners.forEach { this@ResourceObserverManager.loadAppName(it) }
                    }
                }
            }
        }
    }

    internal fun loadAppName(listener: ResourceText) {
        // Any failure, such as the package not being found, yields an empty string instead of
        // throwing.
        val text = try {
            val packageResources: Resources = resourceProvider.context.packageManager
                .getResourcesForApplication("com.google.android.permissioncontroller")
            val resourceId: Int = packageResources.getIdentifier(
                "com.android.permissioncontroller:app_name", "string", "com.google.android.permissioncontroller"
            )

            // getIdentifier returns 0 when the name is not found. The listener then gets an empty
            // string.
            if (resourceId != 0) {
                packageResources.getString(resourceId)
            } else {
                ""
            }
        } catch (ex: Exception) {
            ""
        }
        listener.text = text
    }
}
