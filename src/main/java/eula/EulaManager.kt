/*
 * Tracks EULA acceptance through the general settings reached by casting the repository to
 * EulaRepositoryImpl, where version 18 is the only value treated as accepted. User acceptance and
 * admin acceptance each write that value and post an event once. Admin acceptance is also
 * triggered when a ByteBlock loaded from the bundled asset or from KME storage is found in the
 * repository's tracker. Construction itself flags the web filter agreement for stored versions 14
 * through 16.
 */
package eula

import android.annotation.SuppressLint
import eulaevents.EulaAccepted
import eulaevents.EulaAcceptedByAdmin
import bytes.ByteBlock
import euladata.EulaRepository
import eularepositoryimpl.EulaRepositoryImpl
import app.events2.EventWrapper
import kme.KmeData
import kme.KmeDataRepository
import app.logging.Logger2
import javax.inject.Provider
import webfilter.WebFilterAgreementInteractor
import webfilterimpl.WebFilterAgreementInteractorImpl

/**
 * Both the repository and, when init reaches the cast, the interactor must be the concrete Impl
 * classes, or a ClassCastException is thrown.
 */
class EulaManager (
    val repository: EulaRepository,
    val eulaAcceptedEventEmitter: EventWrapper,
    val kmeDataStorage: Provider<KmeDataRepository>,
    webFilterAgreementInteractor: WebFilterAgreementInteractor
) {
    /**
     * Read from settings on each access rather than cached, so it reflects earlier commits
     * immediately.
     */
    val acceptedEulaVersion: Int
        get() = (repository as EulaRepositoryImpl).settings.getGeneralSettings().getAcceptedEulaVersion()

    val isEulaAccepted: Boolean
        get() = 18 == (repository as EulaRepositoryImpl).settings.getGeneralSettings().getAcceptedEulaVersion()

    val isAcceptedByAdmin: Boolean
        get() =                 18 == (repository as EulaRepositoryImpl).settings.getGeneralSettings().getAcceptedByAdminEulaVersion()

    /**
     * Only stored versions 14, 15 and 16 set the web filter agreement; 18 and all other values
     * leave it untouched.
     */
    init {
        if (acceptedEulaVersion in intArrayOf(14, 15, 16)) {
            (webFilterAgreementInteractor as WebFilterAgreementInteractorImpl).setEulaAccepted(true)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun acceptEulaByAdmin() {
        val generalSettings = (repository as EulaRepositoryImpl).settings.getGeneralSettings()
        val previousVersion = generalSettings.getAcceptedByAdminEulaVersion()
        if (previousVersion != 18) {
            // This must be read before the commit, because the write sets the accepted version to
            // 18 and would make isEulaAccepted true.
            val shouldPostEulaAcceptedEvent: Boolean = isEulaAccepted.not()
            generalSettings.edit()
                .setAcceptedByAdminEulaVersion(18)
                .setAcceptedEulaVersion(18)
                .commit()

            if (shouldPostEulaAcceptedEvent) {
                eulaAcceptedEventEmitter.postEvent(EulaAcceptedByAdmin)
            }
        }
    }

    /**
     * Only the first change to 18 writes and posts EulaAccepted; repeated calls do nothing.
     */
    @SuppressLint("ApplySharedPref")
    fun acceptEula() {
        val generalSettings = (repository as EulaRepositoryImpl).settings.getGeneralSettings()
        val previousVersion = generalSettings.getAcceptedEulaVersion()
        if (previousVersion != 18) {
            generalSettings.edit()
                .setAcceptedEulaVersion(18)
                .commit()
            eulaAcceptedEventEmitter.postEvent(EulaAccepted)
        }
    }

    fun acceptIfListed(file:ByteBlock) {
        if ((repository as EulaRepositoryImpl).tracker.contains(file)) {
            acceptEulaByAdmin()
        }
    }

    /**
     * Runs only until an admin has accepted. A missing or unreadable asset is logged and otherwise
     * ignored.
     */
    fun loadEulaFile() {
        if (!isAcceptedByAdmin) {
            val context = (repository as EulaRepositoryImpl).context
            val eulaFile:Result<ByteBlock> = runCatching { context.assets.open("eulas.ini")?.use { it.readBytes() }
            }.mapCatching { ByteBlock(it) }
                .onFailure { error ->
                    Logger2.logError(EulaRepositoryImpl.TAG, error)
                }

            eulaFile.getOrNull()?.let { acceptIfListed(it) }
        }
    }

    /**
     * A null anywhere along the chain, whether no stored value or no bytes, skips the check
     * silently.
     */
    fun loadEulaFromStorage() {
        if (!isAcceptedByAdmin) {
            ((kmeDataStorage.get().load()?.value as KmeData?)?.bytes as ByteArray?)?.let { acceptIfListed(ByteBlock(it)) }
        }
    }

}
