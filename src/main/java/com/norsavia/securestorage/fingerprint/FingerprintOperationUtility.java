/*
 * Keeps the password of an encrypted file or database in a sibling file, encrypted with AES/GCM
 * under an Android key store key used through fingerprint authentication. To add a fingerprint,
 * the target is first opened with the old password. Then getCipherByFingerprint inits a cipher,
 * waits on a FingerprintCallback and returns the authenticated cipher, which encrypts the password
 * into the file. getPasswordByFingerprint reverses this: the IV from the file inits decryption,
 * then the authenticated cipher decrypts the stored password. initCipher only reads the key under
 * KEY_NAME and never creates it.
 */
package com.norsavia.securestorage.fingerprint;

import app.logging.LogHelper;

import app.strings.StringUtils2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.norsavia.securestorage.database.SQLiteDatabase;
import com.norsavia.securestorage.file.CryptoFileInputStream;
import com.norsavia.securestorage.fingerprint.impl.FingerprintCallback;

import app.io.StreamUtils;

import app.devicepolicy.FingerprintKeyHelper;

import app.text.AlarmEventUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

@TargetApi(Build.VERSION_CODES.M)
public final class FingerprintOperationUtility {

    /**
     * Passed to Context.getSystemService; it is the same string as Context.FINGERPRINT_SERVICE.
     */
    private static final String FINGERPRINT_SERVICE = "fingerprint";
    /**
     * Alias under which initCipher looks up the secret key in the Android key store.
     */
    private static final String KEY_NAME = "SecureStorageFingerprintKey";
    /**
     * GCM tag length given on decryption; 128 bits is the longest tag GCM allows.
     */
    private static final int AUT_TAG_LENGTH_IN_BITS = 128;

    private FingerprintOperationUtility() {
    }

    public static void addFingerprintToCryptoFile(Context context, String cryptoFilePath,
                                                  String passwordFilePath, String oldPassword,
                                                  FingerprintOperationObserver observer)
            throws FingerprintOperationException {
        if (StringUtils2.isEmpty(cryptoFilePath) || StringUtils2.isEmpty(oldPassword) || observer == null) {
            throw new IllegalArgumentException("Incorrect Arguments. 'path' and 'password' must " +
                    "not be empty. Observer must not be null");
        }
        // The stream is opened with the old password and closed at once, before any fingerprint
        // prompt. If the constructor throws, the exception propagates and no password file is
        // written.
        CryptoFileInputStream cryptoFileInputStream = null;
        try {
            cryptoFileInputStream = new CryptoFileInputStream(cryptoFilePath, oldPassword);
        } finally {
            StreamUtils.closeQuietly(cryptoFileInputStream);
        }
        // true selects encryption mode, so the cipher supplies its own IV. The password file is
        // written only after authentication returns a cipher, so a cancel or failed input leaves
        // an existing file untouched.
        Cipher cipher = getCipherByFingerprint(context, observer, true, passwordFilePath);
        writePasswordAndIvToFile(oldPassword, passwordFilePath, cipher);
    }

    public static void addFingerprintToDb(Context context, String databasePath, String passwordFilePath,
                                          String oldPassword, FingerprintOperationObserver observer)
            throws FingerprintOperationException {
        if (StringUtils2.isEmpty(databasePath) || observer == null) {
            throw new IllegalArgumentException();
        }

        // The database is opened with the old password and closed straight away, before the
        // prompt, so an exception from openDatabase ends the method before any fingerprint input.
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase
                    .openDatabase(databasePath, oldPassword, null, 1);
        } finally {
            StreamUtils.closeQuietly(database);
        }
        // Same order as for crypto files: authenticate for encryption, then replace the password
        // file with the old password encrypted.
        Cipher cipher = getCipherByFingerprint(context, observer, true, passwordFilePath);
        writePasswordAndIvToFile(oldPassword, passwordFilePath, cipher);
    }

    /**
     * Generates an AES key in the Android key store with GCM and no padding, matching the
     * AES/GCM/NoPadding transformation in getInitedCipher.
     */
    public static void createKey() throws FingerprintOperationException {
        try {
            KeyGenerator keyGenerator = getKeyGenerator();
            // The store is loaded with null before the key is generated; the loaded instance
            // itself is not kept.
            getKeyStore().load(null);

            LogHelper.logCreateKey();

            keyGenerator.init(FingerprintKeyHelper.requireUserAuth(FingerprintKeyHelper.newKeySpecBuilder()
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM))
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());

            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException | CertificateException | IOException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.Unexpected);
        } catch (InvalidAlgorithmParameterException e) {
            throw new FingerprintOperationException(e,
                                                    FingerprintOperationError.NoEnrolledFingerprint);
        }
    }

    /**
     * With needCreateFile true the cipher is set for encryption; with false it is set for
     * decryption using the IV from passwordFilePath. The method then runs fingerprint
     * authentication with it, waits in callback.startWaitResult, and returns the cipher from the
     * authentication result.
     */
    @SuppressLint("MissingPermission")
    private static Cipher getCipherByFingerprint(Context context,
                                                 FingerprintOperationObserver observer,
                                                 boolean needCreateFile, String passwordFilePath)
            throws FingerprintOperationException {
        final FingerprintManager fingerprintManager =
                (FingerprintManager) context.getSystemService(FINGERPRINT_SERVICE);

        // The cipher must be initialised before it is wrapped in a CryptoObject; key or file
        // errors therefore throw before any prompt starts.
        Cipher cipher = getInitedCipher(needCreateFile, passwordFilePath);
        FingerprintManager.CryptoObject cryptoObject = FingerprintKeyHelper.createCryptoObject(cipher);

        FingerprintCallback callback = new FingerprintCallback();
        FingerprintKeyHelper.authenticate(fingerprintManager, cryptoObject, callback.getCancellationSignal(), callback);

        // The callback is handed to the observer as its OperationController, so cancelOperation
        // reaches the same object that is waiting.
        observer.onFingerprintInputStart(callback);
        // onFingerprintInputStop runs both on success and on a FingerprintOperationException, so
        // the observer gets a stop to match the start.
        try {
            callback.startWaitResult();
            observer.onFingerprintInputStop();
        } catch (FingerprintOperationException e) {
            observer.onFingerprintInputStop();
            throw e;
        }
        // A null result means authentication did not succeed. isSelfCancelled being true gives
        // OperationCancel; any other case gives FingerprintInputError.
        FingerprintManager.AuthenticationResult result = callback.getResult();
        if (result != null) {
            return result.getCryptoObject().getCipher();
        } else {
            if (callback.isSelfCancelled()) {
                throw new FingerprintOperationException(FingerprintOperationError.OperationCancel);
            } else {
                throw new FingerprintOperationException(FingerprintOperationError.FingerprintInputError);
            }
        }
    }

    /**
     * Builds the password file path next to the target. For "/data/app.db", concat3 gets "/data",
     * "/" and "app.db.fingerprint". A bare "app.db" has no parent, so the first part is the empty
     * string.
     */
    public static String getFingerprintPasswordPath(String filePath) {
        File file = new File(filePath);
        String parent = file.getParent();
        return AlarmEventUtils.concat3(parent == null ? "" : parent, "/", file.getName() + ".fingerprint");
    }

    private static Cipher getInitedCipher(boolean needCreateFile, String passwordFilePath)
            throws FingerprintOperationException {
        Cipher cipher;
        try {
            // This transformation must agree with the GCM block mode and no-padding settings given
            // in createKey.
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new FingerprintOperationException("Failed to get an instance of Cipher", e,
                                                    FingerprintOperationError.Unexpected);
        }
        initCipher(cipher, needCreateFile, passwordFilePath);
        return cipher;

    }

    @SuppressLint("TrulyRandom")
    private static KeyGenerator getKeyGenerator() throws FingerprintOperationException {
        KeyGenerator keyGenerator;
        try {
            // The AndroidKeyStore provider keeps the generated key inside the platform key store.
            keyGenerator =
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new
                    FingerprintOperationException("Failed to get an instance of KeyGenerator", e,
                                                  FingerprintOperationError.Unexpected);
        }
        return keyGenerator;
    }


    private static KeyStore getKeyStore() throws FingerprintOperationException {
        KeyStore keyStore;
        try {
            // Uses the same provider name as getKeyGenerator, so it works on the same store.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new FingerprintOperationException("Failed to get an instance of KeyStore", e,
                                                    FingerprintOperationError.Unexpected);
        }
        return keyStore;
    }

    /**
     * Decrypting path: the IV is read from the password file before the prompt. After
     * authentication, the returned cipher decrypts the first field of that file.
     */
    public static String getPasswordByFingerprint(Context context, String passwordFilePath,
                                                  FingerprintOperationObserver observer)
            throws FingerprintOperationException {
        Cipher cipher = getCipherByFingerprint(context, observer, false, passwordFilePath);
        return readPasswordFromFile(passwordFilePath, cipher);
    }

    private static void initCipher(Cipher cipher, boolean needCreateFile, String passwordFilePath)
            throws FingerprintOperationException {
        try {
            KeyStore keyStore = getKeyStore();
            keyStore.load(null);
            // getKey returns null when no entry exists under KEY_NAME; nothing in this method
            // creates one.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            if (needCreateFile) {
                // In encrypt mode the cipher chooses the IV, which writePasswordAndIvToFile later
                // reads with getIV.
                cipher.init(Cipher.ENCRYPT_MODE, key);
            } else {
                // Decryption needs the exact IV saved at encryption time, taken from the second
                // field of the file.
                byte[] iv = readEncryptionIvFromPasswordFile(passwordFilePath);
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(AUT_TAG_LENGTH_IN_BITS,
                                                                           iv, 0, iv.length));
            }
        } catch (InvalidKeyException e) {
            throw new
                    FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException
                | IOException | NoSuchAlgorithmException | InvalidAlgorithmParameterException e) {
            throw new FingerprintOperationException("Failed to init Cipher", e,
                                                    FingerprintOperationError.Unexpected);
        }
    }

    private static byte[] readEncryptionIvFromPasswordFile(String filePath)
            throws FingerprintOperationException {
        String fileContent = readPasswordFile(filePath);
        // Base64 output contains no spaces, so a well-formed file splits into exactly two parts.
        // An empty file yields one part and fails here.
        String[] strings = fileContent.split(" ");
        if (strings.length != 2) {
            throw new FingerprintOperationException(FingerprintOperationError.PasswordFileError);
        }
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is mapped to
            // PasswordFileError.
            return Base64.decode(strings[1], Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        }
    }

    private static String readPasswordFile(String filePath) throws FingerprintOperationException {
        Reader reader = null;
        // Reads 512-char chunks until read returns -1 at the end of the stream; a zero-length file
        // yields an empty string.
        char[] buffer = new char[512];
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // Uses the platform default charset, as writePasswordAndIvToFile does, so reading and
            // writing agree on one device.
            reader = new InputStreamReader(new FileInputStream(filePath), Charset.defaultCharset());
            for (int readed = reader.read(buffer); readed > 0; readed = reader.read(buffer)) {
                stringBuilder.append(buffer, 0, readed);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    private static String readPasswordFromFile(String filePath, Cipher cipher)
            throws FingerprintOperationException {
        String fileContent = readPasswordFile(filePath);
        // Field one is the ciphertext; field two, the IV, was already used by initCipher.
        String[] strings = fileContent.split(" ");
        if (strings.length != 2) {
            throw new FingerprintOperationException(FingerprintOperationError.PasswordFileError);
        }
        byte[] encodePassword = Base64.decode(strings[0], Base64.DEFAULT);
        try {
            // doFinal checks the GCM tag. A wrong tag throws AEADBadTagException, which is a
            // BadPaddingException, so mismatched or altered data gives EncryptDecryptError.
            return new String(cipher.doFinal(encodePassword), Charset.defaultCharset());
        } catch (BadPaddingException | IllegalArgumentException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.EncryptDecryptError);
        } catch (IllegalBlockSizeException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        }
    }

    /**
     * Deletes only the password file; it returns false when the file does not exist or cannot be
     * deleted.
     */
    public static boolean removeFingeprint(String path) {
        File file = new File(path);
        return file.delete();
    }

    // Writes the encrypted password and the IV as two Base64 strings separated by a space.
    private static void writePasswordAndIvToFile(String password, String filePath, Cipher cipher)
            throws FingerprintOperationException {
        Writer writer = null;
        try {
            // FileOutputStream truncates any existing file, so a previous entry is replaced rather
            // than appended to.
            writer = new OutputStreamWriter(new FileOutputStream(filePath), Charset.defaultCharset());
            // The IV is taken from the encrypt-mode cipher; initCipher later feeds this IV back
            // for decryption.
            byte[] bytesOfEncryptionIv = cipher.getIV();
            // The password bytes use the default charset, which readPasswordFromFile also uses to
            // rebuild the string.
            byte[] encryptedPassword = cipher.doFinal(password.getBytes(Charset.defaultCharset()));

            // Layout is "<ciphertext Base64> <IV Base64>". Base64.DEFAULT adds line breaks but
            // never spaces, so the single space stays the only separator.
            writer.write(Base64.encodeToString(encryptedPassword, Base64.DEFAULT) + " " +
                                 Base64.encodeToString(bytesOfEncryptionIv, Base64.DEFAULT));
            writer.flush();
        } catch (IOException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PasswordFileError);
        } catch (BadPaddingException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.EncryptDecryptError);
        } catch (IllegalBlockSizeException e) {
            throw new FingerprintOperationException(e, FingerprintOperationError.PermanentKeyInvalidated);
        } finally {
            // The writer is closed quietly even when doFinal fails; because the stream was opened
            // first, the file is then left truncated.
            StreamUtils.closeQuietly(writer);
        }
    }
}
