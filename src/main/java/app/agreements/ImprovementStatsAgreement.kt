/*
 * Reads and records the user's consent to improvement statistics in the GDPR settings and exposes
 * it through AgreementStatusSource. The agreement counts as settled once either the accepted or
 * the declined stored version reaches currentVersion. saveAcceptance writes the mode and the
 * admin-accepted versions in one committed edit.
 */
package app.agreements

import com.evvania.kmsshared.settings.Settings
import com.evvania.libadminkit.AgreementStatus.AgreementAcceptanceMode

class ImprovementStatsAgreement(settings: Settings) : AgreementStatusSource {
	val gdprSettings = settings.gdprSettings

	val systemManagementSettings = settings.systemManagementSettings

	override val acceptanceMode get() = gdprSettings.improvementStatsAgreementAcceptanceMode

	override val acceptedByAdminVersions get() = gdprSettings.improvementStatsAcceptedByAdminVersions

	override val acceptedVersion: Int get() = gdprSettings.improvementStatsAcceptedVersion

	override val currentVersion: Int = 5

	/**
	 * Example: accepted 4 and declined 0 against currentVersion 5 gives true; accepting or
	 * declining version 5 makes it false.
	 */
	fun needsAgreement(): Boolean = gdprSettings.improvementStatsAcceptedVersion < currentVersion &&
			gdprSettings.improvementStatsDeclinedVersion < currentVersion

	val isKsnAllowed: Boolean get() = systemManagementSettings.isKsnStatAllowed()

	fun saveAcceptance(
		mode: AgreementAcceptanceMode,
		acceptedByAdminVersions: Set<Int>
	) {
		gdprSettings.edit()
			.setImprovementStatsAgreementAcceptanceMode(mode)
			.setImprovementStatsAcceptedByAdminVersions(acceptedByAdminVersions)
			.commit()
	}
}
