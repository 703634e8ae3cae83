/*
 * Has the same shape as UninstallBlockedAppFirstAction: invoking it calls
 * ThreatActionProcessor.handleUninstallResult with the captured processor, package and threat.
 */
package com.evvania.antivirus.uninstallers

import com.evvania.kmsshared.settings.DetailedThreatInfo

internal class UninstallBlockedAppSecondAction(
    private val processor: ThreatActionProcessor,
    private val packageName: String,
    private val threatInfo: DetailedThreatInfo
) : () -> Unit {

    public override fun invoke() {
        ThreatActionProcessor.handleUninstallResult(processor, packageName, threatInfo)
    }
}
