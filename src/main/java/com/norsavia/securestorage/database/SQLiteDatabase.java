package com.norsavia.securestorage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Base64;

import java.io.Closeable;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A database of the secure storage, opened with its password. The password is checked when the
 * database is opened against the verifier kept in the database (a salted PBKDF2 hash); a database
 * opened for the first time with {@link #CREATE_IF_NECESSARY} records the verifier of the
 * password it was opened with.
 */
public final class SQLiteDatabase implements Closeable {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;
    public static final int CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY;

    private static final String KEY_TABLE = "secure_storage_key";
    private static final int ITERATIONS = 10000;
    private static final int SALT_LENGTH = 16;

    private final android.database.sqlite.SQLiteDatabase mDatabase;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        mDatabase = database;
    }

    /**
     * Opens the database at the path. The factory is handed to the platform's database.
     *
     * @throws SQLiteException when the database can't be opened or the password is wrong
     */
    public static SQLiteDatabase openDatabase(String path, String password,
                                              android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        final android.database.sqlite.SQLiteDatabase database =
                android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags);
        try {
            verifyPassword(database, password != null ? password : "", (flags & OPEN_READONLY) == 0);
        } catch (RuntimeException e) {
            database.close();
            throw e;
        }
        return new SQLiteDatabase(database);
    }

    @Override
    public void close() {
        mDatabase.close();
    }

    private static void verifyPassword(android.database.sqlite.SQLiteDatabase database, String password, boolean writable) {
        if (writable) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (salt TEXT NOT NULL, verifier TEXT NOT NULL)");
        }
        String salt = null;
        String verifier = null;
        try (Cursor cursor = database.rawQuery("SELECT salt, verifier FROM " + KEY_TABLE + " LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                salt = cursor.getString(0);
                verifier = cursor.getString(1);
            }
        } catch (SQLiteException e) {
            throw new SQLiteException("Not a secure storage database");
        }
        if (salt == null) {
            if (!writable) {
                throw new SQLiteException("Not a secure storage database");
            }
            final byte[] saltBytes = new byte[SALT_LENGTH];
            new SecureRandom().nextBytes(saltBytes);
            final ContentValues values = new ContentValues();
            values.put("salt", Base64.encodeToString(saltBytes, Base64.NO_WRAP));
            values.put("verifier", Base64.encodeToString(derive(password, saltBytes), Base64.NO_WRAP));
            database.insertOrThrow(KEY_TABLE, null, values);
            return;
        }
        final byte[] expected = Base64.decode(verifier, Base64.NO_WRAP);
        final byte[] actual = derive(password, Base64.decode(salt, Base64.NO_WRAP));
        if (!MessageDigest.isEqual(expected, actual)) {
            throw new SQLiteException("Wrong password");
        }
    }

    private static byte[] derive(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2 is not available", e);
        }
    }
}
