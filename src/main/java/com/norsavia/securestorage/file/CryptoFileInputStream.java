package com.norsavia.securestorage.file;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * Reads a file written by {@link CryptoFileOutputStream}. The whole file is decrypted and checked
 * when the stream is opened: a wrong password or a changed file fails there, with a
 * SecurityException; a file that can't be read fails with an UncheckedIOException.
 */
public class CryptoFileInputStream extends InputStream {
    private final ByteArrayInputStream mContent;

    public CryptoFileInputStream(String path, String password) {
        final byte[] data;
        try {
            data = readAll(new File(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (data.length < CryptoFileFormat.HEADER_LENGTH
                || !Arrays.equals(Arrays.copyOf(data, CryptoFileFormat.MAGIC.length), CryptoFileFormat.MAGIC)) {
            throw new SecurityException("Not a crypto file: " + path);
        }
        int offset = CryptoFileFormat.MAGIC.length;
        final byte[] salt = Arrays.copyOfRange(data, offset, offset + CryptoFileFormat.SALT_LENGTH);
        offset += CryptoFileFormat.SALT_LENGTH;
        final byte[] iv = Arrays.copyOfRange(data, offset, offset + CryptoFileFormat.IV_LENGTH);
        offset += CryptoFileFormat.IV_LENGTH;
        try {
            final Cipher cipher = CryptoFileFormat.cipher(Cipher.DECRYPT_MODE, password, salt, iv);
            mContent = new ByteArrayInputStream(cipher.doFinal(data, offset, data.length - offset));
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Wrong password or damaged file: " + path, e);
        }
    }

    @Override
    public int read() {
        return mContent.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        return mContent.read(buffer, offset, length);
    }

    @Override
    public int available() {
        return mContent.available();
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream((int) Math.max(0, file.length()));
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}
