package rustore

import com.evvania.endpoint.ConnectionParamsProcessor
import com.evvania.referrer.InstallReferrerDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import referrer.InstallReferrer

/**
 * Takes the install referrer RuStore reports and hands its referrer id to the connection
 * parameters processor, as the Google Play referrer is handled.
 */
class RuStoreReferrerCallback {
    /** Must be set before a referrer arrives. */
    lateinit var dependencies: InstallReferrerDependencies

    fun onReferrer(referrer: InstallReferrer?) {
        val processor = dependencies.settingsProvider as ConnectionParamsProcessor
        // A missing referrer still reaches the processor, which skips an empty string.
        CoroutineScope(Dispatchers.IO).launch {
            processor.parseReferrerString(referrer?.referrerId)
        }
    }
}
