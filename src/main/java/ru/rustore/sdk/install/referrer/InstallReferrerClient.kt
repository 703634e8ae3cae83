/*
 * Runs the install referrer lookup as a reactive single and exposes its outcome as a Task. The
 * Task's result provider is fed by a callback observer. The single is subscribed through the IO
 * dispatcher, and the same observer is handed to a completion listener on the Task. The Task is
 * returned before any result arrives.
 */
package ru.rustore.sdk.install.referrer

import B3.AvEngine
import ru.rustore.sdk.reactive.core.Dispatcher
import dispatcher.ReactiveLocks
import app.core2.MultiViewHelper
import android.content.Context
import ru.rustore.sdk.core.tasks.TaskResultProvider
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.install.referrer.internal.ReferrerServiceBinder
import ru.rustore.sdk.reactive.core.ReactiveCore
import ru.rustore.sdk.reactive.single.SingleCallbackObserver
import ru.rustore.sdk.reactive.single.SingleCreate
import ru.rustore.sdk.reactive.single.SubscribeOnSingle
import referrer.InstallReferrer
import callback.DisposableCallback
import service.ReferrerService

/**
 * Клиент для получения информации об установке приложения.
 *
 */
public class InstallReferrerClient(
    context: Context
) {
    /**
     * Built once per client from the application context rather than the caller's context, and
     * shared by every getInstallReferrer call.
     */
    private val referrerService = ReferrerService(
        context.applicationContext,
        AvEngine(4),
        MultiViewHelper(4)
    )

    /**
     * Запрос информации об установке приложения из сервиса РуСтор.
     *
     * @return задача, позволяющая получить [InstallReferrer] в случае успеха или ошибку в случае неудачи
     */
    public fun getInstallReferrer(): Task<InstallReferrer?> =
        Task<InstallReferrer?>()
            .let { task -> Pair(task, TaskResultProvider(task)) }
            .let { (task, resultProvider) ->
                val single = SingleCreate(ReferrerServiceBinder(referrerService))
                // acquires the dispatcher lock before reading the IO dispatcher
                synchronized(ReactiveLocks.lock) {}
                val dispatcher: Dispatcher = ReactiveCore.ioDispatcher.value
                // Wraps the single so that its subscription goes through the IO dispatcher read
                // just above.
                val subscribeOnSingle = SubscribeOnSingle(single, dispatcher)
                // Routes the single's outcome into the Task: an error becomes setError, and a
                // value, which may be null, becomes setSuccess.
                val disposable = SingleCallbackObserver<InstallReferrer?>(
                    { error: Throwable -> resultProvider.setError(error) },
                    { installReferrer: InstallReferrer? -> resultProvider.setSuccess(installReferrer) }
                )
                // Subscribing starts the lookup and binding, and the Task is returned at once and
                // completes later through the observer.
                subscribeOnSingle.subscribe(disposable)
                // Hands the observer to a completion listener on the Task, tying it to the Task's
                // completion.
                task.addOnCompleteListener(DisposableCallback(disposable, 9))
                task
            }

}
