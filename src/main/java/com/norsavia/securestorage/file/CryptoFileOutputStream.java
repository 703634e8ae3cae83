package com.norsavia.securestorage.file;

import com.norsavia.shared.SyncFileOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * Writes a file encrypted with a password. What is written is kept in memory and the file is
 * replaced, encrypted, when the stream is closed; nothing reaches the disk before that.
 */
public class CryptoFileOutputStream extends OutputStream {
    private final File mFile;
    private final String mPassword;
    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();
    private boolean mClosed;

    public CryptoFileOutputStream(String path, String password) {
        mFile = new File(path);
        mPassword = password;
    }

    @Override
    public void write(int b) throws IOException {
        ensureOpen();
        mBuffer.write(b);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        ensureOpen();
        mBuffer.write(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        if (mClosed) {
            return;
        }
        mClosed = true;
        final SecureRandom random = new SecureRandom();
        final byte[] salt = new byte[CryptoFileFormat.SALT_LENGTH];
        final byte[] iv = new byte[CryptoFileFormat.IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        final byte[] encrypted;
        try {
            encrypted = CryptoFileFormat.cipher(Cipher.ENCRYPT_MODE, mPassword, salt, iv).doFinal(mBuffer.toByteArray());
        } catch (GeneralSecurityException e) {
            throw new IOException("Can't encrypt " + mFile, e);
        }
        final File temp = new File(mFile.getPath() + ".tmp");
        try (OutputStream out = new SyncFileOutputStream(temp)) {
            out.write(CryptoFileFormat.MAGIC);
            out.write(salt);
            out.write(iv);
            out.write(encrypted);
        }
        if ((mFile.exists() && !mFile.delete()) || !temp.renameTo(mFile)) {
            throw new IOException("Can't replace " + mFile);
        }
    }

    private void ensureOpen() throws IOException {
        if (mClosed) {
            throw new IOException("Stream closed");
        }
    }
}
