/*
 * Writes certificates into a directory from V3SettingsTransform, sends the user to the security
 * settings screen, and then waits for storage-change callbacks. redirectUserToCertificatesSettings
 * records the pending names and registers with the notifier. Each refresh() finds pending names
 * missing from the repository's non-system aliases, logs and reports those the repository still
 * finds, and deletes their files. Once nothing is pending, it unregisters and removes the
 * directory.
 */
package com.evvania.certificate

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.install.V3SettingsTransform
import com.evvania.endpoint.certificate.CertificateObserver
import com.evvania.endpoint.certificate.CertificateRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import app.logging.Logger2
import java.io.File

class RootCertificateInstallRedirector(
    private val notifier: SystemCertificateStorageChangedNotifier,
    private val certificateController: CertificateObserver,
    private val appContext: Context
) : Refreshable {

    /**
     * Holds names from the most recent redirect; a name leaves once it is absent from the
     * non-system aliases.
     */
    private val pendingCertificateNames: HashSet<String> = HashSet()

    /**
     * Launched jobs are not awaited, so both methods return before files are written or deleted.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun refresh() {
        // certificateController must really be a CertificateRepository, or this cast throws
        // ClassCastException.
        val storedCertificateNames = (certificateController as CertificateRepository).nonSystemStorageAliases

        // Example: pending {a, b} and stored aliases [b, c] give removedNames {a}.
        val removedNames = pendingCertificateNames - storedCertificateNames.toSet()

        removedNames.forEach { name ->
            if (certificateController.repository.findCertificate(name) != null) {
                Logger2.logMessage(TAG, CertificateEventMessage(name, CertificateEventMessage.EVENT_CODE_INSTALLED))
                certificateController.notifyCertificateInstalled(name)
            }
            pendingCertificateNames.remove(name)
            scope.launch {
                val file = V3SettingsTransform.getCertificatesDirectory().listFiles(FileNameFilter(name))?.firstOrNull()
                file?.delete()
            }
        }

        // Unregistering here stops later broadcasts from reaching this instance.
        if (pendingCertificateNames.isEmpty()) {
            pendingCertificateNames.clear()
            notifier.listeners.remove(this)
            scope.launch {
                V3SettingsTransform.getCertificatesDirectory().deleteRecursively()
            }
        }
    }

    fun redirectUserToCertificatesSettings(certificates: HashMap<String, ByteArray>) {
        scope.launch {
            // Clearing and then recreating the directory leaves only this call's certificates in
            // it.
            V3SettingsTransform.getCertificatesDirectory().deleteRecursively()
            V3SettingsTransform.getCertificatesDirectory().mkdirs()
            // Each entry is written in its own async job, with the map key as the file name; a
            // failed write is logged and does not stop the others.
            certificates.map { (key, value) ->
                async {
                    runCatching {
                        File(V3SettingsTransform.getCertificatesDirectory(), key).outputStream().buffered().use { it.write(value) }
                    }.onFailure { Logger2.logThrowable(TAG, it) }
                }
            }.awaitAll()
        }

        // The pending set is replaced, not merged, without waiting for the writes launched above.
        pendingCertificateNames.clear()
        pendingCertificateNames.addAll(certificates.keys)
        notifier.addListener(this)

        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        // NEW_TASK is needed for starting an activity from a context that may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        appContext.startActivity(intent)
    }

    private companion object {
        const val TAG = "c"
    }
}
