package com.evvania.referrer

import app.delegate.DelegateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import referrer.InstallReferrer
import ru.rustore.sdk.core.tasks.e_2

class ReferrerExtractListener(private val owner: DelegateHolder) : e_2 {

    override fun a(result: Any?) {
        // A null result gives a null referrer, which is still forwarded to processReferrer.
        val installReferrer: InstallReferrer? = result as InstallReferrer?
        val referrerValue = installReferrer?.referrerId
        // The owner's delegate must be an InstallReferrerProcessorImpl, or this cast throws
        // ClassCastException.
        val dependencies: InstallReferrerProcessorImpl =
            owner.delegate as InstallReferrerProcessorImpl
        CoroutineScope(Dispatchers.IO).launch {
            dependencies.connectionParamsProcessor.parseReferrerString(referrerValue)
        }
    }
}
