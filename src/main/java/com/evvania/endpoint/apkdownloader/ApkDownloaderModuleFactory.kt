/*
 * Builds one of two objects chosen by providerIndex from the value the dependency provider
 * returns. Index 0 casts that value to EventBase and wraps it in a DownloadEventImpl. Every other
 * index casts it to Context and wraps it in an ApkDownloaderContextHolder.
 */
package com.evvania.endpoint.apkdownloader

import android.content.Context
import com.evvania.events.EventBase
import app.dependencies.DependencyProvider
import app.dependency.ProviderFactory

class ApkDownloaderModuleFactory(
    val dependencyProvider: DependencyProvider,
    val providerIndex: Int
) : ProviderFactory {
    override fun get(): Any {
        val instance: Any
        // If the provided value is not of the cast type, the call throws ClassCastException.
        when (providerIndex) {
            0x0 -> {
                instance = DownloadEventImpl(dependencyProvider.get() as EventBase)
            }

            else -> {
                instance = ApkDownloaderContextHolder(dependencyProvider.get() as Context)
            }
        }
        return instance
    }
}
