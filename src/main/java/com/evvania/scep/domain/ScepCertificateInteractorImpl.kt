/*
 * Connects SCEP enrollment to on-device key storage and runs that work on the injected dispatcher.
 * wrapRequestInRetries repeats a request and converts every non-cancellation error into a
 * CertificateEnrollmentException. wrapInHandleEnrollCertificateResult runs the request and stores
 * a returned certificate and key under a "SCEP_" alias. When the app is a device admin, it also
 * installs the key pair through the policy wrapper. Removal clears both stores.
 */
package com.evvania.scep.domain

import com.fenvevel.scep.model.ScepProfile
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.scep.CertificateAndKey
import com.evvania.scep.ScepBase
import com.evvania.scep.ScepFailure
import com.evvania.scep.ScepRepository
import com.evvania.templateProcessor.TemplateCallback
import com.evvania.templateProcessor.TemplateListener
import app.credentials.CertificateStorage
import app.credentials.CredentialsEncryptor
import app.devicepolicy.DevicePolicyWrapper
import java.security.cert.X509Certificate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

class ScepCertificateInteractor(
    val scepRepository: ScepRepository,
    val settingsProvider: SettingsProvider,
    val certificateStorage: CertificateStorage,
    val credentialsEncryptor: CredentialsEncryptor,
    val templateProcessor: TemplateListener,
    val templateProcessorReporter: TemplateCallback,
    val deviceAdminRepository: DevicePolicyWrapper,
    val dispatcher: CoroutineDispatcher,
) {

    suspend fun enrollAndInstallScepProfileCertificatesIfNeeded() {
        // Moves the enrollment work onto the injected dispatcher, so the caller's context does not
        // decide which thread runs it.
        withContext(dispatcher) { this@ScepCertificateInteractor.enrollAndInstallScepProfileCertificatesIfNeededBlock() }
    }

    fun findProfileAlias(profileName: String): String? {
        // The result is null when settings hold no profile under this key. Otherwise the alias is
        // built from the profile's own name, for example "vpn" gives "SCEP_vpn".
        val profile = settingsProvider.scepSettings.profiles[profileName]
        return profile?.let { withScepPrefix(it.name) }
    }

    // Removes the profile's key entry and, for a device admin, its installed key pair.
    fun isProfileInstalled(profileName: String): Boolean {
        var profileInstalled: Boolean
        val fullAlias = withScepPrefix(profileName)
        // A missing local entry counts as success, so only a failed removal of an existing entry
        // makes the result false.
        profileInstalled = if (certificateStorage.privateKeyEntry(fullAlias) != null) {
            certificateStorage.removeEntry(fullAlias)
        } else {
            true
        }
        if (DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context)) {
            // The non-short-circuit `and` still removes the admin key pair after a failed local
            // removal.
            profileInstalled = profileInstalled and deviceAdminRepository.removeKeyPair2(fullAlias)
        }
        return profileInstalled
    }

    /**
     * Exposes removal as a CompletableFuture on a new scope, for callers that are not coroutines.
     */
    fun removeProfileAsync(profileName: String) = CoroutineScope(dispatcher).future { removeProfileAsyncBlock(profileName) }

    suspend fun renewScepCertificatesIfNeeded() {
        withContext(dispatcher) { renewScepCertificatesIfNeededBlock() }
    }

    internal suspend fun wrapInHandleEnrollCertificateResult(
        profile: ScepProfile,
        block: suspend () -> ScepBase,
    ) {
        when (val scepResponse = try {
            block.invoke()
        } catch (ce: CancellationException) {
            throw ce
        } catch (e: Exception) {
            throw CertificateEnrollmentException(e)
        }) {
            is CertificateAndKey -> {
                try {
                    // Both stores use the same prefixed alias, which lets isProfileInstalled
                    // remove the entry from each.
                    certificateStorage.insertCertAndKey(
                        keyAlias = withScepPrefix(profile.name),
                        privateKey = scepResponse.privateKey,
                        certAndChain = arrayOf(scepResponse.certificate as X509Certificate),
                    )
                    if (DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context)) {
                        deviceAdminRepository.installKeyPair2(
                            privKey = scepResponse.privateKey,
                            certificate = scepResponse.certificate,
                            alias = withScepPrefix(profile.name),
                        )
                    }
                } catch (e: SecurityException) {
                    // Only SecurityException from storing or installing is wrapped here.
                    throw CertificateEnrollmentException(e)
                }
            }

            is ScepFailure -> {
                // A SCEP-level rejection becomes an exception carrying the server's failInfo, so
                // the retry wrapper treats it like any other failed attempt.
                throw CertificateEnrollmentException("Unable to enroll certificate: SCEP request failure ${scepResponse.failInfo}")
            }
        }
    }

    suspend fun wrapRequestInRetries(
        block: suspend () -> Unit,
        maxAttempts: Int,
        delay: Long,
    ) {
        var lastException: Exception? = null
        for (attempt in 1..maxAttempts) {
            try {
                block()
                return
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Existing CertificateEnrollmentExceptions pass through as they are, and any other
                // error is wrapped so callers catch one type.
                val certificateEnrollmentException = e.takeIf { it is CertificateEnrollmentException } as? CertificateEnrollmentException
                val finalException = certificateEnrollmentException ?: CertificateEnrollmentException(e)

                lastException = finalException
                // The wait also runs after the last failed attempt, so 3 attempts with a delay of
                // 1000 wait 3000 ms in total before throwing.
                delay(delay)
            }
        }
        // Without any attempt there is no failure to report
        throw requireNotNull(lastException)
    }

    companion object {
        internal const val INITIAL_INDEX = 0
        fun withScepPrefix(alias: String) = "SCEP_$alias"
    }
}
