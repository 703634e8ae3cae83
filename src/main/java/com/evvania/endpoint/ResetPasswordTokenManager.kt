/*
 * Provides a reset password token for the device policy admin, returning a previously stored token
 * or creating, registering and storing a new one. Tokens are kept encrypted and Base64-encoded in
 * the preferences of ResetPasswordTokenStorage, using that storage's encryptor and Base64
 * processor. Nothing is read or created unless the app is device owner or profile owner.
 * isTokenActive asks the DevicePolicyManager about the same admin component.
 */
package com.evvania.endpoint

import android.util.Base64
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.DeviceAdminChecker
import app.devicepolicy.DevicePolicyWrapper
import app.log.AppLog as Logs
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.SecureRandom

class ResetPasswordTokenManager(
    val passwordResetTokenStorage: ResetPasswordTokenStorage,
    val deviceAdminRepository: DevicePolicyWrapper,
    val workProfileInfoProvider: WorkProfileInfoProvider,
) : ResetPasswordTokenRepository {
    companion object {
        val TAG: String = ResetPasswordTokenRepository::class.java.simpleName
        private const val PREF_KEY = "reset_password_token_key"
    }

    init {
        // Sets the token up eagerly, so one exists as soon as the manager is built, provided the
        // ownership checks pass.
        getOrCreateToken()
    }

    /**
     * Returns null when the app is neither device owner nor profile owner, or when token
     * generation fails.
     */
    fun getOrCreateToken(): ByteArray? {
        if (!DeviceAdminChecker.isDeviceOwner(deviceAdminRepository.context) &&
            !workProfileInfoProvider.isProfileOwner
        ) {
            return null
        }
        val prefs = passwordResetTokenStorage.prefs
        val isContains = prefs.contains(PREF_KEY)
        // The result is the recovered token if there is one. Otherwise it is a new token, returned
        // even when setResetPasswordToken reports failure, in which case nothing is stored.
        return with(passwordResetTokenStorage.credentialsEncryptor) {
            with(passwordResetTokenStorage.base64Processor) {
                // A stored value that fails to decrypt or decode with a security or IO error is
                // treated as absent, so a fresh token is generated; any other exception
                // propagates.
                val savedToken =
                    if (isContains) prefs.getString(PREF_KEY, null)?.let { secretToken ->
                        runCatching { decode(decrypt(secretToken), Base64.NO_WRAP) }
                            .onFailure {
                                if (it !is GeneralSecurityException && it !is IOException) {
                                    throw it
                                }
                            }
                            .getOrNull()
                    } else {
                        null
                    }

                // Reached only when nothing was recovered: 32 bytes come from the strong
                // SecureRandom, and if that throws, the error goes to every registered logger and
                // null is returned.
                savedToken ?: runCatching { SecureRandom.getInstanceStrong().generateSeed(32) }
                    .onFailure { exception ->
                        val tag = Logs.tag(TAG)
                        for (logger in Logs.registry().loggers) {
                            logger.error(tag, "failed to generate token", exception)
                        }
                    }
                    .getOrNull()
                    ?.also { token ->
                        if (deviceAdminRepository.devicePolicyManager.setResetPasswordToken(
                                DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context),
                                token
                            )
                        ) {
                            // Runs only after DevicePolicyManager accepted the token; the Base64
                            // text is encrypted before it is written.
                            val encryptedToken = runCatching { encrypt(encode(token, Base64.NO_WRAP)) }
                                .onFailure {
                                    if (it !is GeneralSecurityException && it !is IOException) {
                                        throw it
                                    }
                                }
                                .getOrNull()
                            val editor = passwordResetTokenStorage.prefs.edit()
                            // If encryption failed, the key is removed, so an older stored value
                            // is not later decrypted in place of the token just registered.
                            if (encryptedToken != null) {
                                editor.putString(PREF_KEY, encryptedToken)
                            } else {
                                editor.remove(PREF_KEY)
                            }
                            // apply queues the write asynchronously instead of blocking for it.
                            editor.apply()
                        }
                    }
            }
        }
    }

    fun isTokenActive(): Boolean {
        // Reports the DevicePolicyManager's own state for the admin component, regardless of
        // whether a token is held in the preferences.
        return deviceAdminRepository.devicePolicyManager.isResetPasswordTokenActive(
            DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context)
        )
    }
}
