package com.evvania.containers.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import codec.Base64Processor;

/**
 * Keeps the Base64Processor it is given; the final field is never reassigned. Its static helpers
 * carry a parcelable through a text column: the parcel's bytes as Base64 without line breaks.
 */
public class ParcelHelper {
    public final Base64Processor serializer;

    public ParcelHelper(Base64Processor base64Processor) {
        this.serializer = base64Processor;
    }

    /** The value written to a parcel, as Base64 text; null gives null. */
    public static String serialize(Parcelable value) {
        if (value == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        } finally {
            parcel.recycle();
        }
    }

    /** Reads back what {@link #serialize} wrote, with the type's creator; null gives null. */
    public static <T> T deserialize(String text, Parcelable.Creator<T> creator) {
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
