/*
 * Error callback for a referrer service connection. It ends the single with the received
 * exception, then unbinds the connection shared through the reference, releasing the service on
 * failure too.
 */
package ru.rustore.sdk.install.referrer.internal

import app.logging.AccessibilityController
import android.content.ServiceConnection
import kotlin.jvm.internal.Ref
import referrer.InstallReferrer
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.reactive.single.SingleEmitter
import ru.rustore.sdk.reactive.single.SingleEmitterImpl
import service.ReferrerService

internal class ServiceErrorHandler(
    private val connectionRef: Ref.ObjectRef<ServiceConnection>,
    private val referrerService: ReferrerService,
    private val emitter: SingleEmitter<InstallReferrer?>,
) : (RuStoreException) -> Unit {

    override fun invoke(e: RuStoreException) {
        (emitter as SingleEmitterImpl<*>).onErrorSafe(e)
        AccessibilityController.unbindServiceSafely(referrerService.context, connectionRef.element)
    }
}
