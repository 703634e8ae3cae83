/*
 * Rebuilds a SafeEditText.SavedState from a parcel. It reads the cursor position, the line count,
 * a two-element flag array for multi-line and masked, and then the text. Parcel reads must follow
 * the order and types of the writes, and the boolean array must have been written with length 2.
 */
package com.norsavia.secureinput.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        SafeEditText.SavedState savedState = new SafeEditText.SavedState(parcel);
        savedState.cursorPosition = parcel.readInt();
        savedState.lineCount = parcel.readInt();
        boolean[] booleanArray = new boolean[2];
        parcel.readBooleanArray(booleanArray);
        savedState.multiLine = booleanArray[0];
        savedState.masked = booleanArray[1];
        savedState.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        return savedState;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SafeEditText.SavedState[size];
    }
}
