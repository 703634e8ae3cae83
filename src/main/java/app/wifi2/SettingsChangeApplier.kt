/*
 * Resyncs Wi-Fi networks when settings are applied, with equality and hashing going through a
 * function reference on the wrapped WifiNetworksSync.
 */
package app.wifi2

import app.callbacks.SettingsApplyCallback
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

public class SettingsChangeApplier(val interactor : WifiNetworksSync) : SettingsApplyCallback, FunctionAdapter {

    /**
     * When the API interactor is disabled nothing is recorded, unlike the settings listeners,
     * which set pending so the change is kept for later.
     */
    override fun applySettings() {
        if (interactor.apiInteractor.isEnabled()) {
            interactor.syncNetworks()
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return FunctionReferenceImpl(0, interactor, WifiNetworksSync::class.java, "processSettingsChangesIfCanBeApplied", "processSettingsChangesIfCanBeApplied()V", 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other is SettingsApplyCallback && other is FunctionAdapter) {
            return getFunctionDelegate().equals((other as FunctionAdapter).getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

}
