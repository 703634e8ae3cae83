/*
 * Keeps certificates, private keys and an AES credentials key in a KeyStore file in app storage,
 * encrypted with AES/CBC under a storage password from AccountPasswordStore and an IV from
 * KeyStoreIvPreferences. Construction decrypts and loads an existing file; otherwise keyStore
 * stays null until the first write, when initKeyStore builds an empty in-memory store and a fresh
 * storage password. Each write goes through initKeyStore, changes the store, then saveKeyStore
 * re-encrypts the whole file with a newly drawn IV. Certificate and key-entry lookups, and writes
 * to an existing store, rotate the storage password once it is 182 days old.
 */
package app.credentials

import android.content.Context
import android.util.Base64
import app.log.AppLog
import codec.Base64Processor
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import kotlin.math.abs

/**
 * Takes every collaborator explicitly; the secondary constructor builds the default ones from the
 * context.
 */
class KeyStoreManager @JvmOverloads internal constructor(
        context: Context,
        fileName: String,
        private val keyStorePassword: CharArray,
        private val randomSource: RandomBytesSource,
        private val accountStore: AccountPasswordStore,
        private val encryptedPrefs: KeyStoreIvPreferences,
        private val passwordCreator: StoragePasswordCreator,
        private val base64Processor: Base64Processor
) : CertificateStorage {

    /**
     * defaultIv ends up in KeyStoreIvPreferences and is used for decryption only when no IV has
     * been stored for the current password.
     */
    constructor(context: Context, fileName: String, keyStorePassword: CharArray, defaultIv: ByteArray, passwordCreator: StoragePasswordCreator, base64Processor: Base64Processor) : this(
            context,
            fileName,
            keyStorePassword,
            RandomBytesSource(),
            AccountPasswordStore(context),
            KeyStoreIvPreferences(context, defaultIv, base64Processor),
            passwordCreator,
            base64Processor)

    private val keyStoreFile: File = File(context.filesDir, fileName)
    /**
     * Null means no store is loaded or created; only init, initKeyStore and deleteKeyStore assign
     * it.
     */
    override var keyStore: KeyStore? = null
        private set

    init {
        // If the file is missing or cannot be decrypted and loaded, the error is logged and
        // keyStore stays null, so the next write deletes the file and password data and starts a
        // new store.
        if (keyStoreFile.exists()) {
            //read KeyStore from file
            var inputStream: CipherInputStream? = null
            try {
                val ks = KeyStore.getInstance(KeyStore.getDefaultType())
                // Needs a stored storage password; without one createCipher throws KeyException,
                // which is caught below as a GeneralSecurityException.
                val cipher = createCipher(Cipher.DECRYPT_MODE)
                inputStream = CipherInputStream(FileInputStream(keyStoreFile), cipher)
                ks.load(inputStream, keyStorePassword)

                keyStore = ks
            } catch (e: IOException) {
                logError("Failed to open KeyStore input file stream", e)
            } catch (e: GeneralSecurityException) {
                logError("Failed to load KeyStore from existing file", e)
            }
            finally {
                // Runs on success and failure; closing the cipher stream also closes the wrapped
                // file stream.
                closeQuietly(inputStream)
            }
        }
    }

    companion object {
        private val PASSWORD_MAX_AGE_MS = TimeUnit.DAYS.toMillis(182)
        val TAG = KeyStoreManager::class.java.simpleName

        private fun logError(
                message: String,
                e: Exception) {
            logError(TAG, message, e)
        }
    }

    /**
     * Creates a new AES credentials key and stores it in the KeyStore.
     */
    @Throws(KeyException::class, KeyStoreException::class)
    internal fun createCredentialsKey(): SecretKeySpec {
        // randomBytes may return null, in which case no key is stored and KeyException is thrown.
        val password = randomSource.randomBytes()
        if (password != null) {
            val aesKey = SecretKeySpec(password, "AES")
            // setEntry creates the store if needed and throws if the save fails, so a returned key
            // has been written to the file.
            setEntry(KEY_ALIAS_CREDENTIALS_ENCRYPTOR_KEY, KeyStore.SecretKeyEntry(aesKey))
            return aesKey
        }
        throw KeyException("Failed to generate password for keyAlias " + KEY_ALIAS_CREDENTIALS_ENCRYPTOR_KEY)
    }

    @Throws(InvalidAlgorithmParameterException::class, KeyException::class, NoSuchAlgorithmException::class,
            NoSuchPaddingException::class)
    /**
     * Each ENCRYPT_MODE call draws a new IV and overwrites the stored one, so it must be used only
     * for a write that completes; DECRYPT_MODE reads the IV saved by the latest encryption.
     */
    internal fun createCipher(mode: Int): Cipher {
        if (!(mode == Cipher.ENCRYPT_MODE || mode == Cipher.DECRYPT_MODE)) {
            throw IllegalArgumentException("Supported cipher modes are ENCRYPT_MODE and DECRYPT_MODE only.")
        }
        val password = accountStore.getStoragePassword() ?: throw KeyException("Failed to get storage password")

        // The password is Base64 without padding or wrapping, the same flags initKeyStore and
        // rotatePasswordIfExpired use to encode it.
        val aesKey = SecretKeySpec(base64Processor.decode(password.password, Base64.NO_PADDING or Base64.NO_WRAP), "AES")
        // the IV is stored under the storage password's hash code
        val key = password.hashCode()
        val iv = when (mode) {
            Cipher.ENCRYPT_MODE -> {
                // 16 bytes, one AES block, is the IV size CBC requires.
                ByteArray(16).also {
                    SecureRandom().nextBytes(it)
                    encryptedPrefs.preferences.edit()
                            .putString(key.toString(), encryptedPrefs.base64Processor.encode(it))
                            .apply()
                }
            }
            Cipher.DECRYPT_MODE -> {
                val storedIv = encryptedPrefs.preferences.getString(key.toString(), "")
                // An empty or missing stored IV falls back to defaultIv.
                if (!storedIv.isNullOrEmpty()) {
                    encryptedPrefs.base64Processor.decode(storedIv, Base64.NO_WRAP)
                } else {
                    encryptedPrefs.defaultIv
                }
            }
            else -> throw IllegalArgumentException("Wrong cipher mode")
        }
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, aesKey, IvParameterSpec(iv))
        }
    }

    /**
     * Returns null when no store is loaded, the alias is absent, or the entry is not a secret-key
     * entry.
     */
    @Synchronized
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, UnrecoverableEntryException::class)
    fun getCredentialsKey(): SecretKey? =
            keyStore?.getEntry(KEY_ALIAS_CREDENTIALS_ENCRYPTOR_KEY, KeyStore.PasswordProtection(keyStorePassword))?.let {
                return (it as? KeyStore.SecretKeyEntry)?.secretKey
            }

    @Synchronized
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    override fun getTrustManagers2(): Array<TrustManager> {
        val keyStore = keyStore
        if (keyStore != null) {
            // The resulting trust managers trust the certificates held in this KeyStore.
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(keyStore)
            return tmf.trustManagers
        } else {
            throw KeyStoreException("KeyStore is not initialized yet")
        }
    }

    /**
     * Called first by every setter; with a store present it only checks password age, otherwise it
     * replaces all stored state with a new empty store and password, throwing KeyStoreException if
     * that fails.
     */
    private fun initKeyStore() {
        if (keyStore == null) {
            //create a new KeyStore
            deleteKeyStore(true)
            val password = randomSource.randomBytes()
            val storagePassword = password?.let {
                StoragePassword(passwordCreator.base64Processor.encode(it, Base64.NO_PADDING or Base64.NO_WRAP), Date())
            }
            if (storagePassword?.isValid() == true) {
                var isSuccess = false
                try {
                    keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                        // Loading from a null stream creates an empty store.
                        load(null, null)
                        isSuccess = true
                    }
                } catch (e: GeneralSecurityException) {
                    logCreationError(e)
                } catch (e: IOException) {
                    logCreationError(e)
                }

                if (isSuccess) {
                    // The password is stored only after the store exists, so a failed creation
                    // leaves no password behind.
                    accountStore.setStoragePassword(storagePassword)
                    //KeyStore is created in memory here, never saved to file.
                    return
                }
            }
            throw KeyStoreException("Failed to create new KeyStore")
        }
        else {
            rotatePasswordIfExpired()
        }
    }

    private fun rotatePasswordIfExpired() {
        val password = accountStore.getStoragePassword()
        // abs makes a creation date in the future count too; e.g. a password created 200 days ago
        // gives 200 ≥ 182 and is replaced.
        if (password != null && abs(Date().time - password.creationDate.time) >= PASSWORD_MAX_AGE_MS) {
            val newPassword = randomSource.randomBytes()?.let {
                StoragePassword(passwordCreator.base64Processor.encode(it, Base64.NO_PADDING or Base64.NO_WRAP), Date())
            }
            if (newPassword?.isValid() == true) {
                // Order matters: the new password is stored first so saveKeyStore's cipher uses
                // it, and the IV kept under the old password's hash is dropped.
                accountStore.setStoragePassword(newPassword)
                encryptedPrefs.clearForHash(password.hashCode())
                saveKeyStore()
            }
        }
    }

    @Synchronized
    override fun getCertificate(certAlias: String): X509Certificate? =
            keyStore?.let {
                rotatePasswordIfExpired()
                return it.getCertificate(certAlias) as? X509Certificate
            }

    @Synchronized
    internal fun getKeyEntry(certAlias: String): KeyStore.Entry? =
        keyStore?.let { keyStore ->
            rotatePasswordIfExpired()
            try {
                // Certificate-only aliases are not key entries and yield null.
                if (keyStore.isKeyEntry(certAlias)) {
                    return keyStore.getEntry(certAlias, KeyStore.PasswordProtection(keyStorePassword))
                }
            } catch (e: GeneralSecurityException) {
                logError("Failed to get KeyEntry for alias=$certAlias", e)
            }
            return null
        }

    @Synchronized
    override fun getPrivateKeyEntry(certAlias: String): KeyStore.PrivateKeyEntry? =
            getKeyEntry(certAlias) as? KeyStore.PrivateKeyEntry

    @Synchronized
    override fun removeEntry(certAlias: String): Boolean {
        keyStore?.let { keyStore ->
            try {
                // Only key entries are deleted; for other aliases the store is still re-saved and
                // that save's result is returned.
                if (keyStore.isKeyEntry(certAlias)) {
                    keyStore.deleteEntry(certAlias)
                }
                return saveKeyStore()
            } catch (e: KeyStoreException) {
                logWarn(TAG, "Failed to delete Certificate entry for alias=$certAlias", e)
            }
        }
        return false
    }

    /**
     * Rewrites the whole file; returns false when no store exists or any stream or cipher error
     * occurs.
     */
    internal fun saveKeyStore(): Boolean {
        val keyStore = this.keyStore
        if (keyStore != null) {
            var outputStream: CipherOutputStream? = null
            try {
                //write  KeyStore to file
                outputStream = CipherOutputStream(FileOutputStream(keyStoreFile), createCipher(Cipher.ENCRYPT_MODE))
                keyStore.store(outputStream, keyStorePassword)
                // Closing flushes the final padded block, so true is returned only after the file
                // is complete.
                outputStream.close()
                return true
            } catch (e: IOException) {
                logError("Failed to open KeyStore output file stream", e)
            } catch (e: GeneralSecurityException) {
                logError("Failed to save KeyStore to file", e)
            } finally {
                closeQuietly(outputStream)
            }
        }
        return false
    }

    private fun deleteKeyStore(deletePassword: Boolean) {
        if (keyStoreFile.exists()) {
            // A failed delete is only logged; the password data below is cleared regardless.
            val deleted = keyStoreFile.delete()
            if (!deleted) {
                logWarn(TAG, "Failed to delete KeyStore file " + keyStoreFile.name)
            }
        }
        if (deletePassword) {
            //delete wrapper password, iv and password's creationDate
            encryptedPrefs.clearForHash(null)
            // If an account is returned, its password and last-change user data are cleared.
            accountStore.getOrCreateAccount(false)?.let { account ->
                accountStore.accountManager.apply {
                    setPassword(account, null)
                    setUserData(account, ACCOUNT_USER_DATA_LASTCHANGE, null)
                }
            }
        }
        // Nulling the store makes the next initKeyStore call create a fresh one.
        keyStore = null
    }

    @Synchronized
    @Throws(KeyStoreException::class)
    override fun setCertificate(certificate: X509Certificate, certAlias: String) {
        initKeyStore()
        // Unlike setEntry, a failed save here is ignored.
        keyStore?.setCertificateEntry(certAlias, certificate)
        saveKeyStore()
    }

    @Synchronized
    @Throws(KeyStoreException::class)
    internal fun setEntry(alias: String, entry: KeyStore.Entry) {
        initKeyStore()
        keyStore?.setEntry(alias, entry, KeyStore.PasswordProtection(keyStorePassword))
        // Throws so that callers such as createCredentialsKey never return a key that was not
        // saved.
        if (!saveKeyStore()) {
            throw KeyStoreException("Failed to save KeyStore for alias=$alias")
        }
    }

    @Synchronized
    @Throws(KeyStoreException::class)
    override fun setPrivateKey(certAlias: String, key: PrivateKey, certificates: Array<X509Certificate>?) {
        initKeyStore()
        // The private key is protected by keyStorePassword and stored with the given certificate
        // chain, which may be null.
        keyStore?.setKeyEntry(certAlias, key, keyStorePassword, certificates)
        saveKeyStore()
    }

}

const val KEY_ALIAS_CREDENTIALS_ENCRYPTOR_KEY = "CredentialsEncryptorKey"

internal const val ACCOUNT_USER_DATA_LASTCHANGE = "password_created_at"

/**
 * Swallows IOException so cleanup in finally blocks cannot replace the original outcome.
 */
fun closeQuietly(closeable: Closeable?) {
    try {
        closeable?.close()
    } catch (e: IOException) {
    }
}

private fun logCreationError(e: Exception) {
    logError(KeyStoreManager.TAG, "Failed to create KeyStore instance", e)
}

/**
 * Sends the message to every logger registered with AppLog under the formatted tag.
 */
internal fun logError(tag: String, message: String, e: Throwable?) {
    val logTag = AppLog.formatTag(tag)
    for (logger in AppLog.getInstance().loggers) {
        logger.error(logTag, message, e)
    }
}

/**
 * The exception is optional and defaults to null for warnings without one.
 */
internal fun logWarn(tag: String, message: String, e: Throwable? = null) {
    val logTag = AppLog.formatTag(tag)
    for (logger in AppLog.getInstance().loggers) {
        logger.warn(logTag, message, e)
    }
}
