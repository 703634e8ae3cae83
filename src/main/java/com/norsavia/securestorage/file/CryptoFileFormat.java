package com.norsavia.securestorage.file;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The layout of a crypto file: a 4-byte magic, a 16-byte salt, a 12-byte IV, then the content
 * encrypted with AES-GCM under a key derived from the password with PBKDF2 (HMAC-SHA256).
 */
final class CryptoFileFormat {
    static final byte[] MAGIC = {'K', 'S', 'C', '1'};
    static final int SALT_LENGTH = 16;
    static final int IV_LENGTH = 12;
    static final int HEADER_LENGTH = MAGIC.length + SALT_LENGTH + IV_LENGTH;
    private static final int ITERATIONS = 10000;
    private static final int KEY_BITS = 256;
    private static final int TAG_BITS = 128;

    private CryptoFileFormat() {
    }

    static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws GeneralSecurityException {
        final KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, KEY_BITS);
        final byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
        return cipher;
    }
}
