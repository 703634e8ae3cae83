/*
 * Success callback for a referrer service connection. It maps the returned record into an
 * InstallReferrer, delivers it at most once to the single's observer, and then unbinds the
 * connection.
 */
package ru.rustore.sdk.install.referrer.internal

import app.logging.AccessibilityController
import android.content.ServiceConnection
import kotlin.jvm.internal.Ref
import ru.rustore.sdk.reactive.single.SingleCallbackObserver
import ru.rustore.sdk.reactive.single.SingleEmitter
import ru.rustore.sdk.reactive.single.SingleEmitterImpl
import referrer.InstallReferrer
import dto.ReferrerInfoDto
import service.ReferrerService

internal class ServiceResultHandler(
    private val connectionRef: Ref.ObjectRef<ServiceConnection>,
    private val referrerService: ReferrerService,
    private val emitter: SingleEmitter<InstallReferrer?>,
) : (ReferrerInfoDto?) -> Unit {

    override fun invoke(dto: ReferrerInfoDto?) {
        // A null record yields a null referrer, which still counts as success; both timestamps are
        // converted with toLong.
        val referrerInfo = dto?.let {
            InstallReferrer(
                it.packageName,
                it.referrerId,
                it.receivedTimestamp.toLong(),
                it.installAppTimestamp.toLong(),
                it.installVersion,
            )
        }
        val emitterImpl = emitter as SingleEmitterImpl<*>
        // Only the call that flips the emitter's flag from false to true runs the dispose hook and
        // tries delivery, and the observer's own flag gates onSuccess in the same way.
        if (emitterImpl.isCompleted.compareAndSet(false, true)) {
            emitterImpl.onDispose.get()?.invoke()
            @Suppress("UNCHECKED_CAST")
            val observer = emitterImpl.observer as SingleCallbackObserver<InstallReferrer?>
            if (observer.isCompleted.compareAndSet(false, true)) {
                observer.onSuccess(referrerInfo)
            }
        }
        // Unbinding happens whether or not the value was delivered.
        AccessibilityController.unbindServiceSafely(referrerService.context, connectionRef.element)
    }
}
