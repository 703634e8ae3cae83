/*
 * Unparcels setting tabs through KisSettingView.fromParcel and makes typed SettingTab arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.settings.KisSettingView;

public final class SettingViewCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return KisSettingView.fromParcel(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // Arrays are typed as SettingTab, the interface the unparcelled values are used through.
        return new SettingTab[size];
    }
}
