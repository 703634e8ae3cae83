/*
 * Static wrappers over the Java crypto providers: SHA-256 hashing, HMAC-SHA256, random bytes, and
 * AES in CBC mode with PKCS7 padding. Encrypt and Decrypt share one buffer routine that runs the
 * cipher in a single pass.
 */
package com.dorrarex.kpm.crypto;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@NotObfuscated
public final class Crypto {
    private static final String DIGEST = "SHA-256";
    private static final String MAC = "HmacSHA256";
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    private static final String RANDOM = "SHA1PRNG";

    public static byte[] CalculateHmac(byte[] secretKey, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey, mac.getAlgorithm()));
        return mac.doFinal(data);
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes; a wrong key or IV size, or padding
     * that does not check out after decryption, ends in the null result.
     */
    public static byte[] Decrypt(byte[] key, byte[] ivector, byte[] data) {
        byte[] result = null;
        try {
            result = TransformBuffer(Cipher.DECRYPT_MODE, key, ivector, data);
        } catch (GeneralSecurityException e) {
            // decryption failure yields null
        }
        return result;
    }

    /**
     * Unlike Decrypt, failures are thrown to the caller rather than turned into null.
     */
    public static byte[] Encrypt(byte[] key, byte[] ivector, byte[] data) throws GeneralSecurityException {
        byte[] result = TransformBuffer(Cipher.ENCRYPT_MODE, key, ivector, data);
        return result;
    }

    public static byte[] Hash(byte[] data) throws GeneralSecurityException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
        return messageDigest.digest(data);
    }

    /**
     * A negative length fails at the array allocation, before any bytes are drawn.
     */
    public static byte[] Random(int length) throws GeneralSecurityException {
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        byte[] result = new byte[length];
        secureRandom.nextBytes(result);
        return result;
    }

    private static byte[] TransformBuffer(int mode, byte[] key, byte[] ivector, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivector));

        // getOutputSize is an upper bound: encrypting 20 bytes sizes the buffer at 32 and fills
        // all 32, but decrypting those 32 also sizes it at 32 while only 20 come out once the
        // padding is removed.
        byte[] temp = new byte[cipher.getOutputSize(data.length)];
        int pos = 0;
        pos += cipher.update(data, 0, data.length, temp, pos);
        // doFinal writes after the bytes update already placed, so pos must carry update's count.
        pos += cipher.doFinal(temp, pos);
        // trim the buffer to the number of bytes actually produced
        if (pos != temp.length) {
            byte[] result = new byte[pos];
            System.arraycopy(temp, 0, result, 0, Math.min(temp.length, pos));
            temp = result;
        }

        return temp;
    }
}
