package app.profilenotifier;

import android.content.Context;

import com.evvania.kmsshared.ProfileSession;

/** Tells the other profile (personal or work) of this device about changes on this side. */
public final class ProfileNotifier {
    public final Context context;
    public final ProfileSession session;

    public ProfileNotifier(Context context, ProfileSession session) {
        this.context = context;
        this.session = session;
    }
}
