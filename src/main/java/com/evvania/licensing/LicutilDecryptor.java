package com.evvania.licensing;

/**
 * The native library must be loaded before decrypt is called, or the call throws
 * UnsatisfiedLinkError.
 */
public abstract class LicutilDecryptor {
    /**
     * Decrypt data using Licutil library
     * @param data Encrypted data
     * @return Decrypted data
     */
    public static native byte[] decrypt(byte[] data);
}
