package ru.rustore.sdk.install.referrer.internal

import dto.ReferrerInfoDto
import ru.rustore.sdk.core.exception.RuStoreException
import ru.vk.store.sdk.install.referrer.GetInstallReferrerCallback

/** The binder that RuStore calls back with the install referrer or an error. */
internal class ReferrerCallbackImpl(
    onResult: (ReferrerInfoDto?) -> Unit,
    onError: (RuStoreException) -> Unit,
) : GetInstallReferrerCallback.Stub() {

    val handler = Handler(onResult, onError)

    class Handler(
        private val result: (ReferrerInfoDto?) -> Unit,
        private val error: (RuStoreException) -> Unit,
    ) {
        fun onResult(dto: ReferrerInfoDto?) = result(dto)

        fun onError(e: RuStoreException) = error(e)
    }
}
