package app.devicepolicy;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import javax.crypto.Cipher;

/**
 * Key and prompt helpers of the fingerprint-protected secure storage.
 */
public final class FingerprintKeyHelper {
    /** Alias of the storage key in the Android key store. */
    public static final String KEY_NAME = "SecureStorageFingerprintKey";

    private FingerprintKeyHelper() {
    }

    /** A spec builder of the storage key, for encryption and decryption. */
    public static KeyGenParameterSpec.Builder newKeySpecBuilder() {
        return new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
    }

    /** The key can be used only after the user has authenticated. */
    public static KeyGenParameterSpec.Builder requireUserAuth(KeyGenParameterSpec.Builder builder) {
        return builder.setUserAuthenticationRequired(true);
    }

    public static FingerprintManager.CryptoObject createCryptoObject(Cipher cipher) {
        return new FingerprintManager.CryptoObject(cipher);
    }

    /** Starts the fingerprint prompt; the callback gets the outcome on the main thread. */
    public static void authenticate(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, CancellationSignal cancellationSignal, FingerprintManager.AuthenticationCallback callback) {
        manager.authenticate(cryptoObject, cancellationSignal, 0, callback, null);
    }
}
