/*
 * Does the work behind each referrer request. It checks which store package is installed, finds a
 * service answering the referrer action in that package, and binds to it. The connection gets
 * result and error handlers that share one reference to it. A failure at any stage ends the single
 * with an error and returns early.
 */
package ru.rustore.sdk.install.referrer.internal

import app.logging.AccessibilityController
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import kotlin.jvm.internal.Ref
import referrer.InstallReferrer
import ru.rustore.sdk.core.exception.RuStoreNotInstalledException
import ru.rustore.sdk.core.exception.RuStoreOutdatedException
import ru.rustore.sdk.reactive.single.SingleEmitter
import ru.rustore.sdk.reactive.single.SingleEmitterImpl
import service.ReferrerService
import service.ReferrerServiceConnection

/**
 * Used as the body of a single: invoke gets the emitter and either ends it here on failure or
 * leaves it to one of the connection's handlers.
 */
internal class ReferrerServiceBinder(
    private val referrerService: ReferrerService,
) : (SingleEmitter<InstallReferrer?>) -> Unit {

    override fun invoke(emitter: SingleEmitter<InstallReferrer?>) {
        val context = referrerService.context

        val packageManager = context.packageManager
        // The qa package is checked first, and when it is present the regular package is not
        // required.
        val isQaStoreInstalled = try {
            packageManager.getPackageInfo("ru.vk.store.qa", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        // The request fails with a not-installed error only when neither package is found.
        if (!isQaStoreInstalled) {
            try {
                packageManager.getPackageInfo("ru.vk.store", 0)
            } catch (e: PackageManager.NameNotFoundException) {
                (emitter as SingleEmitterImpl<*>).onErrorSafe(RuStoreNotInstalledException())
                return
            }
        }

        val intent = Intent("ru.vk.store.sdk.install.referrer.InstallReferrerProvider")

        // Every service answering the action is listed, and keying by package lets the choice
        // below ignore services from other packages; if one package lists several, associateBy
        // keeps the last.
        val infoList = referrerService.context.packageManager
            .queryIntentServices(intent, 0)
        val infoByPackage = infoList.associateBy { info -> info.serviceInfo.packageName }

        // The qa package wins when both packages expose the service, so with services from both,
        // the qa one is bound.
        val component = infoByPackage["ru.vk.store.qa"]?.run {
            ComponentName(serviceInfo.packageName, serviceInfo.name)
        } ?: infoByPackage["ru.vk.store"]?.run {
            ComponentName(serviceInfo.packageName, serviceInfo.name)
        }

        // A store that is installed but exposes no matching service is reported as outdated.
        if (component == null) {
            (emitter as SingleEmitterImpl<*>).onErrorSafe(RuStoreOutdatedException())
            return
        }

        // An explicit component makes the bind target exactly the chosen service.
        intent.component = component

        // The handlers are built before the connection exists, so they read it through this
        // reference, which is filled just before binding.
        val connectionRef = Ref.ObjectRef<ServiceConnection>()

        val connection = ReferrerServiceConnection(
            packageName = referrerService.context.packageName,
            referralParser = referrerService.parser,
            onResult = ServiceResultHandler(
                connectionRef = connectionRef,
                referrerService = referrerService,
                emitter = emitter,
            ),
            onError = ServiceErrorHandler(
                connectionRef = connectionRef,
                referrerService = referrerService,
                emitter = emitter,
            ),
        )
        connectionRef.element = connection
        // If bindService throws, the connection is unbound and the exception ends the single.
        runCatching {
            referrerService.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }.onFailure { e ->
            AccessibilityController.unbindServiceSafely(referrerService.context, connectionRef.element)
            (emitter as SingleEmitterImpl<*>).onErrorSafe(e)
        }
    }
}
