package app.credentials

import android.util.Base64
import codec.Base64Processor
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Encrypts the credentials the app keeps (one-time codes, initial passwords, SCEP challenges) with
 * the AES key held in the certificate storage under KEY_ALIAS_CREDENTIALS_ENCRYPTOR_KEY; the key
 * is created on first use. A value is stored as Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding cipher text.
 */
class CredentialsEncryptor(
    val certificateStorage: CertificateStorage,
    val secretStorage: SecretStorage,
    val base64Processor: Base64Processor
) {
    @Synchronized
    private fun credentialsKey(): SecretKey {
        val keyStoreManager = certificateStorage as KeyStoreManager
        return keyStoreManager.getCredentialsKey() ?: keyStoreManager.createCredentialsKey()
    }

    fun encrypt(value: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, credentialsKey(), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        return base64Processor.encode(iv + encrypted, Base64.NO_WRAP)
    }

    fun decrypt(value: String): String {
        val data = base64Processor.decode(value, Base64.NO_WRAP)
        require(data.size > IV_SIZE) { "Encrypted value is too short" }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, credentialsKey(), IvParameterSpec(data.copyOfRange(0, IV_SIZE)))
        return String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
    }

    companion object {
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
        private const val IV_SIZE = 16
    }
}
