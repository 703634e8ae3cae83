/*
 * Adapts one of three plugin methods, picked by type, to a settings subscriber, exposing it as a
 * bound reference that drives equality and hashing.
 */
package app.policy2

import com.evvania.kmsshared.settings.SettingsSubscriber
import kotlin.jvm.internal.FunctionAdapter

class SettingsPolicyListener(
    val common: AppRestrictionsPolicyPlugin,
    val type: Int,
) : SettingsSubscriber, FunctionAdapter {
    override fun settingChanged() {
        when (type) {
            0 -> {
                common.onAppConfigSettingsChanged()
            }
            1 -> {
                common.updateGmailPolicyIfPossible()
            }
            else -> {
                // Any type other than 0 or 1 maps to the Chrome update.
                common.updateGoogleChromePolicyIfPossible()
            }
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (type) {
            0 -> common::onAppConfigSettingsChanged
            1 -> common::updateGmailPolicyIfPossible
            else -> common::updateGoogleChromePolicyIfPossible
        }
    }

    override fun equals(other: Any?): Boolean {
        // All branches compare alike: equal when the other is a SettingsSubscriber and
        // FunctionAdapter whose bound reference has the same receiver and method.
        return other is SettingsSubscriber && (other is FunctionAdapter) && when (type) {
            0 -> getFunctionDelegate() == other.getFunctionDelegate()
            1 -> getFunctionDelegate() == other.getFunctionDelegate()
            else -> getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun hashCode(): Int {
        // Hashes the same delegate that equals compares, so equal listeners hash alike.
        return when (type) {
            0 -> getFunctionDelegate().hashCode()
            1 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
    }
}
