package app.agreements

import com.evvania.libadminkit.AgreementStatus

/**
 * The state of one agreement (improvement statistics, marketing): who decides on it, the versions
 * the administrator accepted, the version the user accepted and the current version.
 */
interface AgreementStatusSource {
    val acceptanceMode: AgreementStatus.AgreementAcceptanceMode
    val acceptedByAdminVersions: Set<Int>
    val acceptedVersion: Int
    val currentVersion: Int
}
