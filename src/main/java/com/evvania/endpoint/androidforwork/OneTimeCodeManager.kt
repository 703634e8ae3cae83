/*
 * Stores a one-time code encrypted in the Android for Work settings and hands it out decrypted on
 * each read through the lazily obtained CredentialsEncryptor. Clearing blanks the stored value
 * first, then requests a sync and reports OneTimeCodeCleared to the reset-password dispatcher.
 */
package com.evvania.endpoint.androidforwork

import com.evvania.endpoint.SyncManager
import com.evvania.kmsshared.settings.SettingsProvider
import app.credentials.CredentialsEncryptor
import java.io.IOException
import java.security.GeneralSecurityException

class OneTimeCodeManager(val settingsProvider: SettingsProvider,
                         val endpointService: dagger.Lazy<*>,
                         val workProfileConnector: dagger.Lazy<*>,
                         val profileOwnerLockerReports: dagger.Lazy<*>,
                         val credentialsEncryptor: dagger.Lazy<*>,
                         val workProfileEventNotifier: dagger.Lazy<*>) : OneTimeCodeContract {
    override val oneTimeCode: String
        get() {
            try {
                val encryptedOneTimeCode = settingsProvider.androidForWorkSettings.encryptedOneTimeCode

                // An empty stored value means no code is set, so decryption is skipped and the
                // getter returns an empty string. Either caught decrypt error ends the same way.
                if (encryptedOneTimeCode.isNotEmpty()) {
                    return (credentialsEncryptor.get() as CredentialsEncryptor).decrypt(encryptedOneTimeCode)
                }
            } catch (exc: GeneralSecurityException) {
            } catch (exc: IOException) {
            }

            return ""
        }

    override fun clearOneTimeCode() {
        settingsProvider.androidForWorkSettings.edit().setEncryptedOneTimeCode("").commitWithoutEvent()

        (endpointService.get() as SyncManager).requestSync(false)
        (workProfileEventNotifier.get() as ResetPasswordTokenDispatcher).onResetPasswordTokenChanged(OneTimeCodeCleared)
    }
}
