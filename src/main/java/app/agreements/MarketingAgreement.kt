/*
 * Tracks consent to marketing statistics in the GDPR settings, but only counts it when the stored
 * agreement source maps to GOOGLE. For any other or unmapped source, acceptedVersion reads 0 and
 * needsAgreement is false. Acceptance mode and admin versions are still read and written whatever
 * the source.
 */
package app.agreements

import app.crash.CrashDetector
import app.performance.PerformanceMonitor
import com.evvania.agreements.domain.GdprAgreementSource
import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode

class MarketingAgreement(
	settings: Settings,
	val performance: PerformanceMonitor,
	val crashDetector: CrashDetector
) : AgreementStatusSource {
	val gdprSettings = settings.gdprSettings

	val systemManagementSettings = settings.systemManagementSettings

	override val acceptanceMode get() = gdprSettings.marketingStatsAgreementAcceptanceMode

	override val acceptedByAdminVersions get() = gdprSettings.marketingStatsAcceptedByAdminVersions

	/**
	 * Non-GOOGLE sources report 0, so callers see version 0 against currentVersion 4 even if a
	 * version is stored.
	 */
	override val acceptedVersion: Int get() = when (agreementSource) {
		GdprAgreementSource.GOOGLE -> gdprSettings.marketingStatsAcceptedVersion
		else -> 0
	}

	override val currentVersion: Int = 4

	val agreementSource: GdprAgreementSource get() =
		gdprSettings.gdprAgreementSource.let { GdprAgreementSource.map[it] } ?: GdprAgreementSource.UNKNOWN

	fun needsAgreement(): Boolean = when (agreementSource) {
		GdprAgreementSource.GOOGLE ->
			gdprSettings.marketingStatsAcceptedVersion < currentVersion &&
					gdprSettings.marketingStatsDeclinedVersion < currentVersion
		else -> false
	}

	val isAnalyticsAllowed: Boolean get() = systemManagementSettings.isGoogleAnalyticsAllowed

	fun saveAcceptance(
		mode: AgreementAcceptanceMode,
		acceptedByAdminVersions: Set<Int>
	) {
		gdprSettings.edit()
			.setMarketingStatsAgreementAcceptanceMode(mode)
			.setMarketingStatsAcceptedByAdminVersions(acceptedByAdminVersions)
			.commit()
	}
}
