/*
 * Wraps a call to ThreatActionProcessor.handleUninstallResult, with a fixed processor, package
 * name and threat, as a no-argument function.
 */
package com.evvania.antivirus.uninstallers

import com.evvania.kmsshared.settings.DetailedThreatInfo

internal class UninstallBlockedAppFirstAction(
    private val processor: ThreatActionProcessor,
    private val packageName: String,
    private val threatInfo: DetailedThreatInfo
) : () -> Unit {

    public override fun invoke() {
        ThreatActionProcessor.handleUninstallResult(processor, packageName, threatInfo)
    }
}
