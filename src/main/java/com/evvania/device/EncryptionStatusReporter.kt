/*
 * Holds encryption preferences, a report queue, the device policy wrapper and a feature-flag
 * checker as constructor fields. It also keeps a table of encryption status names.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.featureflags.FeatureFlagChecker
import com.evvania.kmsshared.reports.ReportEventQueue

class EncryptionStatusReporter(
    val encryptionPreferences: EncryptionPreferences,
    val reports: ReportEventQueue,
    val deviceAdminRepository: DevicePolicyWrapper,
    val featureFlagsConfig: FeatureFlagChecker
) {

    companion object {

        @JvmField
        val STATUS_NAMES = arrayOf(
            "ENCRYPTION_STATUS_UNSUPPORTED",
            "ENCRYPTION_STATUS_INACTIVE",
            "ENCRYPTION_STATUS_ACTIVATING",
            "ENCRYPTION_STATUS_ACTIVE",
            "ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY",
            "ENCRYPTION_STATUS_ACTIVE_PER_USER"
        )

    }

}
