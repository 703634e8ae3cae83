package com.evvania.antivirus.uninstallers

import com.evvania.kmsshared.settings.DetailedThreatInfo

internal class UninstallBlockedAppFirstAction(
    private val processor: UninstallVirusAppHelper,
    private val packageName: String,
    private val threatInfo: DetailedThreatInfo
) : () -> Unit {

    /**
     * Defers handleUninstallResult with the package and threat captured at creation.
     */
    public override fun invoke() {
        UninstallVirusAppHelper.handleUninstallResult(processor, packageName, threatInfo)
    }
}
