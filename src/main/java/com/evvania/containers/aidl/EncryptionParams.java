/*
 * Holds a password string and salt bytes and sends them across a Parcel as the string, then the
 * salt length, then the salt. The byte-array constructor stores the password Base64-encoded, while
 * the string constructor keeps it as given; both reject a null or empty salt.
 */
package com.evvania.containers.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import unnamed.EncryptionParamsCreator;

public class EncryptionParams implements Parcelable {
    public static final Parcelable.Creator<EncryptionParams> CREATOR = new EncryptionParamsCreator();

    public String password;
    public byte[] salt;
    public EncryptionParams(byte[] password, byte[] salt) {
        // Byte passwords must be non-empty, whereas the String constructor accepts an empty string
        // and rejects only null.
        if(password == null || password.length == 0){
            throw new IllegalArgumentException("Password bytes can not be null or empty");
        }
        if(salt == null || salt.length == 0){
            throw new IllegalArgumentException("Salt bytes could not be null or empty");
        }
        // NO_WRAP keeps the encoding on one line with no newline; for example bytes {1, 2, 3}
        // become "AQID".
        this.password = Base64.encodeToString(password, Base64.NO_WRAP);
        this.salt = salt;
    }

    public EncryptionParams(String password, byte[] salt) {
        if(password == null)
            throw new NullPointerException("Password can not be null");
        if(salt == null || salt.length == 0){
            throw new IllegalArgumentException("Salt bytes could not be null or empty");
        }
        this.password = password;
        this.salt = salt;
    }

    public EncryptionParams(Parcel source) {
        password = source.readString();
        // The length read first sizes the array; readByteArray then checks it against the length
        // prefix that writeByteArray wrote before the bytes.
        salt = new byte[source.readInt()];
        source.readByteArray(salt);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(password);
        dest.writeInt(salt.length);
        dest.writeByteArray(salt);
    }
}
